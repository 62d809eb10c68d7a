/*
 * Turns an alarm broadcast into a notification: the broadcast's int "id" extra is the key of the
 * push text in the "COS" preferences, and tapping the notification opens MainActivity.
 */
package com.obvenor.cos_android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvenor.ProjectCos.R;
import com.obvenor.activity.MainActivity;

/**
 * Shows a local push set by Alarms, unless its text was cleared since.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A broadcast without an "id" extra reads as 0, the id that Alarms.cancelAlarmManager
		// targets.
		int id = intent.getIntExtra("id", 0);
		String text = context.getSharedPreferences("COS", Context.MODE_PRIVATE).getString(String.valueOf(id), null);
		// Returning here posts nothing and leaves any notification already shown under this id as
		// it is.
		if (text == null)
			return;

		// The push id as request code gives each id its own PendingIntent, and FLAG_UPDATE_CURRENT
		// reuses it for a repeated id.
		PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Notifying under the push id replaces an earlier notification of the same id, and
		// auto-cancel removes it once tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
