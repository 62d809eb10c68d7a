package com.obvenor.cos_android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.obvenor.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the game's GSS server (accounts, server login, bulletin, order ids, activation codes)
 * and sends the first-install log to the play800 data host. Every request is a form POST carrying
 * the app id, made off the main thread; the server answers JSON with "code" (0 = ok), "msg" and
 * "data". The GSS server's address is the "gss_server" meta-data of the manifest.
 */
public class GssHelper
{
	static String TAG = "COS";

	static final int RESULT_OK = 0;
	static final int RESULT_BANNED = 2;
	static final int RESULT_NEED_ACTIVE_CODE = 3;

	/** Set once the player has entered a game server; buying needs it. */
	public static boolean canPayment = false;
	/** Set while the loading screen covers a purchase. */
	public static boolean startPaying = false;

	private String serverUrl;
	private String appId;
	private String uid;

	public GssHelper(Context context)
	{
		try {
			serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("gss_server");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "", e);
		}
	}

	public void setGSSAppID(String appId)
	{
		this.appId = appId;
	}

	/**
	 * Checks the account that the SDK logged in. The uid is kept for the requests that follow.
	 */
	public void didLoginSucceeded(String sessionToken, String uid) throws JSONException
	{
		this.uid = uid;
		post(serverUrl + "login", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				switch (code)
				{
				case RESULT_OK:
					JavaCallUnity.onLoginSuccess(data);
					break;
				case RESULT_BANNED:
					JavaCallUnity.onLoginFailed(DefineWords.GSS_TIPS_LOGIN_BAN);
					break;
				case RESULT_NEED_ACTIVE_CODE:
					MainActivity.sendMessage(15, "");
					break;
				default:
					JavaCallUnity.onLoginFailed(msg);
					break;
				}
			}
		}, "uid", uid, "token", sessionToken);
	}

	public void VerifyActiveCode(String activeCode)
	{
		post(serverUrl + "activeCode", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				if (code == RESULT_OK)
					JavaCallUnity.onLoginSuccess(data);
				else
					JavaCallUnity.onLoginFailed(msg);
			}
		}, "uid", uid, "code", activeCode);
	}

	public void onLoginWithServer(String serverId)
	{
		post(serverUrl + "serverLogin", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				if (code == RESULT_OK)
					canPayment = true;
			}
		}, "uid", uid, "serverid", serverId);
	}

	public void getBulletinList()
	{
		post(serverUrl + "bulletin", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				if (code == RESULT_OK)
					JavaCallUnity.onGetBulletinSuccessWithResult(data);
				else
					JavaCallUnity.onGetBulletinFailed();
			}
		});
	}

	/**
	 * Asks the server for an order id, then hands it with the price to the pay view (code 13).
	 */
	public void getOrderId(String productId, final String price, String secreteData)
	{
		if (!canPayment) {
			MainActivity.sendMessage(6, DefineWords.UCJ_TIPS_AFTERENTER_PAY);
			hideGameLoading();
			return;
		}
		post(serverUrl + "orderId", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				if (code == RESULT_OK) {
					Bundle order = new Bundle();
					order.putString("oId", data);
					order.putString("price", price);
					MainActivity.sendMessage(13, order);
				} else {
					JavaCallUnity.onPaymentFailed(msg);
				}
			}
		}, "uid", uid, "serverid", MainActivity.server_id, "productid", productId, "price", price,
				"secretedata", secreteData);
	}

	/**
	 * Logs the first install to the play800 data host, signed with the MD5 of the fields and the key.
	 * Once the host takes it, MainActivity's "actived" flag is set.
	 */
	public void activeLogHaiwaiWithGid(String site, String key, String aid, String host, String gid)
	{
		post("http://" + host + "/active", new Answer() {
			@Override
			public void onAnswer(int code, String msg, String data) {
				Log.i(TAG, "activeLog: " + code + " " + msg);
				if (code == RESULT_OK)
					MainActivity.getContext().getSharedPreferences("ActiveState", Context.MODE_PRIVATE).edit().putBoolean("actived", true).commit();
			}
		}, "site", site, "aid", aid, "gid", gid, "sign", md5(site + aid + gid + appId + key));
	}

	public static void showGameLoading()
	{
		startPaying = true;
		JavaCallUnity.showLoading();
	}

	public static void hideGameLoading()
	{
		startPaying = false;
		JavaCallUnity.hideLoading();
	}

	static String md5(String text)
	{
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** What a request does with the server's answer, on the main thread. */
	private interface Answer
	{
		/** code is -1 and msg null when no answer came. */
		void onAnswer(int code, String msg, String data);
	}

	private void post(String url, Answer answer, String... fields)
	{
		Uri.Builder form = new Uri.Builder().appendQueryParameter("appid", appId);
		for (int i = 0; i < fields.length; i += 2)
			form.appendQueryParameter(fields[i], fields[i + 1]);
		new Request(url, form.build().getEncodedQuery(), answer).execute();
	}

	private static class Request extends AsyncTask<Void, Void, JSONObject>
	{
		private final String url;
		private final String form;
		private final Answer answer;

		Request(String url, String form, Answer answer)
		{
			this.url = url;
			this.form = form;
			this.answer = answer;
		}

		@Override
		protected JSONObject doInBackground(Void... params)
		{
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();

				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; )
					body.write(buffer, 0, n);
				in.close();
				return new JSONObject(body.toString("UTF-8"));
			} catch (Exception e) {
				Log.e(TAG, "request failed: " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			if (result == null)
				answer.onAnswer(-1, null, null);
			else
				answer.onAnswer(result.optInt("code", -1), result.optString("msg", null), result.optString("data", null));
		}
	}
}
