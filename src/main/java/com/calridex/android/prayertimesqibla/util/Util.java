package com.calridex.android.prayertimesqibla.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.R;
import com.calridex.android.prayertimesqibla.alarms.PrayerAlarmScheduler;
import com.calridex.android.prayertimesqibla.models.Location;

import java.math.BigDecimal;
import java.util.ArrayList;

// This class contain all static constants, variables,
// and static methods which are frequently used in different
// classes
public class Util {
    public static int VIEWPAGER_REQUEST_CODE = 111;

    public static boolean gpsCheckPending = false;
    public static boolean gpsCheckCanceled = false;

    public static boolean fromViewpager = false;

    public static boolean locationChanged = false;

    public static boolean alarmSchedulePending = false;

    public static boolean themeChanged = false;

    private static Util instance = null;
    private static Context context;

    public static final int LOCATION_CHECK_DELAY = 30;

    /**
     * Indexes into coordinate pairs such as those from getLatLongs and locationCordinates.
     */
    public static final int LAT = 0;
    public static final int LONG = 1;
    /**
     * Indexes into the two-element result of getParsedPrayerTime.
     */
    public static final int HOUR = 0;
    public static final int MINUTE = 1;

    public static final String BG_COLOR_BROWN = "#402202";
    public static final String BG_COLOR_GREEN = "#7aab24";
    public static final String BG_COLOR_BLUE = "#2e7dd5";
    public static final String BG_COLOR_WHITE = "#FFFFFF";


    public static boolean gotLocation = false;
    public static boolean locationFailed = false;
    public static double[] locationCordinates;

    private Util(Context context) {
        Util.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Util getInstance(Context context) {
        // This "context" is definitely from Application
        if (instance == null) {
            instance = new Util(context.getApplicationContext());
        }
        // This "context" maybe from an Activity.
        // So keep the application context of the most recent one, which outlives the Activity
        Util.context = context.getApplicationContext();
        // Static methods use the application context of whichever context was passed in last.
        // Call this before any other method here, or `context` is still null.
        return instance;
    }


    // Get longitude and latitude of current selected location.
    // Returns a 2x1 array containing [latitude] and [longitude]
    // as elements.
    public static double[] getLatLongs(int countryIndex, int cityIndex) {
        // Latitude comes first so the result can be indexed with LAT (0) and LONG (1).
        return new double[]{
                getLatitude(countryIndex, cityIndex),
                getLongitude(countryIndex, cityIndex)
        };
    }

    private static double getLongitude(int countryIndex, int cityIndex) {

        String[] longitudes = null;

        switch (countryIndex) {
            case 0:
                longitudes = context.getResources().getStringArray(R.array.pakistan_longitudes);
                break;
            case 1:
                longitudes = context.getResources().getStringArray(R.array.england_longitudes);
                break;
        }

        // Only country indexes 0 and 1 load an array. Any other index leaves `longitudes` null, so
        // this line throws. cityIndex must be within that country's array.
        return Double.parseDouble(longitudes[cityIndex]);
    }

    private static double getLatitude(int countryIndex, int cityIndex) {

        String[] latitudes = null;

        switch (countryIndex) {
            case 0:
                latitudes = context.getResources().getStringArray(R.array.pakistan_latitudes);
                break;
            case 1:
                latitudes = context.getResources().getStringArray(R.array.england_latitudes);
                break;
        }


        // Same rule as for longitudes: only country 0 or 1 is valid. cityIndex indexes the
        // matching latitudes array.
        return Double.parseDouble(latitudes[cityIndex]);
    }

    // Returns a list of countries as String[]
    public static String[] getCountries() {

        return context.getResources().getStringArray(R.array.countries_names);

    }

    // Returns a list of cities given the countryIndex as String[]
    public static String[] getCities(int selectedCountryIndex) {

        String[] cities = null;
        switch (selectedCountryIndex) {
            case 0:
                cities = context.getResources().getStringArray(R.array.pakistan_cities);
                break;
            case 1:
                cities = context.getResources().getStringArray(R.array.england_cities);
                break;
        }

        // Returns null for any country index other than 0 or 1.
        return cities;
    }

    // Cut the value down to the given number of decimal places
    public static double roundDouble(double value, int decimalPlaces) {
        // Built from the decimal string so truncation works on the digits Java prints, not on the
        // binary value.
        BigDecimal roundVal = new BigDecimal(Double.toString(value));
        // ROUND_DOWN truncates toward zero. For example, 31.5497 at 2 places gives 31.54, and
        // -74.3436 gives -74.34.
        roundVal = roundVal.setScale(decimalPlaces, BigDecimal.ROUND_DOWN);
        return roundVal.doubleValue();
    }


    // Returns an array of list of names of events
    public static String[] getEventsNames() {
        return context.getResources().getStringArray(R.array.events_names);
    }


    // Returns a 2D array of list of  dates of all events
    public static String[][] getEventsDates() {

        // Rows follow resource order events_dates_0 to events_dates_5.
        String[][] eventsDates =
                {context.getResources().getStringArray(R.array.events_dates_0),
                        context.getResources().getStringArray(R.array.events_dates_1),
                        context.getResources().getStringArray(R.array.events_dates_2),
                        context.getResources().getStringArray(R.array.events_dates_3),
                        context.getResources().getStringArray(R.array.events_dates_4),
                        context.getResources().getStringArray(R.array.events_dates_5)
                };

        return eventsDates;
    }


    // Add an entry to the locations list and make it
    // the currently selected location
    public static void saveLocationEntry(String cityName, String countryName,
                                         double[] latLong) {

        // A new entry is appended even if the same city is already in the list.
        Location location = new Location();


        location.setLocationName(cityName);
        location.setCountryName(countryName);
        location.setLatitude(Double.toString(latLong[LAT]));
        location.setLongitude(Double.toString(latLong[LONG]));

        // Get the current list of entries
        ArrayList<Location> locationsArray = PreferenceUtil.getLocationEntries();
        // Add current locations
        locationsArray.add(location);
        // Save the new list with added location
        PreferenceUtil.saveLocationEntries(locationsArray);
        // Change the current selected location
        PreferenceUtil.saveSelectedCity(cityName);
        PreferenceUtil.saveSelectedCountry(countryName);
        // latLong must hold latitude at LAT and longitude at LONG, or the selected coordinates are
        // stored swapped.
        PreferenceUtil.saveLocationCordinates(latLong);

        PreferenceUtil.setLog("- New Location added :" + "\n" +
                location.getLocationName() + "\n" + "- " + location.getLatitude() +
                "\n" + "- " + location.getLongitude() + " \n" +
                "- - - - - - - - - - - - - - - -\n\n");


    }

    // Check if a valid time of prayer is returned from calculation
    public static boolean isTimeValid(String timeOfPrayer) {
        // "-----" marks a time the calculation could not produce. A null argument throws.
        if (timeOfPrayer.equals("-----")) {
            return false;
        }
        return true;
    }

    // Returns the time of prayer from preferences as
    // integers
    public static int[] getParsedPrayerTime(int prayerId) {

        // Get the time of prayer stored in preferences as string
        // and parse it
        String[] time = parseTime(PreferenceUtil.getPrayerTime(prayerId));

        // Convert into ints and return
        int[] ints = new int[2];
        // First element is hours, second is minutes
        ints[HOUR] = Integer.parseInt(time[HOUR]);
        // parseTime returns null for a null or empty stored time, and then parsing throws.
        ints[MINUTE] = Integer.parseInt(time[MINUTE]);

        return ints;

    }

    // The method can be used to get the time of prayer
    // directly as inputing time as string and returning
    // a parsed array
    public static int[] getParsedPrayerTime(String time) {

        // Parse the given time string
        String[] parsedTime = parseTime(time);

        // Convert into ints and return
        int[] ints = new int[2];
        // First element is hours, second is minutes
        ints[HOUR] = Integer.parseInt(parsedTime[HOUR]);
        // For "13:48" this gives [13, 48]. Non-numeric parts throw NumberFormatException.
        ints[MINUTE] = Integer.parseInt(parsedTime[MINUTE]);

        return ints;

    }

    // A method to parse string time (e.g. 13:48)
    // into  hours and minutes (e.g. 13 & 48)
    public static String[] parseTime(String time) {
        String[] temp = null;

        if (time != null && time.length() > 0) {
            // 00:00 will be ["00","00"] after this
            String[] data = time.split(":");
            // A string without ':' has no second part, so this throws. Anything after a second ':'
            // is ignored.
            temp = new String[]{data[0], data[1]};
        }

        return temp;
    }

    // Change the background color of Action Bar
    // based on currently selected theme
    public static void updateActionBar(Context context, ActionBar actionBar) {
        // Set background color of action bar based on currently selected theme
        switch (PreferenceUtil.getSelectedTheme()) {

            // Only themes 0 to 2 are handled. Any other value leaves the action bar unchanged.
            case 0:
                actionBar.setBackgroundDrawable(context.getResources().
                        getDrawable(R.drawable.action_bar_brown));
                break;
            case 1:
                actionBar.setBackgroundDrawable(context.getResources().
                        getDrawable(R.drawable.action_bar_green));
                break;
            case 2:
                actionBar.setBackgroundDrawable(context.getResources().
                        getDrawable(R.drawable.action_bar_blue));
                break;
        }
    }


    // Change the color of title text of screen based
    // on currently selected theme
    public static void updateTitleColor(TextView view) {

        // Some activities don't have title text thus
        // null pointer check is performed
        if (view != null) {
            // Set title's text color according to current theme
            switch (PreferenceUtil.getSelectedTheme()) {

                // Themes 1 and 2 share the same title color. Other theme values leave the color
                // unchanged.
                case 0:
                    view.setTextColor(Color.parseColor("#ecdbb4"));
                    break;
                case 1:
                    view.setTextColor(Color.parseColor("#f6fdea"));
                    break;
                case 2:
                    view.setTextColor(Color.parseColor("#f6fdea"));
                    break;
            }
        }

    }

    public static void scheduleAllAlarms() {

        // Reschedule all previously set alarms using the
        // current prayer times

        PrayerAlarmScheduler alarmScheduler = new PrayerAlarmScheduler();

        // Get array which represents alarm status of all prayers
        int[] alarmRecord = PreferenceUtil.getPrayersAlarmStatus();
        // Go through each corresponding prayer alarm status
        // to find out which prayer alarm was previously scheduled
        for (int i = 0, length = alarmRecord.length; i < length; i++) {
            // Check status of alarm record of currently looped prayer
            if (alarmRecord[i] == 1) {
                // Set alarm for that prayer if it is previously set
                alarmScheduler.setAlarm(context, i, Util.getParsedPrayerTime(i), false);
                // Only status 1 counts as scheduled. The loop index is used as the prayer id for
                // both the status and the stored time.
                Log.i("scheduleAllAlarms()", "   " + i + " - " + PreferenceUtil.getPrayerTime(i));
            }
        }
    }

    // Checks if Internet connection is available
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This shows that the active network is connected, not that the internet can actually be
        // reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
