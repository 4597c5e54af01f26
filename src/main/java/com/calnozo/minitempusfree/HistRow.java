/*
 * Mutable holder for one list row: title, subtitle, date text, a numeric id and a checked flag,
 * read and written through getters and setters.
 */
package com.calnozo.minitempusfree;

/**
 * One row of the history and calendar lists.
 */
public class HistRow {
	/**
	 * Text fields start empty, so their getters return null only if a setter stored null.
	 */
	String title = "";
	String subtitle = "";
	String date = "";
	int id;
	boolean checked;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
