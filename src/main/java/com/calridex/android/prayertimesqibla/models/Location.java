/*
 * A plain holder for one stored location entry: its name, country and coordinates, all as strings,
 * each with a getter and a setter that store what they are given without any checks.
 */
package com.calridex.android.prayertimesqibla.models;

/**
 * 
 * @description Location Class: a stored location entry, its coordinates kept as text
 */
public class Location {
	private String locationName;
	private String countryName;
	/**
	 * Kept as the text passed to the setter; nothing here parses it, so a caller that needs a
	 * number must convert it.
	 */
	private String latitude;
	private String longitude;

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String name) {
		locationName = name;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String name) {
		countryName = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
