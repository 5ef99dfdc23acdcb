/*
 * Keeps the seven daily entries in a list whose positions match the FAJAR to ISHA constants, so
 * callers pass those constants as indexes to setTime and getTime. The constructor gives each entry
 * only its name; times start null until set one by one or all at once, and getPrayersTime copies
 * them back out in the same order. A date string is kept alongside, apart from the entries.
 */
package com.calridex.android.prayertimesqibla.models;

import java.util.ArrayList;

/**
 * 
 * @description Prayers Class
 * 
 */
public class Prayers {

	private ArrayList<PrayerClass> prayers;

	private String date;

	/**
	 * Each constant is the position its name is added at in the constructor, so changing the order
	 * of the add calls changes what every index means.
	 */
	public static final int FAJAR = 0;
	public static final int SUNRISE = 1;
	public static final int DHUHR = 2;
	public static final int ASR = 3;
	public static final int SUNSET = 4;
	public static final int MAGHRIB = 5;
	public static final int ISHA = 6;

	public Prayers() {

		if (prayers == null) {
			prayers = new ArrayList<PrayerClass>();
		}

		prayers.add(new PrayerClass("Fajar"));
		prayers.add(new PrayerClass("Sunrise"));
		prayers.add(new PrayerClass("Dhuhr"));
		prayers.add(new PrayerClass("Asr"));
		prayers.add(new PrayerClass("Sunset"));
		prayers.add(new PrayerClass("Maghrib"));
		prayers.add(new PrayerClass("Isha"));
	}

	public ArrayList<PrayerClass> getPrayers() {
		return this.prayers;
	}

	public void setTime(String time, int index) {
		this.prayers.get(index).setPrayerTime(time);
	}

	public void setPrayersTime(String[] time) {

		// time must hold at least seven elements, and element 0 goes to Fajar and element 6 to
		// Isha; any extra elements are ignored.
		for (int index = 0; index < prayers.size(); index++) {
			this.prayers.get(index).setPrayerTime(time[index]);
		}
	}

	public String getTime(int index) {
		return this.prayers.get(index).getPrayerTime();
	}

	public String[] getPrayersTime() {
		// Returns a new array, so changing it does not change the entries; an unset time comes
		// back as null.
		String[] time = new String[prayers.size()];

		for (int index = 0; index < prayers.size(); index++) {
			time[index] = this.prayers.get(index).getPrayerTime();
		}

		return time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return this.date;
	}
}
