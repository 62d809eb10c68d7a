/*
 * Checks the local push path end to end: code 17 schedules a push through Alarms, a fired alarm
 * reaches AlarmReceiver as a notification, and code 18 is expected to cancel it.
 */
package com.obvenor.cos_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.obvenor.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class AlarmsTest extends GameTestBase {

	@Test
	public void pushGoesOffAtTheGivenSecondsAsANotification() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		send(17, push("mString=Energy is full;mTimer=60;isRepeating=true"));
		// Both pushes use id 0 and so the same PendingIntent, which makes the second set replace
		// the daily alarm; the next alarm is then the one-shot with interval 0.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
		send(17, push("mString=Energy is full;mTimer=60;isRepeating=false"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(0, alarm.interval);
		// 60 seconds times 1000 gives 60000 ms after now; the 5 s of slack covers the time the
		// sends took.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 5000);

		fire();
		settle();
		// The notification id is the push id 0; its title is the app name, expected to be COS.
		Notification shown = notifications.getNotification(0);
		assertEquals("COS", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void stopCancelsThePushAndALateOneShowsNothing() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		send(17, push("mString=Energy is full;mTimer=60;isRepeating=false"));
		// The operation is kept before the cancel so it can be delivered by hand afterwards, as an
		// alarm that arrives late.
		PendingIntent late = alarms.peekNextScheduledAlarm().operation;

		send(18, "");
		assertNull(alarms.peekNextScheduledAlarm());
		late.send();
		settle();
		// No notification may appear, so after code 18 no text may be left under id 0 for
		// AlarmReceiver to find.
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}
}
