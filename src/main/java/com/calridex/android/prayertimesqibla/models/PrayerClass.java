/*
 * Holds one prayer's display name, fixed when constructed, and its time text, which stays null
 * until setPrayerTime is called.
 */
package com.calridex.android.prayertimesqibla.models;

/**
 * 
 * @description Prayer Class
 */
public class PrayerClass {
	private String prayerName;
	private String prayerTime;

	public PrayerClass(String name) {
		prayerName = name;
	}

	public String getPrayerName() {
		return prayerName;
	}

	public void setPrayerName(String name) {
		prayerName = name;
	}

	public String getPrayerTime() {
		return prayerTime;
	}

	public void setPrayerTime(String time) {
		prayerTime = time;
	}
}
