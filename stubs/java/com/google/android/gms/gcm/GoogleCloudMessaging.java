// Stand-in for Google Cloud Messaging (push service, not rebuilt): hands out a registration id made on this install.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private String registrationId;

	private GoogleCloudMessaging() {
	}

	/**
	 * Gives a new instance on each call here; the library returns a singleton.
	 */
	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/** A new random id, the same for repeated calls on this instance; no service is asked. */
	public synchronized String register(String... senderIds) throws IOException {
		if (registrationId == null) {
			registrationId = "stand-in-" + UUID.randomUUID();
		}
		return registrationId;
	}
}
