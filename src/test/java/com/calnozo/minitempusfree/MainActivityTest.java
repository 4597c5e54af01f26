/*
 * Robolectric tests that drive MainActivity and its fragments through real clicks, menu items,
 * spinner and wheel selections and dialog buttons, then check the shared preferences and the
 * database rows. The static helpers are shared with ImportTest. Each test adds rows with add,
 * launches with start(), and calls idle() after every action, so fragment transactions and posted
 * work finish before the assertions. Rows are compared as TAG:message:date strings from rows().
 */
package com.calnozo.minitempusfree;

import static info.androidhive.sqlite.helper.DatabaseHelperTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.ActionMode;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity act;

	static SharedPreferences prefs() {
		// Uses the same file name as the app, so tests write and read the real settings.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
	}

	static void idle() {
		// Runs every task queued on the main looper; with a paused looper, this is how committed
		// fragment transactions and posted clicks take effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String fecha(Date d) {
		// Default-locale yyyy-MM-dd, in the same form as the dates in rows(), since the assertions
		// compare the two.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
	}

	static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	static void add(String tag, String message, int days, int extra) {
		// days is an offset from today passed to DatabaseHelperTest.day; tag and extra go straight
		// into the Historial.
		db().createHistorial(new Historial(0, extra, tag, message, day(days), new Date()));
	}

	static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// The assertions compare this list in order, so they depend on the order getAllHist
		// returns.
		for (Historial h : db().getAllHist()) {
			rows.add(h.getTagName() + ":" + h.getMessage() + ":" + h.getFecha());
		}
		return rows;
	}

	void start() {
		// firstTime 1 skips the first-run demo, so the calendar is the screen that shows.
		prefs().edit().putInt("firstTime", 1).commit();
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	Fragment shown() {
		return act.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	FragmentCalendar cal() {
		// Works only while the calendar is on screen; on any other screen the cast fails.
		return (FragmentCalendar) shown();
	}

	void click(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	void type(int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	void menu(int id) {
		shadowOf(act).clickMenuItem(id);
		idle();
	}

	void tap(int days) {
		// Calendar cells are found by a view tag equal to that day's Date.
		act.findViewById(R.id.calendar_view).findViewWithTag(day(days)).performClick();
		idle();
	}

	/** Checks a row of the list, as a tap on its box does. */
	ListView check(int listId, int position) {
		// A new view is built from the adapter and its box is checked. The list's own displayed
		// row is not touched, so the assertions rely on the box's listener updating the row data.
		ListView list = (ListView) act.findViewById(listId);
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.histCB)).setChecked(true);
		idle();
		return list;
	}

	static List<String> items(ActionMode mode) {
		// MenuWrapper is unwrapped to reach the platform menu and its item titles.
		android.view.Menu menu = ((MenuWrapper) mode.getMenu()).unwrap();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	static void pick(ActionMode mode, String title) {
		com.android.internal.view.menu.MenuBuilder menu = (com.android.internal.view.menu.MenuBuilder) ((MenuWrapper) mode.getMenu()).unwrap();
		// Finds the item by its title and runs it as a tap would; an unknown title gives index -1
		// and the call fails.
		menu.performItemAction(menu.getItem(items(mode).indexOf(title)), 0);
		idle();
	}

	static void yes() {
		// Confirms the most recent dialog through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void firstStartAsksTheTotalAndTheCountry() {
		// No firstTime flag is set yet, so the demo dialog opens over the calendar.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertTrue(shown() instanceof FragmentDemoDialog);
		((Spinner) act.findViewById(R.id.spincd)).setSelection(29);
		idle();
		((AbstractWheel) act.findViewById(R.id.wheelDial)).setCurrentItem(22);
		click(R.id.dialbtnok);
		// This wheel's item is stored as the total unchanged: item 22 gives 22.
		assertEquals(22, prefs().getInt("totales", 0));

		Calendar epiphany = Calendar.getInstance();
		epiphany.set(epiphany.get(Calendar.YEAR) + 1, Calendar.JANUARY, 6);
		// Choosing the country also loads its holidays, so an event exists on a holiday of next
		// year.
		assertTrue(db().hasEvent(fecha(epiphany.getTime())).length() > 0);
		assertTrue(shown() instanceof FragmentCalendar);

		start();
		assertTrue(shown() instanceof FragmentCalendar);
	}

	@Test
	public void tappingADayShowsItsEventAndOffersTheActions() {
		add("EVENT", "Fiesta local", 2, 0);
		add("PLUS", "playa", 3, 0);
		start();
		tap(2);
		// A day with an EVENT shows the event text in the info panel and offers only assignment.
		assertEquals("Fiesta local", text(R.id.calendarinfo));
		assertEquals(View.VISIBLE, act.findViewById(R.id.infoLay).getVisibility());
		assertEquals("[Asignar vacaciones]", items(cal().mMode).toString());
		tap(3);
		// A day with a PLUS hides the panel and offers edit and delete instead.
		assertEquals(View.GONE, act.findViewById(R.id.infoLay).getVisibility());
		assertEquals("[Editar, Borrar todo]", items(cal().mMode).toString());
		tap(3);
		// A second tap on the same day closes the action mode.
		assertNull(cal().mMode);
		assertEquals(1, cal().eventDateL.size());
	}

	@Test
	public void assigningAHolidayPastTheTotalRaisesIt() {
		start();
		tap(4);
		pick(cal().mMode, "Asignar vacaciones");
		type(R.id.vvLog, "playa");
		// With vvCB checked and a total of 0, confirming raises totales to 1 and stores extra 1 on
		// the row.
		click(R.id.vvCB);
		click(R.id.imgbtnokvv);
		yes();
		assertEquals(1, prefs().getInt("totales", 0));
		List<Historial> h = db().getHistByDate(day(4));
		assertEquals("playa", h.get(0).getMessage());
		assertEquals(1, h.get(0).getExtra());
		assertTrue(shown() instanceof FragmentCalendar);
	}

	@Test
	public void rangeModeAssignsAndDeletesTheDaysBetween() {
		prefs().edit().putInt("totales", 10).commit();
		add("PLUS", "ya", 3, 0);
		start();
		((Spinner) act.findViewById(R.id.calendar_spin)).setSelection(1);
		idle();
		// Spinner position 1 switches the calendar to range mode, so these two taps mark the first
		// and last day of the range.
		tap(2);
		tap(5);
		assertEquals("[Asignar vacaciones, Borrar todo]", items(cal().mMode).toString());
		pick(cal().mMode, "Asignar vacaciones");
		type(R.id.vvLog, "viaje");
		click(R.id.imgbtnokvv);
		// Assigning fills every day of the range but leaves the existing row on day 3 as it was.
		assertEquals("[PLUS:viaje:" + fecha(day(2)) + ", PLUS:ya:" + fecha(day(3)) + ", PLUS:viaje:" + fecha(day(4))
				+ ", PLUS:viaje:" + fecha(day(5)) + "]", rows().toString());

		((Spinner) act.findViewById(R.id.calendar_spin)).setSelection(1);
		idle();
		tap(3);
		tap(4);
		pick(cal().mMode, "Borrar todo");
		yes();
		// Deleting the range from day 3 to day 4 removes both days, including the one that already
		// existed.
		assertEquals("[PLUS:viaje:" + fecha(day(2)) + ", PLUS:viaje:" + fecha(day(5)) + "]", rows().toString());
	}

	@Test
	public void deletingADayRefreshesTheConsumedDays() {
		add("PLUS", "a", -3, 0);
		add("PLUS", "b", -2, 0);
		prefs().edit().putInt("consumidos", 2).commit();
		start();
		tap(-2);
		pick(cal().mMode, "Borrar todo");
		yes();
		assertEquals("[PLUS:a:" + fecha(day(-3)) + "]", rows().toString());
		// Deleting a past day lowers consumidos from 2 to 1.
		assertEquals(1, prefs().getInt("consumidos", 0));
	}

	@Test
	public void editChangesTheNote() {
		add("PLUS", "antes", 1, 0);
		start();
		tap(1);
		pick(cal().mMode, "Editar");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the EditText that editDate built, already filled with the PLUS
		// note.
		EditText note = (EditText) shadowOf(dialog).getView();
		assertEquals("antes", note.getText().toString());
		note.setText("despues");
		yes();
		assertEquals("despues", db().getHistByDate(day(1)).get(0).getMessage());
	}

	@Test
	public void listRowsCanBeCheckedAndDeleted() {
		add("PLUS", "a", 1, 0);
		add("EVENT", "fiesta", 2, 0);
		start();
		click(R.id.button_lis);
		ListView list = check(R.id.datelist, 0);
		// The date list holds only the PLUS day, so its count is 1, and after the deletion only
		// the EVENT row remains in the database.
		assertEquals(1, list.getAdapter().getCount());
		pick(cal().mMode, "Borrar");
		yes();
		assertEquals("[EVENT:fiesta:" + fecha(day(2)) + "]", rows().toString());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void legendOpensAndATapReturns() {
		start();
		click(R.id.button_ley);
		assertTrue(shown() instanceof FragmentLeyenda);
		click(R.id.leylay);
		assertTrue(shown() instanceof FragmentCalendar);
	}

	@Test
	public void totalsShowAndStoreANewTotal() {
		prefs().edit().putInt("totales", 10).commit();
		add("PLUS", "a", -3, 0);
		add("PLUS", "b", 3, 0);
		start();
		menu(R.id.menu_totals);
		// With a total of 10, one past and one future PLUS give 1 consumed, 2 of 10 assigned and 9
		// available.
		assertEquals("1", text(R.id.editCons));
		assertEquals("2/10", text(R.id.editAss));
		assertEquals("9", text(R.id.editDisp));
		// The first click opens the wheel and the second saves it; wheel item 13 stores 15, so the
		// items are offset by two.
		click(R.id.btneditini);
		((AbstractWheel) act.findViewById(R.id.wheelInicial)).setCurrentItem(13);
		click(R.id.btneditini);
		assertEquals(15, prefs().getInt("totales", 0));
		assertEquals("2/15", text(R.id.editAss));
	}

	@Test
	public void hoursBecomeDaysInTheTotals() {
		prefs().edit().putInt("totales", 4).commit();
		start();
		menu(R.id.menu_hores);
		((Spinner) act.findViewById(R.id.horspin)).setSelection(1);
		idle();
		// Spinner position 1 selects the second hour counter, whose preference keys end in 1.
		type(R.id.horput1, "20");
		click(R.id.horMas);
		type(R.id.horput1, "3");
		click(R.id.horMenos);
		// 20 added, then 3 subtracted, gives 17 hours.
		assertEquals("17", text(R.id.horTot1));
		type(R.id.horConfEd, "8");
		click(R.id.hormodrat);
		// At a ratio of 8, 17 hours make 2 whole days and the remainder is dropped.
		assertEquals("2", text(R.id.hordias));
		click(R.id.horadddays);
		yes();
		// Adding the days raises totales from 4 to 6 and records them in findays1.
		assertEquals(6, prefs().getInt("totales", 0));
		assertEquals(2, prefs().getInt("findays1", 0));
		assertEquals(17, prefs().getInt("hores1", 0));
	}

	@Test
	public void anEmptyHoursFieldLeavesTheHours() {
		prefs().edit().putInt("hores0", 5).commit();
		start();
		menu(R.id.menu_hores);
		type(R.id.horput1, "");
		click(R.id.horMas);
		// An empty field is ignored, not parsed, so hores0 stays at 5.
		assertEquals("5", text(R.id.horTot1));
		assertEquals(5, prefs().getInt("hores0", 0));
	}

	@Test
	public void aRatioOfZeroLeavesTheDays() {
		prefs().edit().putInt("hores0", 10).putInt("ratio0", 2).commit();
		start();
		menu(R.id.menu_hores);
		// 10 hours at a ratio of 2 show 5 days.
		assertEquals("5", text(R.id.hordias));
		type(R.id.horConfEd, "0");
		click(R.id.hormodrat);
		// A zero ratio is rejected, so there is no division by zero and the days stay at 5.
		assertEquals("5", text(R.id.hordias));
	}

	@Test
	public void historyListsEveryEntryAndDeletesCheckedOnes() {
		add("PLUS", "a", 1, 0);
		add("EVENT", "fiesta", 2, 0);
		add("SHARE", "600", 3, 0);
		start();
		menu(R.id.menu_hist);
		ListView list = check(R.id.histlist, 1);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// The check state lives in the row data, so a new view for row 1 shows it checked, and
		// reusing that view for row 0 clears the box.
		assertTrue(((CheckBox) row.findViewById(R.id.histCB)).isChecked());
		assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.histCB)).isChecked());
		pick(act.mMode, "Borrar");
		// Position 1 is the EVENT row: the history lists every tag and removes whatever is
		// checked.
		assertEquals(2, ((ListView) act.findViewById(R.id.histlist)).getAdapter().getCount());
		assertEquals("[PLUS:a:" + fecha(day(1)) + ", SHARE:600:" + fecha(day(3)) + "]", rows().toString());
	}

	@Test
	public void settingsLoadACountrysHolidays() {
		start();
		menu(R.id.menu_settings);
		((AbstractWheel) act.findViewById(R.id.holiCountry)).setCurrentItem(29);
		click(R.id.btnselectcountry);
		Calendar epiphany = Calendar.getInstance();
		epiphany.set(epiphany.get(Calendar.YEAR) + 1, Calendar.JANUARY, 6);
		assertTrue(db().hasEvent(fecha(epiphany.getTime())).length() > 0);
	}

	@Test
	public void aCountryWithoutHolidayDataLoadsNone() {
		add("EVENT", "fiesta", 2, 0);
		start();
		menu(R.id.menu_settings);
		((AbstractWheel) act.findViewById(R.id.holiCountry)).setCurrentItem(14);
		click(R.id.btnselectcountry);
		// Item 14 has no holiday data, yet the existing event is still cleared, so no rows are
		// left.
		assertEquals("[]", rows().toString());
	}

	@Test
	public void settingsRemoveAllEmptiesEverything() {
		add("PLUS", "a", 1, 0);
		prefs().edit().putInt("totales", 8).putInt("hores0", 9).commit();
		start();
		menu(R.id.menu_settings);
		click(R.id.btnremoveall);
		yes();
		assertEquals(0, db().getAllHist().size());
		assertEquals(0, prefs().getInt("totales", -1));
		assertEquals(0, prefs().getInt("hores0", -1));
		// Remove-all also resets firstTime, so the next launch shows the demo again.
		assertEquals(0, prefs().getInt("firstTime", -1));
	}

	@Test
	public void settingsRemoveSomeoneDeletesTheirSharedDays() {
		add("SHARE", "600", 1, 0);
		add("SHARE", "700", 2, 0);
		db().createContact("600");
		db().createContact("700");
		start();
		menu(R.id.menu_settings);
		click(R.id.btnremovesomeone);
		ListView list = (ListView) act.findViewById(R.id.shareds_List);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("600", ((TextView) row.findViewById(R.id.sharednum)).getText().toString());
		// Deleting 600 removes that contact and its SHARE rows and leaves those of 700.
		row.findViewById(R.id.shareddel).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[SHARE:700:" + fecha(day(2)) + "]", rows().toString());
		assertEquals("[700]", db().getAllContact().toString());
	}

	@Test
	public void helpShowsVersionWebAndContactForm() {
		start();
		menu(R.id.menu_contact);
		ListView list = (ListView) act.findViewById(R.id.listviewcontact);
		// Items 0, 1 and 2 open, in that order, the version toast, the web page and the contact
		// form.
		list.performItemClick(null, 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("1.0"));
		list.performItemClick(null, 1, 1);
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(act.getString(R.string.ayu_web), web.getDataString());
		list.performItemClick(null, 2, 2);
		idle();
		type(R.id.formedit, "Hola");
		click(R.id.btnformsend);
		// The mail intent is wrapped in a chooser, so the real intent is found in its
		// EXTRA_INTENT.
		Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Hola", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuOpensShareAndImport() {
		start();
		menu(R.id.menu_share);
		// Share and import open as separate activities, not as fragments in the container.
		assertEquals(ShareActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.menu_import);
		assertEquals(ImportActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
