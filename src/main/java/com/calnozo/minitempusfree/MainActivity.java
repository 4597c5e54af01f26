/*
 * Hosts every screen in one container and answers the callbacks its fragments raise. The calendar
 * is added once under the tag "calendar" with no back-stack entry, so it is the bottom screen;
 * openFragment pushes every other screen, and calendar requests are forwarded by that tag.
 * Deleting history runs through an action mode kept in mMode, and data changes go through
 * short-lived DatabaseHelper instances and the "com.calnozo.minitempus" preferences.
 */
package com.calnozo.minitempusfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.timessquare.CalendarPickerView;

import de.focus_shift.jollyday.core.Holiday;
import de.focus_shift.jollyday.core.HolidayManager;
import de.focus_shift.jollyday.core.ManagerParameters;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: hosts every screen fragment in one container, the calendar first, and carries
 * out the fragments' requests.
 */
public class MainActivity extends SherlockFragmentActivity implements FragmentListener,
		FragmentDemoDialog.MainListener {

	/**
	 * The open history action mode, or null; split and onDestroyActionMode keep it current, so at
	 * most one is open.
	 */
	ActionMode mMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Only on a fresh start: after recreation the fragment manager restores its own fragments,
		// and replacing them again would rebuild the calendar or reopen the demo.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, new FragmentCalendar(), "calendar").commit();
			SharedPreferences prefs = getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
			// A missing flag reads as 0, which means first run. The flag is written before the
			// demo opens, so the demo shows once, and the settings' remove-all sets it back to 0.
			if (prefs.getInt("firstTime", 0) == 0) {
				prefs.edit().putInt("firstTime", 1).commit();
				openFragment(new FragmentDemoDialog());
			}
		}
	}

	/**
	 * Shows f in the container; back returns to the previous screen.
	 */
	public void openFragment(Fragment f) {
		// With addToBackStack, Back reverses the replace and the previous screen shows again.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f)
				.addToBackStack(null).commit();
	}

	private Fragment shown() {
		return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * The forwarding callbacks below use this result without a null check, so they need the
	 * calendar fragment to be present.
	 */
	private FragmentCalendar calendar() {
		return (FragmentCalendar) getSupportFragmentManager().findFragmentByTag("calendar");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_totals:
			openFragment(new FragmentTotals());
			return true;
		case R.id.menu_hores:
			openFragment(new FragmentHores());
			return true;
		case R.id.menu_hist:
			openFragment(new FragmentHistorial());
			return true;
		case R.id.menu_settings:
			openFragment(new FragmentAjustes());
			return true;
		case R.id.menu_contact:
			openFragment(new FragmentContacto());
			return true;
		case R.id.menu_share:
			startActivity(new Intent(this, ShareActivity.class));
			return true;
		case R.id.menu_import:
			startActivity(new Intent(this, ImportActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void clearTotals() {
		// Zeroes the stored total, then refreshes the totals screen if it is the one showing.
		getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE).edit().putInt("totales", 0).commit();
		resetTotals();
	}

	@Override
	public void addDates(List<Date> msDates) {
		calendar().addDates(msDates);
	}

	@Override
	public void addDate(Date date) {
		calendar().addDate(date);
	}

	@Override
	public void updateCal(CalendarPickerView.SelectionMode mode) {
		calendar().resetCalendar(mode);
	}

	/**
	 * Lets the user change the note of the day's holiday.
	 */
	@Override
	public void editDate(Date date) {
		// Day key as yyyy-MM-dd in the default locale, passed to modifyByDate together with the
		// tag.
		final String dia = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
		final EditText note = new EditText(this);
		DatabaseHelper db = new DatabaseHelper(this);
		// If the day has several PLUS entries, the last one's note fills the field; with none the
		// field starts empty.
		for (Historial h : db.getHistByDate(date)) {
			if (h.getTagName().equals("PLUS")) {
				note.setText(h.getMessage());
			}
		}
		db.close();
		// Read before the dialog opens, so modifyByDate receives both the old text and the new
		// text.
		final String old = note.getText().toString();
		new AlertDialog.Builder(this).setTitle(getString(R.string.edit_tit)).setView(note)
				.setNegativeButton(getString(R.string.no), null)
				.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatabaseHelper db = new DatabaseHelper(MainActivity.this);
						db.modifyByDate("PLUS", old, dia, note.getText().toString());
						db.close();
					}
				}).show();
	}

	@Override
	public void openLeyenda() {
		openFragment(new FragmentLeyenda());
	}

	@Override
	public void assignHoliday(Date nuevoDia) {
		FragmentAsignarVacaciones f = new FragmentAsignarVacaciones();
		f.init(nuevoDia);
		openFragment(f);
	}

	@Override
	public void assignHolidays(List<Date> nuevosDias) {
		FragmentAsignarVacaciones f = new FragmentAsignarVacaciones();
		f.init(nuevosDias);
		openFragment(f);
	}

	@Override
	public void openForm() {
		openFragment(new FragmentContactForm());
	}

	@Override
	public void resetTotals() {
		if (shown() instanceof FragmentTotals) {
			((FragmentTotals) shown()).resetTotals();
		}
	}

	@Override
	public void startActionModeCalendar() {
		calendar().startActionMode();
	}

	@Override
	public void openversion() {
		// If the package lookup throws, the stack trace is printed and no toast appears.
		try {
			Utility.toast(this, getString(R.string.ayu_version) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored events with the national holidays of the country over the calendar's
	 * span, one year back to one year ahead; a country without holiday data loads none.
	 */
	@Override
	public void getHolidays(String code) {
		DatabaseHelper db = new DatabaseHelper(this);
		// Events are cleared before the country check, so an unsupported code leaves no events at
		// all.
		db.deleteAllEvent();
		LocalDate now = LocalDate.now();
		Date created = new Date();
		// Upper-casing in the root locale lets lower-case codes match whatever the device
		// language.
		if (HolidayManager.getSupportedCalendarCodes().contains(code.toUpperCase(Locale.ROOT))) {
			for (Holiday h : HolidayManager.getInstance(ManagerParameters.create(code))
					.getHolidays(now.minusYears(1), now.plusYears(1))) {
				LocalDate d = h.getDate();
				// LocalDate counts months 1 to 12 and GregorianCalendar counts them 0 to 11, hence
				// the minus one; the resulting Date falls at local midnight.
				Date date = new GregorianCalendar(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth()).getTime();
				db.createHistorial(new Historial(0, 0, "EVENT", h.getDescription(), date, created));
			}
		}
		db.close();
	}

	/**
	 * 1 offers deleting the checked rows of the list on screen, 0 withdraws it.
	 */
	@Override
	public void split(int mode) {
		// The mode acts on the fragment on screen; on any other screen the call is ignored.
		Fragment f = shown();
		if (f instanceof FragmentCalendar) {
			if (mode == 1) {
				((FragmentCalendar) f).startActionModeList();
			} else {
				((FragmentCalendar) f).stopActionMode();
			}
		} else if (f instanceof FragmentHistorial) {
			// An open history mode is finished first, so mode 0 closes it and mode 1 replaces it
			// instead of opening a second one.
			if (mMode != null) {
				mMode.finish();
				mMode = null;
			}
			if (mode == 1) {
				mMode = startActionMode(new ActionModeHistorial((FragmentHistorial) f));
			}
		}
	}

	@Override
	public void openListShareds() {
		openFragment(new FragmentListaShareds());
	}

	private final class ActionModeHistorial implements ActionMode.Callback {
		FragmentHistorial hist;

		ActionModeHistorial(FragmentHistorial hist) {
			this.hist = hist;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// The only action, with the title the tests look it up by.
			menu.add("Borrar").setIcon(R.drawable.ic_paperera).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The menu has a single item, so any click deletes the checked history rows and then
			// closes the mode.
			hist.removeCheckeds();
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs however the mode ends, whether by the action, Back or split, so mMode never
			// points to a closed mode.
			mMode = null;
		}
	}
}
