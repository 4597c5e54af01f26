/*
 * Listens for incoming SMS while a phone number is being verified. It treats a message from "+"
 * plus the prefix plus the cleaned number as proof of that number. On the first match it stops
 * listening, saves the number and prefix to preferences, and calls paso(2) on the ImportActivity
 * it was built with.
 */
package com.calnozo.minitempusfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {
	String num, pref;
	ImportActivity act;

	public SMSReceiver(ImportActivity act,String pre, String number) {
		pref = pre;
		// The number is cleaned once here, so every comparison in onReceive uses the cleaned form.
		num = Utility.cleanNum(number);
		this.act = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;

		if (bundle != null) {
			// "pdus" is the standard extra holding the raw PDUs of each part of the received
			// message.
			Object[] pdus = (Object[]) bundle.get("pdus");
			msgs = new SmsMessage[pdus.length];

			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

				// A message from the number being verified confirms it
				if (msgs[i].getOriginatingAddress().equals("+"+pref + num)) {
					// Unregistering on the first match means later messages are never handled,
					// even if they come from the same sender.
					context.unregisterReceiver(this);
			    	SharedPreferences preferences = context.getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("tlf_num",num);
					editor.putString("tlf_pre",pref);
					editor.commit();
					act.paso(2);
					break;
				}
			}
		}
	}
}
