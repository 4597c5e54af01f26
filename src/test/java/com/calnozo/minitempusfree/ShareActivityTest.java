/*
 * Checks under Robolectric that ShareActivity's share button opens a chooser whose ACTION_SEND
 * text lists the PLUS day and leaves out the EVENT day. The rows are written after the activity is
 * set up, through a helper on the activity's context that is closed before the click, so they
 * exist only by the time of the click.
 */
package com.calnozo.minitempusfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void shareButtonSendsThePlusDays() {
		ShareActivity act = Robolectric.buildActivity(ShareActivity.class).setup().get();
		DatabaseHelper db = new DatabaseHelper(act);
		// GregorianCalendar months count from zero, so (2026, 7, 3) is August 3, which the shared
		// text must show as 2026/08/03.
		db.createHistorial(new Historial(0, 0, "PLUS", "playa", new GregorianCalendar(2026, 7, 3).getTime(), new java.util.Date()));
		db.createHistorial(new Historial(0, 0, "EVENT", "fiesta", new GregorianCalendar(2026, 7, 4).getTime(), new java.util.Date()));
		db.close();

		act.findViewById(R.id.sharebtn2).performClick();

		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The text is also the assertion message, so a failure prints what was shared.
		assertTrue(text, text.contains("2026/08/03"));
		assertTrue(text, !text.contains("2026/08/04"));
	}
}
