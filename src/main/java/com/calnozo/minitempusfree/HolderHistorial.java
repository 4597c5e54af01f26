/*
 * Holds the child views of one history row so HistorialListArrayAdapter can take them from the
 * row's tag instead of searching the view tree on every getView. The id field has accessors, but
 * the adapter keeps each row's id in the check box tag instead.
 */
package com.calnozo.minitempusfree;

import android.widget.CheckBox;
import android.widget.TextView;

class HolderHistorial{
	TextView textViewTitle;
    TextView date;
    CheckBox checkBox;
    TextView textViewSubtitle;
    int id;
    
	public TextView getTextViewTitle() {
		return textViewTitle;
	}
	public void setTextViewTitle(TextView textViewTitle) {
		this.textViewTitle = textViewTitle;
	}
	public TextView getTextViewDate() {
		return date;
	}
	public void setTextViewDate(TextView textViewDate) {
		this.date = textViewDate;
	}
	public CheckBox getCheckBox() {
		return checkBox;
	}
	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
	public TextView getTextViewSubtitle() {
		return textViewSubtitle;
	}
	public void setTextViewSubtitle(TextView textViewSubtitle) {
		this.textViewSubtitle = textViewSubtitle;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}    

}
