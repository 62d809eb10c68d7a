// Stand-in for the JodoPlay login and pay SDK, a sign-in and billing service that is not rebuilt:
// every login is a new account, and every payment answers unpaid unless a test says otherwise.
package com.ralradex.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.ralradex.paysdk.model.UnzipInfo;

import java.util.UUID;

public class JodoPlaySDKManager {
	static final String TAG = "JodoPlaySDK";
	private static boolean screenPortrait = true;
	private static int payResult = JodoPlaySDKStatusCode.ORDER_FAILED;

	/** Only a test's own call gives payments another answer than unpaid. */
	public static void answerPayWith(int resultCode) {
		payResult = resultCode;
	}

	public static void setScreenPortrait(boolean portrait) {
		screenPortrait = portrait;
	}

	public static void initSDK(Activity activity, InitCallbackListener listener) {
		activity.setRequestedOrientation(screenPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		listener.onSdkInitFinished(JodoPlaySDKStatusCode.SUCCESS, "");
	}

	public static void showLoginView(Activity activity, LoginCallbackListener listener) {
		String uid = UUID.randomUUID().toString().substring(0, 8);
		Log.i(TAG, "login view: uid " + uid);
		listener.onLoginCallback(JodoPlaySDKStatusCode.SUCCESS, uid, UUID.randomUUID().toString());
	}

	public static void showChangeAccountView(Activity activity, LoginCallbackListener listener) {
		showLoginView(activity, listener);
	}

	public static void onRoleLoaded(Activity activity, String serverId, String serverName, String roleName,
			int level, RoleLoadedCallbackListener listener) {
		listener.onRoleLoadedFinished(JodoPlaySDKStatusCode.SUCCESS, "");
	}

	public static void showPayView(Activity activity, JodoPayInfo payInfo, OrderCallbackListener listener) {
		Log.i(TAG, "pay view: " + payInfo);
		listener.onOrderCallback(payInfo.getCporderid(), payResult, "");
	}

	public static void showQuitGameView(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Quit the game?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void onBackPressed(Activity activity) {
		showQuitGameView(activity);
	}

	public static void unzipExtFile2SpecificFolder(Context context, UnzipInfo unzipInfo, UnzipCallbackListener listener) {
		// There is no expansion file here.
		listener.onResultCallback(JodoPlaySDKStatusCode.FAIL);
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
