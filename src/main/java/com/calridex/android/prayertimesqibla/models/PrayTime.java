package com.calridex.android.prayertimesqibla.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * @description Prayer times of a day from the sun's position: its declination and the equation
 *              of time for the Julian date, the hour angle at which the sun stands at each
 *              method's twilight angle, and the shadow ratio for Asr.
 */
public class PrayTime {

	/* Time formats */
	public static final int Time24 = 0; // "HH:mm"
	public static final int Time12 = 1; // "hh:mm AM"

	/* Ways to adjust Fajr and Isha at high latitudes, as the Settings list orders them */
	private static final int None = 0;
	private static final int MidNight = 1; // at most half of the night
	private static final int OneSeventh = 2; // at most a seventh of the night
	public static final int AngleBased = 3; // at most (angle / 60) of the night

	/* A time that cannot be had, e.g. a twilight angle the sun never reaches */
	private static final String InvalidTime = "-----";

	private static final String[] TimeNames = { "Fajr", "Sunrise", "Dhuhr",
			"Asr", "Sunset", "Maghrib", "Isha" };

	/**
	 * One row per calculation method, in the order of the Settings list: Fajr angle, Maghrib angle
	 * (0: at sunset), Isha angle and Isha minutes after Maghrib (0: by its angle).
	 */
	private static final double[][] MethodParams = {
			{ 18, 0, 18, 0 }, // University of Islamic Sciences, Karachi
			{ 15, 0, 15, 0 }, // Islamic Society of North America
			{ 18, 0, 17, 0 }, // Muslim World League
			{ 18.5, 0, 0, 90 }, // Umm al-Qura, Makkah
			{ 19.5, 0, 17.5, 0 }, // Egyptian General Authority of Survey
			{ 16, 4, 14, 0 }, // Shia Ithna Ashari (Jafari)
			{ 17.7, 4.5, 14, 0 } // Institute of Geophysics, University of Tehran
	};

	/* The sun's upper edge is on the horizon at this depression, refraction included */
	private static final double SunriseAngle = 0.833;

	private int timeFormat = Time24;
	private int calcMethod = 0;
	private int asrJuristic = 0; // 0: Shafii (shadow ratio 1), 1: Hanafi (ratio 2)
	private int adjustHighLats = None;
	private int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public void setCalcMethod(int calcMethod) {
		this.calcMethod = calcMethod;
	}

	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	/**
	 * Minutes added to each of the seven times, in the order of getTimeNames.
	 */
	public void tune(int[] offsets) {
		this.offsets = offsets;
	}

	public ArrayList<String> getTimeNames() {
		return new ArrayList<String>(Arrays.asList(TimeNames));
	}

	/**
	 * The seven times of the calendar's day at (latitude, longitude), timeZone hours ahead of UTC.
	 */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude,
			double longitude, double timeZone) {
		return new ArrayList<String>(Arrays.asList(getMonthPrayerTimes(date,
				date.get(Calendar.DAY_OF_MONTH), latitude, longitude, timeZone)));
	}

	/**
	 * The seven times of the given day of the calendar's month and year.
	 */
	public String[] getMonthPrayerTimes(Calendar date, int day, double latitude,
			double longitude, double timeZone) {
		// Julian date of the day's local mean midnight: 0h UT, taken back by the longitude
		double jDate = julianDate(date.get(Calendar.YEAR),
				date.get(Calendar.MONTH) + 1, day) - longitude / (15 * 24);

		// First guesses in hours; each pass works the times out with the sun where it stands
		// at the previous guess.
		double[] times = { 5, 6, 12, 13, 18, 18, 18 };
		for (int pass = 0; pass < 2; pass++) {
			times = computeTimes(jDate, times, latitude);
		}

		double[] params = MethodParams[calcMethod];
		for (int i = 0; i < times.length; i++) {
			times[i] += timeZone - longitude / 15;
		}
		if (adjustHighLats != None) {
			adjustHighLatTimes(times, params);
		}
		if (params[1] == 0) {
			times[5] = times[4];
		}
		if (params[3] > 0) {
			times[6] = times[5] + params[3] / 60;
		}

		String[] result = new String[times.length];
		for (int i = 0; i < times.length; i++) {
			result[i] = formatTime(times[i] + offsets[i] / 60.0);
		}
		return result;
	}

	/* Times in hours of local mean solar time; guesses are hours of the day */
	private double[] computeTimes(double jDate, double[] guesses, double latitude) {
		double[] params = MethodParams[calcMethod];
		double[] t = new double[guesses.length];
		for (int i = 0; i < t.length; i++) {
			t[i] = jDate + guesses[i] / 24;
		}

		return new double[] {
				sunAngleTime(params[0], t[0], latitude, true),
				sunAngleTime(SunriseAngle, t[1], latitude, true),
				midDay(t[2]),
				sunAngleTime(-asrAltitude(t[3], latitude), t[3], latitude, false),
				sunAngleTime(SunriseAngle, t[4], latitude, false),
				sunAngleTime(params[1], t[5], latitude, false),
				sunAngleTime(params[2], t[6], latitude, false) };
	}

	/* Fajr, Isha and an angle-based Maghrib moved to within a portion of the night */
	private void adjustHighLatTimes(double[] times, double[] params) {
		double night = fixHour(times[1] - times[4]); // sunset to sunrise

		double fajrPortion = nightPortion(params[0]) * night;
		if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPortion) {
			times[0] = times[1] - fajrPortion;
		}
		if (params[1] > 0) {
			double maghribPortion = nightPortion(params[1]) * night;
			if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > maghribPortion) {
				times[5] = times[4] + maghribPortion;
			}
		}
		if (params[3] == 0) {
			double ishaPortion = nightPortion(params[2]) * night;
			if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaPortion) {
				times[6] = times[4] + ishaPortion;
			}
		}
	}

	private double nightPortion(double angle) {
		if (adjustHighLats == MidNight) {
			return 1 / 2.0;
		}
		if (adjustHighLats == OneSeventh) {
			return 1 / 7.0;
		}
		return angle / 60;
	}

	/* Noon: the sun crosses the meridian */
	private double midDay(double jd) {
		return fixHour(12 - sunPosition(jd)[1]);
	}

	/*
	 * The time the sun is `angle` degrees below the horizon, before noon when beforeNoon; NaN
	 * when it never gets there that day.
	 */
	private double sunAngleTime(double angle, double jd, double latitude, boolean beforeNoon) {
		double decl = sunPosition(jd)[0];
		double hourAngle = darccos((-dsin(angle) - dsin(decl) * dsin(latitude))
				/ (dcos(decl) * dcos(latitude))) / 15;
		double noon = midDay(jd);
		return beforeNoon ? noon - hourAngle : noon + hourAngle;
	}

	/* The sun's altitude when a thing's shadow is (1 + asrJuristic) times its length plus its noon shadow */
	private double asrAltitude(double jd, double latitude) {
		double decl = sunPosition(jd)[0];
		return darccot(1 + asrJuristic + dtan(Math.abs(latitude - decl)));
	}

	/* The sun's declination in degrees and the equation of time in hours */
	private double[] sunPosition(double jd) {
		double d = jd - 2451545.0; // days from J2000
		double g = fixAngle(357.529 + 0.98560028 * d); // mean anomaly
		double q = fixAngle(280.459 + 0.98564736 * d); // mean longitude
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g)); // ecliptic longitude
		double e = 23.439 - 0.00000036 * d; // obliquity of the ecliptic

		double rightAscension = fixHour(darctan2(dcos(e) * dsin(l), dcos(l)) / 15);
		double declination = darcsin(dsin(e) * dsin(l));
		double equationOfTime = q / 15 - rightAscension;
		return new double[] { declination, equationOfTime };
	}

	private double julianDate(int year, int month, int day) {
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716))
				+ Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	private String formatTime(double time) {
		if (Double.isNaN(time)) {
			return InvalidTime;
		}
		time = fixHour(time + 0.5 / 60); // to the nearest minute
		int hours = (int) Math.floor(time);
		int minutes = (int) Math.floor((time - hours) * 60);

		if (timeFormat == Time12) {
			return String.format(Locale.US, "%02d:%02d %s", (hours + 11) % 12 + 1,
					minutes, hours < 12 ? "AM" : "PM");
		}
		return String.format(Locale.US, "%02d:%02d", hours, minutes);
	}

	/* Degree-based trigonometry */
	private double dsin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private double dcos(double d) {
		return Math.cos(Math.toRadians(d));
	}

	private double dtan(double d) {
		return Math.tan(Math.toRadians(d));
	}

	private double darcsin(double x) {
		return Math.toDegrees(Math.asin(x));
	}

	private double darccos(double x) {
		return Math.toDegrees(Math.acos(x));
	}

	private double darctan2(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	private double darccot(double x) {
		return Math.toDegrees(Math.atan(1 / x));
	}

	private double fixAngle(double a) {
		return a - 360 * Math.floor(a / 360);
	}

	private double fixHour(double h) {
		return h - 24 * Math.floor(h / 24);
	}
}
