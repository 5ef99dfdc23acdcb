/*
 * Checks PrayTime's calculations on plain Java, with no Android involved. Each PrayTime is set up
 * through prayTime with 24-hour output, so times turn into minutes of the day. getPrayerTimes
 * gives seven strings in the order Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha. The tests
 * compare one fixed Karachi day at UTC+5 with hand-worked times and show how the Asr rule and
 * method numbers move the result. They also cover what a latitude without full twilight gives with
 * and without adjustment, and 12-hour output for a day of a month.
 */
package com.calridex.android.prayertimesqibla.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PrayTimeTest {

    /**
     * Fixed days keep the expected times the same on every run.
     */
    private static final Calendar MARCH_15_2026 = day(2026, Calendar.MARCH, 15);
    private static final Calendar JUNE_21_2026 = day(2026, Calendar.JUNE, 21);

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the moment the field is
        // built.
        calendar.set(year, month, day);
        return calendar;
    }

    private static PrayTime prayTime(int method, int asrJuristic, int adjustHighLats) {
        PrayTime prayTime = new PrayTime();
        // The arguments use the numbering the Settings screen stores: method 0 Karachi, Asr 0
        // Shafii and 1 Hanafi, high-latitude 0 for no adjustment.
        prayTime.setTimeFormat(prayTime.Time24);
        prayTime.setCalcMethod(method);
        prayTime.setAsrJuristic(asrJuristic);
        prayTime.setAdjustHighLats(adjustHighLats);
        return prayTime;
    }

    private static List<String> karachi(PrayTime prayTime) {
        return prayTime.getPrayerTimes(MARCH_15_2026, 24.86, 67.01, 5);
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        // "HH:mm" becomes minutes since midnight, so "05:25" gives 325.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static void assertNear(String expected, String actual) {
        // Times may differ from the expected ones by up to 2 minutes either way, to allow for
        // rounding.
        assertTrue(expected + " ~ " + actual, Math.abs(minutes(expected) - minutes(actual)) <= 2);
    }

    @Test
    public void karachiOnAKnownDayMatchesAnIndependentReference() {
        // Worked out by hand with NOAA's solar calculator formulas, Karachi method (Fajr and
        // Isha at 18 degrees), Shafii Asr, UTC+5.
        List<String> reference = Arrays.asList("05:25", "06:41", "12:41", "16:06", "18:41", "18:41", "19:56");
        List<String> times = karachi(prayTime(0, 0, 0));

        assertEquals(7, times.size());
        for (int i = 0; i < 7; i++) {
            assertNear(reference.get(i), times.get(i));
        }
    }

    @Test
    public void theJuristicAndMethodSettingsFollowTheSettingsNumbering() {
        List<String> shafii = karachi(prayTime(0, 0, 0));
        List<String> hanafi = karachi(prayTime(0, 1, 0));
        // Hanafi Asr waits for a shadow twice the object's length plus its noon shadow, so it
        // comes near 17:00, later than Shafii's.
        assertNear("17:00", hanafi.get(3));
        assertTrue(minutes(hanafi.get(3)) > minutes(shafii.get(3)));

        // Makkah, index 3: Isha 90 minutes after Maghrib
        List<String> makkah = karachi(prayTime(3, 0, 0));
        // Method 3 puts Isha exactly 90 minutes after Maghrib.
        assertEquals(90, minutes(makkah.get(6)) - minutes(makkah.get(5)));
        // Jafari, index 5: Maghrib when the sun is 4 degrees down, after sunset
        List<String> jafari = karachi(prayTime(5, 0, 0));
        assertTrue(minutes(jafari.get(5)) > minutes(jafari.get(4)));
    }

    @Test
    public void aTwilightTheSunNeverReachesHasNoTimeUnlessAdjusted() {
        // London at midsummer: the sun never gets 18 degrees below the horizon.
        List<String> none = prayTime(0, 0, 0).getPrayerTimes(JUNE_21_2026, 51.5, -0.12, 1);
        // "-----" marks a time that cannot be worked out for that day.
        assertEquals("-----", none.get(0));
        assertEquals("-----", none.get(6));

        PrayTime angleBased = prayTime(0, 0, 0);
        angleBased.setAdjustHighLats(angleBased.AngleBased);
        List<String> adjusted = angleBased.getPrayerTimes(JUNE_21_2026, 51.5, -0.12, 1);
        // The adjustment changes only Fajr and Isha, so indices 1 to 5 stay the same.
        assertEquals(none.subList(1, 6), adjusted.subList(1, 6));
        // 18/60 of the 7h22m night from sunset (21:21) to sunrise (04:43) is 133 minutes.
        assertNear("02:30", adjusted.get(0));
        // Isha is sunset plus those 133 minutes, 21:21 + 2:13 = 23:34. Fajr is sunrise less them,
        // 04:43 − 2:13 = 02:30.
        assertNear("23:34", adjusted.get(6));
    }

    @Test
    public void twelveHourTimesForADayOfTheMonth() {
        PrayTime prayTime = prayTime(0, 0, 0);
        prayTime.setTimeFormat(prayTime.Time12);

        // Asks for the 15th of the given month in 12-hour format, so times read "hh:mm AM/PM".
        String[] times = prayTime.getMonthPrayerTimes(MARCH_15_2026, 15, 24.86, 67.01, 5);
        assertEquals(Arrays.asList("05:26 AM", "06:41 AM", "12:41 PM", "04:06 PM", "06:41 PM", "06:41 PM", "07:57 PM"),
                Arrays.asList(times));
    }
}
