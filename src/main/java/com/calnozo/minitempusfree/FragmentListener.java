/*
 * Callbacks that a hosting activity provides to its fragments. FragmentHores and
 * FragmentListaShareds cast their activity to this type in onAttach, so any activity hosting them
 * must implement every method.
 */
package com.calnozo.minitempusfree;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;
import java.util.List;

public interface FragmentListener {

	public void clearTotals();

	public void addDates(List<Date> msDates);
	
	public void updateCal(CalendarPickerView.SelectionMode mode);
	
	public void editDate(Date date);

	public void addDate(Date date);
	
	public void openLeyenda();

	public void assignHoliday(Date nuevoDia);
	
	public void assignHolidays(List<Date> nuevosDias);
	
	public void openForm();
	
	public void resetTotals();
	
	public void startActionModeCalendar();

	public void openversion();

	public void getHolidays(String countryCode);

	public void split(int mode);
	
	public void openListShareds();

}
