/*
 * Drives the import steps and the push path end to end under Robolectric, using MainActivityTest's
 * preference, database and looper helpers. The phone step receives a fake SMS broadcast built by
 * smsFrom, and registration runs its AsyncTask inline. The last step posts to a stub server
 * started as a child java process. The push tests follow the activity PushReceiver starts and
 * press its buttons.
 */
package com.calnozo.minitempusfree;

import static com.calnozo.minitempusfree.MainActivityTest.db;
import static com.calnozo.minitempusfree.MainActivityTest.idle;
import static com.calnozo.minitempusfree.MainActivityTest.prefs;
import static com.calnozo.minitempusfree.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.widget.EditText;

import info.androidhive.sqlite.model.Historial;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	ImportActivity act;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask on the calling thread, so onPostExecute has finished by the time
		// idle() returns.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
	}

	Fragment step() {
		// The import screens sit in fragment_container_share, not in MainActivity's container.
		return act.getSupportFragmentManager().findFragmentById(R.id.fragment_container_share);
	}

	void start() {
		act = Robolectric.buildActivity(ImportActivity.class).setup().get();
		idle();
	}

	void click(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	/** An SMS as the phone network delivers it (3GPP SMS-DELIVER) from an international number. */
	static byte[] smsFrom(String digits) {
		// Digits are packed two per byte with each pair swapped, and an odd count is first padded
		// with F: '123' becomes '123F', written as '21F3'.
		String bcd = digits.length() % 2 == 0 ? digits : digits + "F";
		StringBuilder hex = new StringBuilder("0004");
		// The address length counts digits, not bytes: 11 digits give 0B.
		hex.append(String.format("%02X91", digits.length()));
		for (int i = 0; i < bcd.length(); i += 2) {
			hex.append(bcd.charAt(i + 1)).append(bcd.charAt(i));
		}
		hex.append("0000").append("62216130000000").append("02CF25");
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return pdu;
	}

	@Test
	public void phoneIsVerifiedBySmsToItself() {
		start();
		assertTrue(step() instanceof ImportRegisterPhone);
		((EditText) act.findViewById(R.id.impphonepre)).setText("34");
		((EditText) act.findViewById(R.id.impphonenum)).setText("600 11-12.22");
		click(R.id.impphonebtn);
		// The address is '+', then the prefix, then the number with its separators removed.
		assertEquals("+34600111222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { smsFrom("34699999999") });
		app.sendBroadcast(sms);
		idle();
		// A reply from a different number stores nothing.
		assertEquals("", prefs().getString("tlf_num", ""));

		// a message in two parts
		sms.putExtra("pdus", new Object[] { smsFrom("34600111222"), smsFrom("34600111222") });
		// Once the sender matches, the prefix and the local number are stored separately and the
		// registration step opens.
		app.sendBroadcast(sms);
		idle();
		assertEquals("600111222", prefs().getString("tlf_num", ""));
		assertEquals("34", prefs().getString("tlf_pre", ""));
		assertTrue(step() instanceof ImportGcmFragment);
	}

	@Test
	public void registeringStoresTheIdAndPostsItToTheServer() throws Exception {
		// With a phone number already stored, the activity opens straight at the registration
		// step.
		prefs().edit().putString("tlf_num", "600111222").commit();
		start();
		assertTrue(step() instanceof ImportGcmFragment);
		click(R.id.impgcmbtn);
		String id = prefs().getString("registration_id", "");
		assertTrue(id.length() > 0);
		assertTrue(step() instanceof ImportFinal);

		// The stub runs in a child JVM from the current java.home as a single-file source program,
		// and its stdout reports each request it receives.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/server/PostServer.java").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Waiting for this line makes sure the server is listening before the click posts to
			// it.
			assertTrue(out.readLine().startsWith("listening"));
			click(R.id.impfinbtn);
			// The body carries tlf_num as NT and the stored id as RI, and a success toast follows.
			assertEquals("POST /app/gcm/tempusbasic/a2w.php NT=600111222 RI=" + id, out.readLine());
			assertEquals("Done", ShadowToast.getTextOfLatestToast());
		} finally {
			// Destroyed in finally, so a failed assertion never leaves the server running.
			server.destroy();
		}

		click(R.id.impfinbtn2);
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(act.getString(R.string.ayu_web), web.getDataString());
	}

	Notification push(String message, String from, int numD) {
		// PushReceiver copies these extras into the Notification activity it starts.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
				.putExtra("fromnum", from).putExtra("numD", numD));
		idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Notification.class.getName(), open.getComponent().getClassName());
		// The started intent builds a real Notification activity, so its buttons can be clicked.
		Notification n = Robolectric.buildActivity(Notification.class, open).setup().get();
		idle();
		return n;
	}

	static void add(String tag, String message, int year, int month, int day) {
		// month is 1-based here and is shifted down by one for GregorianCalendar.
		db().createHistorial(new Historial(0, 0, tag, message, new GregorianCalendar(year, month - 1, day).getTime(), new Date()));
	}

	@Test
	public void pushFromTheWebReplacesTheHolidays() {
		add("PLUS", "old", 2027, 2, 1);
		// A push from TMBPC replaces the PLUS rows: the older day is dropped, the sent days are
		// stored with TMBPC as their message, and totales ends at 2.
		push("2027-03-01#2027-03-02", "TMBPC", 2).findViewById(R.id.notbtnyes).performClick();
		assertEquals("[PLUS:TMBPC:2027-03-01, PLUS:TMBPC:2027-03-02]", rows().toString());
		assertEquals(2, prefs().getInt("totales", 0));
	}

	@Test
	public void pushFromAPhoneAddsItsDaysAndContact() {
		add("SHARE", "600", 2027, 3, 1);
		push("2027-03-01#2027-03-02", "600", 2).findViewById(R.id.notbtnyes).performClick();
		// Days from a phone number are tagged SHARE with that number, one row per day, and the
		// sender becomes a contact.
		assertEquals("[SHARE:600:2027-03-01, SHARE:600:2027-03-02]", rows().toString());
		assertEquals("[600]", db().getAllContact().toString());
	}

	@Test
	public void pushAnsweredNoStoresNothing() {
		push("2027-03-01", "600", 1).findViewById(R.id.notbtnno).performClick();
		assertEquals("[]", rows().toString());
		assertEquals("[]", db().getAllContact().toString());
	}

	@Test
	public void pushWithMoreDaysThanDatesStoresTheDatesSent() {
		// The dates in the message decide how many rows are written, not numD.
		push("2027-03-01", "TMBPC", 3).findViewById(R.id.notbtnyes).performClick();
		assertEquals("[PLUS:TMBPC:2027-03-01]", rows().toString());
	}
}
