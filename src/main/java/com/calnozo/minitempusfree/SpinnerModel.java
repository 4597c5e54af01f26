package com.calnozo.minitempusfree;

public class SpinnerModel {

	private String CountryName = "";
	private String Image = "";

	public void setCompanyName(String CompanyName) {
		this.CountryName = CompanyName;
	}

	public void setImage(String Image) {
		this.Image = Image;
	}

	public String getCompanyName() {
		return this.CountryName;
	}

	public String getImage() {
		return this.Image;
	}
}
