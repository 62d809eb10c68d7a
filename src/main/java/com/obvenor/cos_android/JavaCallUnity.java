/*
 * Passes login, logout, payment, bulletin and back-key events to Unity by UnitySendMessage. Every
 * call targets the "__Globals__/SdkManager" object and names its handler method. Login, logout and
 * payment callbacks call hideLoading first, so the overlay shown by showLoading is cleared before
 * Unity handles the result. Failure paths and logout also post a message to MainActivity with code
 * 6.
 */
package com.obvenor.cos_android;

import android.util.Log;

import com.obvenor.activity.MainActivity;
import com.unity3d.player.UnityPlayer;

public class JavaCallUnity
{
	
	static String TAG = "COS";
	
	/**
	 * 显示遮罩
	 */
	public static void showLoading() 
	{
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "showBlock", "");
	}
	
	/**
	 * 隐藏遮罩
	 */
	public static void hideLoading() 
	{
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "hideBlock", "");
	}
	
	/**
	 * 登入成功
	 * @param result
	 */
	public static void onLoginSuccess(String result)
	{
		hideLoading();
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "didLoginCallback", result);
	}
	
	
	/**
	 * 登入失败
	 * @param result
	 */
	public static void onLoginFailed(String result)
	{		
		// A null or empty SDK result falls back to the shared login failure text. Unity still
		// receives the raw result, which may be null or empty.
		if(result != null && !result.equals(""))
			MainActivity.sendMessage(6, result);
		else
			MainActivity.sendMessage(6, DefineWords.JCU_TIPS_LOGIN_FAIL);
			
		hideLoading();
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "didLoginFailed", result);
	}
	
	/**
	 * 登出成功
	 */
	public static void onLogoutSuccess()
	{
		MainActivity.sendMessage(6, "登出成功");
		
		// Clears GssHelper.canPayment, the payment flag shared with GssHelper, on logout.
		GssHelper.canPayment = false;
		hideLoading();
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "didLogoutCallback", "");
	}
	
	/**
	 * 支付成功
	 * @param accesstoken
	 */
	public static void onPaymentSuccess(String accesstoken)
	{
		hideLoading();

		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "didPaymentSuccess", accesstoken);
	}
	
	/**
	 * 支付失败
	 * @param result
	 */
	public static void onPaymentFailed(String result)
	{
		// Shows the fixed payment failure text whatever result holds. Only Unity receives the
		// result itself.
		MainActivity.sendMessage(6, DefineWords.JCU_TIPS_PAY_FAIL);
		hideLoading();
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "didPaymentFail", result);
	}
	
	/**
	 * 获取公告通知回调
	 * @param result
	 */
	public static void onGetBulletinSuccessWithResult(String result)
	{
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "onGetBulletinSuccessWithResult", result);
	}
	
	public static void onGetBulletinFailed()
	{
		Log.i(TAG, "onGetBulletinFailed");
		// Failure reuses the success handler with an empty string, so the Unity side must treat ""
		// as a failed bulletin fetch.
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "onGetBulletinSuccessWithResult", "");
	}
	
	public static void androidBack(){
		Log.i(TAG, "androidBack");
		UnityPlayer.UnitySendMessage("__Globals__/SdkManager", "onAndroidBack", "");
	}
}
