/*
 * First import step: reads a country prefix and a local number, tells the host ImportActivity to
 * wait for that number, then sends that number an SMS whose text is the app name.
 */
package com.calnozo.minitempusfree;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Step 1: the phone's own number is verified by sending it an SMS, which SMSReceiver waits for.
 */
public class ImportRegisterPhone extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.import_phone, container, false);
		final EditText pre = (EditText) v.findViewById(R.id.impphonepre);
		final EditText num = (EditText) v.findViewById(R.id.impphonenum);

		v.findViewById(R.id.impphonebtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vi) {
				String prefix = pre.getText().toString();
				String number = num.getText().toString();
				((ImportActivity) getSherlockActivity()).activateSMSReceiver(prefix, number);
				// The receiver is set up before the SMS is sent, so a fast reply still finds it.
				// The address is '+', the prefix as typed, then the cleaned number: prefix 34 and
				// '12 3-4' give '+341234'.
				SmsManager.getDefault().sendTextMessage("+" + prefix + Utility.cleanNum(number), null,
						getString(R.string.app_name), null, null);
			}
		});
		return v;
	}
}
