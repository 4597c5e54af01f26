/*
 * Second import step: a button starts a background registration with Google Cloud Messaging. On
 * success the returned id is saved in shared preferences and the host ImportActivity moves to step
 * 3. A failed registration changes nothing, so the user can tap again.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Step 2: registers the phone for push messages and stores the registration id.
 */
public class ImportGcmFragment extends SherlockFragment {

	static final String SENDER_ID = "tempusbasic";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.import_gcm, container, false);
		v.findViewById(R.id.impgcmbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vi) {
				register();
			}
		});
		return v;
	}

	private void register() {
		final ImportActivity act = (ImportActivity) getSherlockActivity();
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(act).register(SENDER_ID);
				} catch (IOException e) {
					// An I/O failure becomes the empty string, which onPostExecute treats as no
					// id.
					return "";
				}
			}

			protected void onPostExecute(String regId) {
				if (regId.isEmpty()) {
					return;
				}
				// Stored under the key Utility.getRegistrationId reads, and written synchronously
				// before the step advances.
				act.getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE).edit()
						.putString("registration_id", regId).commit();
				act.paso(3);
			}
		}.execute();
	}
}
