/*
 * Drives the game by hand from a command file and echoes what the app did. Each line is either a
 * shortcut (ok, back, resume, fire, lang) or a message code with its argument, sent through
 * MainActivity.sendMessage. After each line, settle plays time and the background requests
 * forward. Then report prints only what is new since the last report, using counters kept in the
 * fields.
 */
package com.obvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.obvenor.activity.CustomServiceActivity;
import com.obvenor.activity.MainActivity;
import com.obvenor.cos_android.DefineWords;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Unity's and the player's part: runs the commands of the file that -Dcommands names, one a
 * line, and prints what came back after each. Its name keeps it out of the default test run:
 * mvn -q test -Dtest=UnityConsole -Dcommands=FILE
 */
public class UnityConsole extends GameTestBase {
	/**
	 * Counts of logs, toasts, dialogs and notifications already printed; report starts each list
	 * from these counts, so nothing is printed twice.
	 */
	private int logs, toasts, dialogs, notifications;
	/**
	 * Keeps the finish line from printing again on every later report once the activity is
	 * finishing.
	 */
	private boolean finished;

	@Test
	public void play() throws Exception {
		// Output left by start-up is reported before the first command runs.
		settle();
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped, so the file may hold notes.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				run(line);
				settle();
				// Code 14's hide runs on a real timer, a second later.
				Thread.sleep(1100);
			} catch (Exception e) {
				// A failing command, such as a first word that is not a number, is printed and the
				// run goes on; what it did is still reported below.
				System.out.println("  error: " + e);
			}
			report();
		}
	}

	private void run(String line) throws Exception {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		// "ok 1234" puts 1234 into the latest dialog's view when that view is an EditText, then
		// presses the positive button.
		if (words[0].equals("ok")) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			View field = shadowOf(dialog).getView();
			if (field instanceof EditText)
				((EditText) field).setText(rest);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else if (words[0].equals("back")) {
			activity.onBackPressed();
		} else if (words[0].equals("resume")) {
			controller.pause().resume();
		} else if (words[0].equals("fire")) {
			fire();
		} else if (words[0].equals("lang")) {
			DefineWords.Init(Integer.parseInt(rest));
		} else {
			int code = Integer.parseInt(words[0]);
			// Code 17 takes a PushObj, codes 4, 12, 13 and 19 take a Bundle parsed from
			// "key=value;..." pairs, and any other code takes the rest of the line as a String;
			// e.g. "4 server_id=s1;level=12" sends a Bundle whose level is an int.
			MainActivity.sendMessage(code, code == 17 ? push(rest) : code == 4 || code == 12 || code == 13 || code == 19 ? bundle(rest) : rest);
		}
	}

	private void report() {
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		// Only the Unity, COS and JodoPlaySDK tags are printed, but the counter still moves past
		// the other tags' entries.
		for (; logs < all.size(); logs++)
			if (all.get(logs).tag.matches("Unity|COS|JodoPlaySDK"))
				System.out.println("  " + all.get(logs).tag + ": " + all.get(logs).msg);
		// Only the latest toast's text is printed, so when several toasts came since the last
		// report the earlier ones are not shown.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++)
			System.out.println("  dialog: " + shadowOf((AlertDialog) shown.get(dialogs)).getTitle());
		// Each started intent is taken off the queue, so it prints once; a customer-service page
		// is built from its intent to show which URL its WebView loaded.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("  started: " + started.getComponent().getClassName());
			if (started.getComponent().getClassName().equals(CustomServiceActivity.class.getName())) {
				CustomServiceActivity page = Robolectric.buildActivity(CustomServiceActivity.class, started).setup().get();
				WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
				System.out.println("  page loaded: " + shadowOf(webView).getLastLoadedUrl());
			}
		}
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (; notifications < posted.size(); notifications++)
			System.out.println("  notification: " + posted.get(notifications).extras.getCharSequence(Notification.EXTRA_TITLE)
					+ ": " + posted.get(notifications).extras.getCharSequence(Notification.EXTRA_TEXT));
		if (activity.isFinishing() && !finished) {
			finished = true;
			System.out.println("  MainActivity finished");
		}
	}
}
