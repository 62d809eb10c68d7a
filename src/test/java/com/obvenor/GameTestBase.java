package com.obvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.obvenor.activity.MainActivity;
import com.obvenor.cos_android.GssHelper;
import com.obvenor.cos_android.PushObj;
import com.obvenor.gss.GssServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the GSS stand-in and MainActivity as Android would, and plays the main looper's clock
 * and the background requests forward on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected HttpServer gss;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startGame() throws Exception {
		GssHelper.canPayment = false;
		GssHelper.startPaying = false;
		gss = GssServer.start();
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
	}

	@After
	public void stopGame() {
		gss.stop(0);
		background.shutdownNow();
	}

	/** Runs the main looper a few seconds on, and every request that it starts. */
	protected void settle() {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			background.runAll();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void send(int code, Object content) {
		MainActivity.sendMessage(code, content);
		settle();
	}

	/** A Bundle of "key=value" pairs split by ';', "level" as an int as code 4 reads it. */
	protected static Bundle bundle(String pairs) {
		Bundle bundle = new Bundle();
		for (String pair : pairs.split(";")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("level"))
				bundle.putInt("level", Integer.parseInt(kv[1]));
			else if (kv.length == 2)
				bundle.putString(kv[0], kv[1]);
		}
		return bundle;
	}

	/** A PushObj of "mString=…;mTimer=…;isRepeating=…", as Unity fills it for code 17. */
	protected static PushObj push(String pairs) {
		Bundle fields = bundle(pairs);
		PushObj push = new PushObj();
		push.mString = fields.getString("mString");
		push.mTimer = Integer.parseInt(fields.getString("mTimer"));
		push.isRepeating = Boolean.parseBoolean(fields.getString("isRepeating"));
		return push;
	}

	/** The next scheduled alarm goes off. */
	protected void fire() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
	}

	protected static String last(List<String> lines) {
		return lines.get(lines.size() - 1);
	}

	/** What the given tag logged, oldest first. */
	protected static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}
}
