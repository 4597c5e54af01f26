/*
 * Helpers shared by the screens. A cleanNum result that keeps at least one digit always passes
 * checknum. post blocks on the network, so Android callers must run it off the main thread.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Utility {

	/**
	 * Strips spaces, dashes, dots and brackets from a phone number; digits and a leading '+'
	 * stay.
	 */
	public static String cleanNum(String number) {
		// Everything except digits is removed, '+' included, and a plus is put back only if the
		// trimmed input begins with one: ' +1 (23) 4-5.6' gives '+123456', while '12+3' gives
		// '123'.
		String digits = number.replaceAll("[^0-9]", "");
		return number.trim().startsWith("+") ? "+" + digits : digits;
	}

	/**
	 * A number is digits with an optional leading '+'.
	 */
	public static boolean checknum(String number) {
		return number.matches("\\+?[0-9]+");
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the empty string when nothing is stored, the same value ImportGcmFragment treats as
	 * a failed registration.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE)
				.getString("registration_id", "");
	}

	/**
	 * Sends the parameters as a form-encoded POST to the url.
	 */
	public static void post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Keys are added as given and only values are URL-encoded; an empty map sends an empty
		// body.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200, other 2xx codes included, is thrown as an IOException,
			// and the finally block disconnects in every case.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			conn.disconnect();
		}
	}
}
