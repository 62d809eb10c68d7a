package com.obvenor.cos_android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules local pushes. The text of each push is kept in the "COS" preferences under its id,
 * and AlarmReceiver shows it when the alarm goes off.
 */
public class Alarms
{
	private static final Alarms instance = new Alarms();

	public static Alarms getInstance()
	{
		return instance;
	}

	public void setAlarmManager(Context context, int id, String text, long seconds, boolean repeating, boolean wakeUp)
	{
		context.getSharedPreferences("COS", Context.MODE_PRIVATE).edit().putString(String.valueOf(id), text).commit();

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
		long triggerAt = System.currentTimeMillis() + seconds * 1000;
		if (repeating)
			manager.setRepeating(type, triggerAt, AlarmManager.INTERVAL_DAY, pushIntent(context, id));
		else
			manager.set(type, triggerAt, pushIntent(context, id));
	}

	/**
	 * Cancels the push of id 0, the one MainActivity sets, even if it was set before a restart.
	 */
	public void cancelAlarmManager(Context context)
	{
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pushIntent(context, 0));
	}

	private PendingIntent pushIntent(Context context, int id)
	{
		Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", id);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
