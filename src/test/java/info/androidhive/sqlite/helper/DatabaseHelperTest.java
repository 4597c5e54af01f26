/*
 * Pins down how DatabaseHelper's queries treat rows by tag, message, day and the extra flag, with
 * a new helper opened before each test. Rows go in through add, which stores each at local
 * midnight a given number of days from today, and come back through tags as tag:message strings in
 * the order getAllHist returns them. Because every date comes from day, the tests and the helper
 * compare the same midnight values.
 */
package info.androidhive.sqlite.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import info.androidhive.sqlite.model.Historial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	DatabaseHelper db;

	@Before
	public void open() {
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Local midnight, days from today. */
	public static Date day(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding by DAY_OF_MONTH after zeroing the time keeps the hour at zero and rolls over
		// month and year: day(3) on the 30th of a 31-day month gives the 2nd at 00:00.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	void add(String tag, String message, int days, int extra) {
		// Each row gets the given day as its first date and the moment of writing as its second.
		db.createHistorial(new Historial(0, extra, tag, message, day(days), new Date()));
	}

	List<String> tags() {
		List<String> tags = new ArrayList<String>();
		for (Historial h : db.getAllHist()) {
			tags.add(h.getTagName() + ":" + h.getMessage());
		}
		return tags;
	}

	@Test
	public void removeDateDeletesTheDaysRowsAndTellsWhetherOneWasExtra() {
		add("PLUS", "a", 3, 0);
		add("PLUS", "b", 4, 1);
		add("EVENT", "fiesta", 4, 0);
		add("SHARE", "600", 4, 0);
		add("SHARE", "700", 4, 0);

		// Day 3 holds only a regular PLUS row, so that row goes and the answer is false.
		assertFalse(db.removeDate(day(3), "PLUS"));
		// One second past midnight of day 4 matches none of its rows, so the count falls only by
		// day 3's row: 5 - 1 = 4.
		assertFalse(db.removeDate(new Date(day(4).getTime() + 1000), "PLUS"));
		assertEquals(5 - 1, tags().size());

		// On day 4 the PLUS row with extra 1 makes the answer true, and the SHARE rows are removed
		// along with it, leaving only the EVENT.
		assertTrue(db.removeDate(day(4), "PLUS"));
		assertEquals("[EVENT:fiesta]", tags().toString());

		add("SHARE", "600", 4, 0);
		add("SHARE", "700", 4, 0);
		// With a SHARE message as the tag argument, only the SHARE row with that message goes: 600
		// is removed, 700 stays.
		db.removeDate(day(4), "600");
		assertEquals("[EVENT:fiesta, SHARE:700]", tags().toString());
	}

	@Test
	public void getConsumsCountsOnlyPastRegularHolidays() {
		add("PLUS", "past", -5, 0);
		add("PLUS", "past extra", -4, 1);
		add("PLUS", "today", 0, 0);
		add("PLUS", "future", 2, 0);
		add("SHARE", "600", -3, 0);
		add("EVENT", "fiesta", -2, 0);

		// Of the six rows only "past" counts: today's, the future and the extra PLUS rows and the
		// SHARE and EVENT rows do not.
		assertEquals(1, db.getConsums());
		// The holiday count takes all four PLUS rows, whatever their day or extra flag, and none
		// of the others.
		assertEquals(4, db.getHolidayCount());
	}

	@Test
	public void getNextHolyIsTheEarliestFutureHoliday() {
		assertNull(db.getNextHoly());
		add("PLUS", "today", 0, 0);
		add("EVENT", "fiesta", 1, 0);
		// A PLUS row for today and an EVENT row for tomorrow are not future holidays, so the
		// answer is still null.
		assertNull(db.getNextHoly());
		add("PLUS", "later", 9, 0);
		add("PLUS", "sooner", 2, 0);
		// Insertion order plays no part: of days 9 and 2 the earlier one wins, returned as that
		// day's midnight.
		assertEquals(day(2), db.getNextHoly());
	}

	@Test
	public void existMatchesDateTagAndMessage() {
		add("SHARE", "600", 1, 0);
		assertTrue(db.exist(new Historial(0, 0, "SHARE", "600", day(1), new Date())));
		assertFalse(db.exist(new Historial(0, 0, "SHARE", "700", day(1), new Date())));
		assertFalse(db.exist(new Historial(0, 0, "PLUS", "600", day(1), new Date())));
		assertFalse(db.exist(new Historial(0, 0, "SHARE", "600", day(2), new Date())));
		// A difference in message, tag or day gives false, and so does null, without throwing.
		assertFalse(db.exist(null));
	}

	@Test
	public void hasEventGivesTheEventTextOfThatDay() {
		add("EVENT", "Navidad", 1, 0);
		add("PLUS", "vacaciones", 2, 0);
		Historial h = new Historial(0, 0, "EVENT", "x", day(1), new Date());
		// Only the date of h goes to hasEvent; its "x" message plays no part.
		assertEquals("Navidad", db.hasEvent(h.getFecha()));
		// A day with no EVENT row gives an empty string, not null, even when a PLUS row is there.
		assertEquals("", db.hasEvent(new Historial(0, 0, "EVENT", "x", day(2), new Date()).getFecha()));
	}
}
