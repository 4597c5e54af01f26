/*
 * Holds one help entry's title, description and icon resource id, set by the constructor and read
 * directly by AdapterContact.
 */
package com.calnozo.minitempusfree;

/**
 * One entry of the help menu.
 */
public class Model {
	String title, description;
	int icon;

	public Model(String title, String description, int icon) {
		this.title = title;
		this.description = description;
		this.icon = icon;
	}
}
