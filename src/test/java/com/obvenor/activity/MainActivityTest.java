/*
 * Checks MainActivity's handling of Unity's message codes and of its lifecycle in the running app.
 * Each test sends a code with send, which also settles the looper and the requests. It then reads
 * the outcome from views, Robolectric's toasts and dialogs, and the Unity and JodoPlaySDK log
 * tags. GameTestBase resets the payment flags and starts a fresh activity before each test.
 */
package com.obvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvenor.GameTestBase;
import com.obvenor.cos_android.DefineWords;
import com.obvenor.cos_android.GssHelper;
import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.JodoPlaySDKStatusCode;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends GameTestBase {

	@Test
	public void startShowsUnityInLandscapeAndStopsPushes() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// A second start is expected to empty the whole "COS" preferences, so a stored push text
		// under key "0" is gone and AlarmReceiver would show nothing for it.
		activity.getSharedPreferences("COS", Context.MODE_PRIVATE).edit().putString("0", "old push").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(activity.getSharedPreferences("COS", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void messageIsToasted() {
		send(6, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void umengEventIsParsedAndBadJsonDropped() {
		// Text that is not JSON is expected to log an error under COS rather than throw; only the
		// level of the last COS entry is checked.
		send(11, "not json");
		List<ShadowLog.LogItem> cos = ShadowLog.getLogsForTag("COS");
		assertEquals(Log.ERROR, cos.get(cos.size() - 1).type);

		// The expected line, double space included, has to match the logged text exactly.
		send(11, "{\"sdk\":\"umeng\",\"event\":\"levelup\",\"parameters\":{\"level\":\"3\"}}");
		assertTrue(logged("COS").contains("statisticWithEvent name =  level,value = 3"));
	}

	@Test
	public void delayedHideReachesUnityAboutASecondLaterUnlessDestroyed() throws Exception {
		send(14, "");
		assertFalse(logged("Unity").contains("__Globals__/SdkManager.hideBlock()"));
		// The hide is expected to come on a wall-clock delay that settling the paused looper does
		// not reach, so the test sleeps for 1.5 s.
		Thread.sleep(1500);
		assertTrue(logged("Unity").contains("__Globals__/SdkManager.hideBlock()"));

		send(14, "");
		controller.pause().stop().destroy();
		Thread.sleep(1500);
		// Destroying the activity within the delay must stop the second hide, so exactly one
		// hideBlock line is logged in all.
		assertEquals(1, Collections.frequency(logged("Unity"), "__Globals__/SdkManager.hideBlock()"));
	}

	@Test
	public void resumeHidesTheLoadingWhilePaying() {
		// showGameLoading sets startPaying; a pause and resume while it is set is expected to
		// clear it through hideGameLoading.
		GssHelper.showGameLoading();
		controller.pause().resume();
		assertFalse(GssHelper.startPaying);
		assertEquals("__Globals__/SdkManager.hideBlock()", last(logged("Unity")));
	}

	@Test
	public void quitViewOfCodeZeroAndBackKeyFinishesOnOk() {
		// The back key is expected to show a quit dialog; it is dismissed so that the code 0
		// dialog becomes the latest one.
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		send(0, "");
		// Showing the quit dialog must not finish the activity; only its positive button does.
		assertFalse(activity.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void payViewGetsOrderRoleAndExtAndUnpaidHidesTheLoading() {
		// Code 4 supplies the server and role that the pay view shows; level goes in as an int.
		send(4, bundle("server_id=s1;server_name=Asia 1;userName=Hero;level=12"));
		GssHelper.showGameLoading();
		send(13, bundle("oId=A1;price=60"));
		// Under the SDK's usual ORDER_FAILED answer the purchase is left unpaid, so the loading
		// must be hidden and startPaying cleared.
		assertEquals("pay view: server=s1 Asia 1, role=Hero, level=12, price=60 (fixed), cporderid=A1, ext=eyJjcF9vcmRlcl9pZCI6IkExIn0=",
				last(logged("JodoPlaySDK")));
		assertFalse(GssHelper.startPaying);
		assertEquals("__Globals__/SdkManager.hideBlock()", last(logged("Unity")));

		GssHelper.showGameLoading();
		// With the SDK answering SUCCESS the loading is expected to stay up; the finally block
		// restores ORDER_FAILED, so later tests get the usual answer even if send throws.
		JodoPlaySDKManager.answerPayWith(JodoPlaySDKStatusCode.SUCCESS);
		try {
			send(13, bundle("oId=A2;price=60"));
		} finally {
			JodoPlaySDKManager.answerPayWith(JodoPlaySDKStatusCode.ORDER_FAILED);
		}
		assertTrue(GssHelper.startPaying);
		assertEquals("__Globals__/SdkManager.showBlock()", last(logged("Unity")));
	}

	@Test
	public void servicePageLoadsTheDecodedUrl() {
		// Code 19's url is Base64 text, and the started page is expected to load its decoded form.
		send(19, bundle("url=aHR0cDovL2hlbHAuZXhhbXBsZS5jb20v"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomServiceActivity.class.getName(), started.getComponent().getClassName());
		CustomServiceActivity page = Robolectric.buildActivity(CustomServiceActivity.class, started).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://help.example.com/", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void languageZeroIsKoreanAndOthersThrow() {
		// DefineWords is static, so Init(0) leaves these texts in place for whatever runs next in
		// the JVM.
		DefineWords.Init(0);
		assertEquals("게임 진입 후 충전하세요.", DefineWords.UCJ_TIPS_AFTERENTER_PAY);
		try {
			// Only index 0 is expected in DefineWords' tables, so any other language index must
			// throw.
			DefineWords.Init(1);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
