/*
 * Drives GssHelper through MainActivity's codes against the local GSS server started by
 * GameTestBase. The serve method swaps the handler of a single path, either to force another
 * answer code or to count the requests. Unity's side is read from the Unity log tag and the SDK's
 * side from the JodoPlaySDK tag.
 */
package com.obvenor.cos_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.obvenor.GameTestBase;
import com.obvenor.activity.MainActivity;
import com.obvenor.gss.GssServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GssHelperTest extends GameTestBase {
	/**
	 * Prefix of every call to Unity as it appears in the Unity log.
	 */
	private static final String UNITY = "__Globals__/SdkManager.";

	/** Serves at path an answer of the given code, and keeps the fields of each request. */
	private List<Map<String, String>> serve(String path, final int code) {
		final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
		// HttpServer.removeContext throws when no handler is registered for the path, so serve
		// works only for paths that already have one, such as /gss/login and /active.
		gss.removeContext(path);
		gss.createContext(path, new GssServer.Answer() {
			@Override
			protected JSONObject answer(Map<String, String> fields) throws Exception {
				requests.add(fields);
				// A null data leaves the field out of the reply, so GssHelper's optString hands
				// null to onAnswer.
				return GssServer.reply(code, "served by the test", null);
			}
		});
		return requests;
	}

	/** The uid of the SDK's latest login. */
	private static String sdkUid() {
		// Relies on the SDK's login view logging "login view: uid " and the uid as its latest
		// JodoPlaySDK line.
		return last(logged("JodoPlaySDK")).replace("login view: uid ", "");
	}

	private static String account(String uid) {
		// The call that the server's login answer should lead to, where the data is the account
		// JSON with uid and "cos_" plus the uid.
		return UNITY + "didLoginCallback({\"uid\":\"" + uid + "\",\"account\":\"cos_" + uid + "\"})";
	}

	@Test
	public void loginAndSwitchAccountReachUnityWithTheAccountOfTheSdkUid() {
		send(2, "");
		String uid = sdkUid();
		assertEquals(account(uid), last(logged("Unity")));

		send(3, "");
		// Switching account with code 3 must give a new SDK uid, and Unity gets the account for
		// that new uid.
		assertNotEquals(uid, sdkUid());
		assertEquals(account(sdkUid()), last(logged("Unity")));
	}

	@Test
	public void bannedLoginShowsTheBanText() {
		serve("/gss/login", GssHelper.RESULT_BANNED);
		send(2, "");
		// RESULT_BANNED maps to GSS_TIPS_LOGIN_BAN, which is expected both as a toast and as the
		// argument of didLoginFailed.
		assertEquals(DefineWords.GSS_TIPS_LOGIN_BAN, ShadowToast.getTextOfLatestToast());
		assertEquals(UNITY + "didLoginFailed(" + DefineWords.GSS_TIPS_LOGIN_BAN + ")", last(logged("Unity")));
	}

	@Test
	public void loginThatNeedsAnActivationCodeAsksForOneThatTheStandInRefuses() {
		serve("/gss/login", GssHelper.RESULT_NEED_ACTIVE_CODE);
		send(2, "");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// RESULT_NEED_ACTIVE_CODE makes GssHelper send message 15, which is expected to open a
		// text dialog; the code entered there is posted to activeCode, and that refusal's msg
		// reaches Unity.
		assertEquals("请输入激活码", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(UNITY + "didLoginFailed(invalid activation code)", last(logged("Unity")));
	}

	@Test
	public void loginWithTheServerDownShowsTheDefaultText() {
		// With the server stopped the request fails, so onAnswer gets -1 and a null msg; Unity
		// receives didLoginFailed(null) while the toast falls back to JCU_TIPS_LOGIN_FAIL.
		gss.stop(0);
		send(2, "");
		assertEquals(DefineWords.JCU_TIPS_LOGIN_FAIL, ShadowToast.getTextOfLatestToast());
		assertEquals(UNITY + "didLoginFailed(null)", last(logged("Unity")));
	}

	@Test
	public void buyingNeedsTheRoleLoadedThenReachesThePayViewWithTheServersOrderId() {
		send(2, "");
		send(12, bundle("price=60;productId=gem60"));
		// Before code 4 leads to a successful serverLogin, canPayment is still false, so
		// getOrderId toasts UCJ_TIPS_AFTERENTER_PAY and hides the loading.
		assertEquals(DefineWords.UCJ_TIPS_AFTERENTER_PAY, ShadowToast.getTextOfLatestToast());
		assertEquals(UNITY + "hideBlock()", last(logged("Unity")));

		send(4, bundle("server_id=s1;server_name=Asia 1;userName=Hero;level=12;secreteData=abc"));
		send(12, bundle("price=60;productId=gem60"));
		// Order ids come back as serverid-productid-counter, e.g. s1-gem60-1; the counter is
		// static across tests, so only its digits are matched.
		assertTrue(last(logged("JodoPlaySDK")).matches("pay view: server=s1 .*, price=60 \\(fixed\\), cporderid=s1-gem60-\\d+, ext=.*"));
	}

	@Test
	public void bulletinOrEmptyOnFailure() throws Exception {
		File bulletin = File.createTempFile("bulletin", ".txt");
		Files.write(bulletin.toPath(), "Maintenance at ten".getBytes("UTF-8"));
		// The bulletin handler reads this property on each request, so clearing it before the
		// second send turns that answer into a failure, which is expected to reach Unity as an
		// empty success.
		System.setProperty("gss.bulletin", bulletin.getPath());
		try {
			send(5, "");
		} finally {
			System.clearProperty("gss.bulletin");
			bulletin.delete();
		}
		assertEquals(UNITY + "onGetBulletinSuccessWithResult(Maintenance at ten)", last(logged("Unity")));

		send(5, "");
		assertEquals(UNITY + "onGetBulletinSuccessWithResult()", last(logged("Unity")));
	}

	@Test
	public void activationLogIsSentUntilTakenOncePerInstallAndSigned() {
		List<Map<String, String>> refused = serve("/active", 1);
		// Clearing ActiveState makes the next start send the log; the refusal with code 1 leaves
		// "actived" unset.
		activity.getSharedPreferences("ActiveState", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// The fresh start sends exactly one log request.
		assertEquals(1, refused.size());

		List<Map<String, String>> logs = serve("/active", 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// The first accepted log sets "actived", so the second start sends nothing and only one
		// request arrives.
		assertEquals(1, logs.size());
		assertEquals("59", logs.get(0).get("appid"));
		// The sign is the MD5 of site, aid, gid, app id and key joined, as activeLogHaiwaiWithGid
		// builds it.
		assertEquals("a86ba8c3f888038ccc6d9941ae4d9e0a", logs.get(0).get("sign"));
	}
}
