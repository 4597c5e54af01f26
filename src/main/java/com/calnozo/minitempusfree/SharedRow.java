/*
 * Holds a contact's number and a numeric value; only the number has a getter and is shown.
 */
package com.calnozo.minitempusfree;

/**
 * A contact that shared holidays, as a row of FragmentListaShareds.
 */
public class SharedRow {
	String number;
	double value;

	public SharedRow(String number, double value) {
		this.number = number;
		this.value = value;
	}

	public String getNumber() {
		return number;
	}
}
