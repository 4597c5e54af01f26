package com.calnozo.minitempusfree;

/**
 * Holds a name and an image string for a spinner row; both default to empty strings.
 */
public class SpinnerModel {

	private String CountryName = "";
	private String Image = "";

	public void setCountryName(String CountryName) {
		this.CountryName = CountryName;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public String getCountryName() {
		return this.CountryName;
	}

	public String getImage() {
		return this.Image;
	}
}
