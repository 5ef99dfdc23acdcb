/*
 * Stores and reads app settings in one private SharedPreferences file through static save and get
 * pairs, most keyed by the application id plus a suffix. Every method works through a Context
 * taken once when the class loads; if that is null, saves do nothing and getters return their
 * fallback. Compound values are flattened into strings: coordinates and the seven alarm toggles
 * are joined with "~", and location entries with "#" and ":". The matching getter splits them
 * back, so a save and its get must keep the same format. Prayer times and the log use literal keys
 * instead of the prefixed constants.
 */
package com.calridex.android.prayertimesqibla.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calridex.android.prayertimesqibla.models.Location;
import com.calridex.android.prayertimesqibla.models.Prayers;

import java.util.ArrayList;

/**
 * 
 * @description Preference Util class with all Preference related Methods.
 */
public class PreferenceUtil {

	/* Preferences */
	public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

	/*
	 * Preference Keys
	 */

	public static final String KEY_SHOW_RATE = Constants.APPLICATION_ID
			+ ".KEY_SHOW_RATE";
	/**
	 * Each key is the application id followed by a suffix; for example, the city name is stored
	 * under the id plus ".KEY_CITY_NAME".
	 */
	public static final String KEY_CITY_NAME = Constants.APPLICATION_ID
			+ ".KEY_CITY_NAME";
	public static final String KEY_COUNTRY_NAME = Constants.APPLICATION_ID
			+ ".KEY_COUNTRY_NAME";
	public static final String KEY_CITY_INDEX = Constants.APPLICATION_ID
			+ ".KEY_CITY_INDEX";
	public static final String KEY_COUNTRY_INDEX = Constants.APPLICATION_ID
			+ ".KEY_COUNTRY_INDEX";
	/**
	 * Holds latitude and longitude as one "~"-joined string, written by saveLocationCordinates.
	 */
	public static final String KEY_CITY_CORDINATES = Constants.APPLICATION_ID
			+ ".KEY_CITY_CORDINATES";
	public static final String KEY_ALARM_SOUND_CHIOCE = Constants.APPLICATION_ID
			+ ".KEY_ALARM_SOUND_CHIOCE";
	public static final String KEY_ASAR_CALC_METHOD = Constants.APPLICATION_ID
			+ ".KEY_ASAR_CALC_METHOD";
	public static final String KEY_PRAYER_CALC_METHOD = Constants.APPLICATION_ID
			+ ".KEY_PRAYER_CALC_METHOD";
	public static final String KEY_FAJAR_ADJUSTMENT_METHOD = Constants.APPLICATION_ID
			+ ".KEY_FAJAR_ADJUSTMENT_METHOD";
	public static final String KEY_HIJRI_DAYS = Constants.APPLICATION_ID
			+ ".KEY_HIJRI_DAYS";
	/**
	 * Holds the seven on/off states as one "~"-joined string in prayer index order.
	 */
	public static final String KEY_PRAYER_ALARM_TOGGLE = Constants.APPLICATION_ID
			+ ".KEY_PRAYER_ALARM_TOGGLE";
	public static final String KEY_PRAYER_SOUND_CHOICE = Constants.APPLICATION_ID
			+ ".KEY_PRAYER_SOUND_CHOICE";
	public static final String KEY_PRAYER_TIME = Constants.APPLICATION_ID
			+ ".KEY_PRAYER_TIME";
	/**
	 * Holds every saved location in one string; saveLocationEntries shows its layout.
	 */
	public static final String KEY_LOCATION_ENTRY = Constants.APPLICATION_ID
			+ ".KEY_LOCATION_ENTRY";
	public static final String KEY_THEME_CHOICE = Constants.APPLICATION_ID
			+ ".KEY_THEME_CHOICE";
	public static final String KEY_ENABLE_NOTIFICATIONS = Constants.APPLICATION_ID
			+ ".KEY_ENABLE_NOTIFICATIONS";
	public static final String KEY_ENABLE_SOUND = Constants.APPLICATION_ID
			+ ".KEY_ENABLE_SOUND";
	public static final String KEY_MINUTES = Constants.APPLICATION_ID
			+ ".KEY_MINUTES";

	/**
	 * Read once at class load from Util.getContext(); because the field is final, a null here
	 * stays null, and every method below then skips its read or write.
	 */
	private static final Context context = Util.getContext();

	/**
	 * Saves Rate me boolean
	 * 
	 * @param show
	 */
	public static void setShowRate(boolean show) {

		// Each save opens the same PREFS_PRIVATE file in private mode, edits one key and commits;
		// without a context the whole save is a no-op.
		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putBoolean(KEY_SHOW_RATE, show);
			// commit writes synchronously and returns whether it succeeded; the result is not
			// checked here or in the other save methods.
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Rate me value boolean
	 * 
	 * @return
	 */
	public static boolean getShowRate() {

		// Defaults to true both without a context and when the key was never saved, so it reads
		// true until false has been saved.
		boolean value = true;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getBoolean(KEY_SHOW_RATE, true);
		}

		return value;
	}

	/**
	 * 
	 * saves selected country name into preference
	 * 
	 * @param country
	 */
	public static void saveSelectedCountry(String country) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putString(KEY_COUNTRY_NAME, country);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets saved country name from preferences
	 * 
	 * @return
	 */
	public static String getSelectedCountry() {

		// Stays null without a context; with one, a country that was never saved reads as an empty
		// string, so callers must handle both cases.
		String countryName = null;

		if (context != null) {

			countryName = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getString(KEY_COUNTRY_NAME, "");
		}

		return countryName;
	}

	/**
	 * saves city name into preference
	 * 
	 * @param city
	 */
	public static void saveSelectedCity(String city) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putString(KEY_CITY_NAME, city);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets city name
	 * 
	 * @return
	 */
	public static String getSelectedCity() {

		// As with the country, null means there is no context and an empty string means nothing
		// was saved.
		String cityName = null;

		if (context != null) {

			cityName = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getString(KEY_CITY_NAME, "");
		}

		return cityName;
	}

	/**
	 * Saves city index
	 * 
	 * @param city
	 */
	public static void saveCityIndex(int city) {

		// The index is stored as a plain int; nothing here checks it against any list.
		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_CITY_INDEX, city);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets city index
	 * 
	 * @return
	 */
	public static int getCityIndex() {

		// 0 is returned both when nothing was saved and when there is no context, so it cannot be
		// told apart from a saved 0.
		int index = 0;

		if (context != null) {

			index = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_CITY_INDEX, 0);
		}

		return index;
	}

	/**
	 * Saves country index
	 * 
	 * @param country
	 */
	public static void saveCountryIndex(int country) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_COUNTRY_INDEX, country);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets country index
	 * 
	 * @return
	 */
	public static int getCountryIndex() {

		// The same 0 fallback applies as for the city index.
		int index = 0;

		if (context != null) {

			index = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_COUNTRY_INDEX, 0);
		}

		return index;
	}

	/**
	 * Saves location cordinates into preferences
	 * 
	 * @param cords
	 */
	public static void saveLocationCordinates(double[] cords) {
		// Joins latitude and longitude with "~", e.g. {21.42, 39.82} becomes "21.42~39.82"; cords
		// must hold both the Util.LAT and Util.LONG positions, and it is read even when there is
		// no context.
		String cordinates = Double.toString(cords[Util.LAT]);
		cordinates += "~";
		cordinates += Double.toString(cords[Util.LONG]);

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putString(KEY_CITY_CORDINATES, cordinates);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets location cordinates from preferences
	 * 
	 * @return
	 */
	public static double[] getLocationCoordinates() {
		// Null is returned when there is no context or no saved value, so callers must check it
		// before indexing.
		double[] returnCords = null;

		if (context != null) {

			String stringCordinates = context.getSharedPreferences(
					PREFS_PRIVATE, Context.MODE_PRIVATE).getString(
					KEY_CITY_CORDINATES, null);

			if (stringCordinates != null && stringCordinates.length() > 0) {
				// Splitting "21.42~39.82" gives latitude first and longitude second, the order
				// saveLocationCordinates writes, so the result holds latitude at index 0 and
				// longitude at index 1.
				String[] data = stringCordinates.split("~");
				String lat = data[0];
				String lon = data[1];

				returnCords = new double[] { Double.parseDouble(lat),
						Double.parseDouble(lon) };
			}
		}

		return returnCords;
	}

	/**
	 * Save Prayer Notification sound type
	 * 
	 * @param choice
	 */
	public static void saveAlarmSoundChoice(int choice) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_ALARM_SOUND_CHIOCE, choice);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * get prayer sound type choice
	 * 
	 * @return
	 */
	public static int getAlarmSoundChoice() {

		// 0 is what a missing value or a missing context gives.
		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_ALARM_SOUND_CHIOCE, 0);
		}

		return value;
	}

	/**
	 * saves Asar calculation Method
	 * 
	 * @param method
	 */
	public static void saveAsarCalcMethod(int method) {

		// Any int is stored as given; what each method number means is left to the caller.
		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_ASAR_CALC_METHOD, method);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Asar calculation method for Asar prayer time
	 * 
	 * @return
	 */
	public static int getAsarCalcMethod() {

		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_ASAR_CALC_METHOD, 0);
		}

		return value;
	}

	/**
	 * saves Prayer Calculation method
	 * 
	 * @param method
	 */
	public static void savePrayerCalcMethod(int method) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_PRAYER_CALC_METHOD, method);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Prayer Calculation method
	 * 
	 * @return
	 */
	public static int getPrayerCalcMethod() {

		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_PRAYER_CALC_METHOD, 0);
		}

		return value;
	}

	/**
	 * Saves Fajar adjustment method, default 0
	 * 
	 * @param method
	 */
	public static void saveFajarAdjustmentMethod(int method) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_FAJAR_ADJUSTMENT_METHOD, method);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Fajar adjustment method, default 0
	 * 
	 * @return
	 */
	public static int getFajarAdjustmentMethod() {

		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_FAJAR_ADJUSTMENT_METHOD,
					0);
		}

		return value;
	}

	/**
	 * Saves Hijri adjustment days
	 * 
	 * @param days
	 */
	public static void saveHijriDays(int days) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_HIJRI_DAYS, days);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Hijri adjustment days
	 * 
	 * @return
	 */
	public static int getHijriDays() {

		// 0 is returned when no day count was saved, as well as when there is no context.
		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_HIJRI_DAYS, 0);
		}

		return value;
	}

	/**
	 * 
	 * Saves Prayer Alarm toggles
	 * 
	 */
	public static void savePrayerAlarm(int prayer, int onOffState) {

		// Reads the current toggles first so that only the one at prayer changes; prayer must be 0
		// to 6, the Prayers index range, or the array write throws.
		int[] alarmArray = getPrayersAlarmStatus();
		alarmArray[prayer] = onOffState;

		String alarm = null;
		// Joins all seven states with "~", e.g. all off with DHUHR (2) set to 1 gives
		// "0~0~1~0~0~0~0".
		for (int i = 0; i <= 6; i++) {
			if (alarm == null) {
				alarm = Integer.toString(alarmArray[i]);
			} else {
				alarm += "~";
				alarm += Integer.toString(alarmArray[i]);
			}
		}

		// The read above runs even without a context, but in that case nothing is written.
		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putString(KEY_PRAYER_ALARM_TOGGLE, alarm);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets Prayer Alarms
	 * 
	 * @return
	 */
	public static int[] getPrayersAlarmStatus() {
		// Seven zeros are returned when there is no context or nothing has been stored yet.
		int[] returnData = { 0, 0, 0, 0, 0, 0, 0 };

		if (context != null) {

			String alarm = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getString(KEY_PRAYER_ALARM_TOGGLE,
					null);

			if (alarm != null && alarm.length() > 0) {
				// The stored text must hold at least seven "~"-separated integers; with fewer, the
				// loop indexes past the split array, and a non-number makes parseInt throw.
				String[] data = alarm.split("~");

				returnData = new int[7];

				for (int i = 0; i <= 6; i++) {
					returnData[i] = Integer.parseInt(data[i]);
				}

			}
		}

		return returnData;
	}

	/**
	 * saves prayer time
	 * 
	 * @param prayer
	 * @param value
	 */
	public static void savePrayerTime(int prayer, String value) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();

			// Each prayer index maps to its own literal key; an index outside FAJAR to ISHA puts
			// nothing, yet commit still runs.
			switch (prayer) {
			case Prayers.FAJAR:
				prefsPrivateEditor.putString("KEY_FAJAR_TIME", value);
				break;
			case Prayers.SUNRISE:
				prefsPrivateEditor.putString("KEY_SUNRISE_TIME", value);
				break;
			case Prayers.DHUHR:
				prefsPrivateEditor.putString("KEY_DHUHR_TIME", value);
				break;
			case Prayers.ASR:
				prefsPrivateEditor.putString("KEY_ASR_TIME", value);
				break;
			case Prayers.SUNSET:
				prefsPrivateEditor.putString("KEY_SUNSET_TIME", value);
				break;
			case Prayers.MAGHRIB:
				prefsPrivateEditor.putString("KEY_MAGHRIB_TIME", value);
				break;
			case Prayers.ISHA:
				prefsPrivateEditor.putString("KEY_ISHA_TIME", value);
				break;
			}
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets prayer time
	 * 
	 * @param prayer
	 * @return
	 */
	public static String getPrayerTime(int prayer) {

		// Returns null without a context or for an index outside the seven prayers, and an empty
		// string for a prayer whose time was never saved.
		String value = null;

		if (context != null) {

			SharedPreferences prefsPrivate = context.getSharedPreferences(
					PREFS_PRIVATE, Context.MODE_PRIVATE);

			switch (prayer) {
			case Prayers.FAJAR:
				value = prefsPrivate.getString("KEY_FAJAR_TIME", "");
				break;

			case Prayers.SUNRISE:
				value = prefsPrivate.getString("KEY_SUNRISE_TIME", "");
				break;

			case Prayers.DHUHR:
				value = prefsPrivate.getString("KEY_DHUHR_TIME", "");
				break;

			case Prayers.ASR:
				value = prefsPrivate.getString("KEY_ASR_TIME", "");
				break;

			case Prayers.SUNSET:
				value = prefsPrivate.getString("KEY_SUNSET_TIME", "");
				break;

			case Prayers.MAGHRIB:
				value = prefsPrivate.getString("KEY_MAGHRIB_TIME", "");
				break;

			case Prayers.ISHA:
				value = prefsPrivate.getString("KEY_ISHA_TIME", "");
				break;
			}
		}

		return value;
	}

	/**
	 * Gets the application log string from preferences
	 * 
	 * @return
	 */
	public static String getLog() {

		String value = null;

		if (context != null) {

			// setLog adds each line to this key; until then, or after a clear, the default shows.
			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getString("KEY_APPLICATION_LOG",
					" - Application Log will show here.");
		}
		return value;
	}

	/**
	 * Adds value as a line to the application log; "clear" empties it
	 * 
	 * @param value
	 */
	public static void setLog(String value) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			// value must not be null, because equals is called on it.
			if (value.equals("clear")) {
				prefsPrivateEditor.remove("KEY_APPLICATION_LOG");
			} else {
				// Appends by reading the stored text first, e.g. stored "a\n" plus value "b" is
				// saved as "a\nb\n".
				prefsPrivateEditor.putString("KEY_APPLICATION_LOG", prefsPrivate
						.getString("KEY_APPLICATION_LOG", "") + value + "\n");
			}
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Saves selected app theme
	 * 
	 * @param selection
	 */
	public static void saveSelectedTheme(int selection) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_THEME_CHOICE, selection);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets selected app theme
	 * 
	 * @return
	 */
	public static int getSelectedTheme() {

		// The theme falls back to 0 when none was saved or there is no context.
		int value = 0;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_THEME_CHOICE, 0);
		}

		return value;
	}

	/**
	 * Save Location entries
	 * 
	 * @param locationsArray
	 */
	public static void saveLocationEntries(ArrayList<Location> locationsArray) {

		// Stays null for an empty list; putString with null removes the key, so a later
		// getLocationEntries falls back to its "#" default and returns an empty list.
		String dataString = null;

		/* #Name:Lat:Long:Country#Name:Lat:Long:Country#Name:Lat:Long:Country */
		for (int i = 0; i < locationsArray.size(); i++) {

			// Every entry starts with "#", e.g. two entries give "#A:1.0:2.0#B:3.0:4.0:C". Names
			// and countries must not contain "#" or ":", since those split entries and fields.
			Location obj = locationsArray.get(i);

			if (dataString == null) {
				dataString = "#";
			} else {
				dataString += "#";
			}

			dataString += obj.getLocationName();
			dataString += ":";
			dataString += obj.getLatitude();
			dataString += ":";
			dataString += obj.getLongitude();
			// An unset country is left out, as getLocationEntries reads a three-field entry.
			if (obj.getCountryName() != null) {
				dataString += ":";
				dataString += obj.getCountryName();
			}
		}

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putString(KEY_LOCATION_ENTRY, dataString);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Gets Location entries from app preferences
	 * 
	 * @return
	 */
	public static ArrayList<Location> getLocationEntries() {

		String value = null;
		// Stays null only when there is no context; otherwise at least an empty list is returned.
		ArrayList<Location> locationsArray = null;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getString(KEY_LOCATION_ENTRY, "#");
		}

		if (value != null && value.length() > 0) {

			// Because the stored string starts with "#", split leaves an empty first element,
			// which is why the loop starts at 1; e.g. "#A:1:2#B:3:4:C" gives ["", "A:1:2",
			// "B:3:4:C"].
			String[] data = value.split("#");
			/* #Name:Lat:Long:Country#Name:Lat:Long:Country#Name:Lat:Long:Country */

			locationsArray = new ArrayList<Location>();

			for (int i = 1; i < data.length; i++) {

				Location obj = new Location();

				if (data != null && data.length > 0) {

					// Each entry needs at least a name, latitude and longitude, or reading
					// locationData[2] throws; a fourth field, when present, is the country.
					String[] locationData = data[i].split(":");

					obj.setLocationName(locationData[0]);
					obj.setLatitude(locationData[1]);
					obj.setLongitude(locationData[2]);

					if (locationData.length >= 4) {
						obj.setCountryName(locationData[3]);
					}
					locationsArray.add(obj);
				}
			}
		}

		return locationsArray;
	}

	/**
	 * saves enable notification setting state
	 * 
	 * @param selection
	 */
	public static void saveEnableNotifications(boolean selection) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putBoolean(KEY_ENABLE_NOTIFICATIONS, selection);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets enable notification setting state
	 * 
	 * @return
	 */
	public static boolean getEnableNotifications() {
		// Notifications read as enabled unless false has been saved, including when there is no
		// context.
		boolean value = true;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getBoolean(
					KEY_ENABLE_NOTIFICATIONS, true);
		}

		return value;
	}

	/**
	 * saves enable sound setting state
	 * 
	 * @param selection
	 */
	public static void saveEnableSounds(boolean selection) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putBoolean(KEY_ENABLE_SOUND, selection);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets enable sound setting state
	 * 
	 * @return
	 */
	public static boolean getEnableSounds() {
		// Sound reads as enabled unless false has been saved, including when there is no context.
		boolean value = true;

		if (context != null) {

			value = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getBoolean(
					KEY_ENABLE_SOUND, true);
		}

		return value;
	}

	/**
	 * saves pre-alert time setting
	 * 
	 * @param minutes
	 */
	public static void savePreAlertTime(int minutes) {

		if (context != null) {

			final SharedPreferences prefsPrivate = context
					.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
			final SharedPreferences.Editor prefsPrivateEditor = prefsPrivate
					.edit();
			prefsPrivateEditor.putInt(KEY_MINUTES, minutes);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * gets pre-alert time setting
	 * 
	 * @return
	 */
	public static int getPreAlertTime() {
		// Zero minutes is returned when nothing was saved or there is no context.
		int minutes = 0;

		if (context != null) {

			minutes = context.getSharedPreferences(PREFS_PRIVATE,
					Context.MODE_PRIVATE).getInt(KEY_MINUTES, 0);
		}

		return minutes;
	}
}
