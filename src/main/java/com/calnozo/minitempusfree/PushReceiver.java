/*
 * Forwards every broadcast it receives to the Notification activity and copies all of the
 * broadcast's extras across.
 */
package com.calnozo.minitempusfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens Notification with the holidays that a push message brings (message, fromnum, numD).
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, Notification.class);
		i.putExtras(intent);
		// Needed because a receiver's context is not an activity, so a new task must be started.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
