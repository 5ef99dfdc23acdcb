/*
 * Launches the main pager activity and checks its three pages: Today, Month and the Islamic events
 * table. Today shows seven named times with Now/Next labels and a Hijri date. Month shows a dated
 * row of times for each day, and the events table has one row per Hijri year. The first test
 * launches with nothing stored and sees SelectLocation open with no page built. Later tests save
 * Karachi through Util.saveLocationEntry before launching. Two tests set the clock or the default
 * time zone before launching, to show the minute rule of Now/Next and the per-day offset across a
 * daylight-saving change. rows is read as each list row's texts in order.
 */
package com.calridex.android.prayertimesqibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ViewPagerActivityTest extends AppFixture {

    /**
     * The Today list's row labels, in the index order of stored prayer times: 0 Fajr, 2 Dhuhr, 3
     * Asr, 6 Isha.
     */
    private static final List<String> TIME_NAMES = Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr",
            "Sunset", "Maghrib", "Isha");
    // The Now/Next and Month page labels
    private static final List<String> PRAYERS = Arrays.asList("Fajar", "Sunrise", "Dhuhr", "Asr",
            "Sunset", "Maghrib", "Isha");

    private static ListView list(android.support.v4.app.Fragment page) {
        // All three pages keep their ListView under the same id.
        return (ListView) page.getView().findViewById(R.id.list);
    }

    @Test
    public void withNoLocationItOpensSelectLocationAndBuildsNoPage() {
        ViewPagerActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLocation.class.getName(), next.getComponent().getClassName());
        // A null adapter shows that no page is built while the location is missing.
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void withAStoredLocationItShowsTheThreePagesAndTheOneTheNotificationAsksFor() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // With no time_flag extra the pager starts on page 0, Today. The Month page beside it is
        // already added, because ViewPager keeps each neighbour of the current page.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(activity, TodayFragment.class).isVisible());
        assertTrue(page(activity, MonthFragment.class).isAdded());

        // time_flag picks the starting page, and 2 is the events page. The alarm notification's
        // tap intent carries 0.
        Intent intent = new Intent(app, ViewPagerActivity.class).putExtra("time_flag", 2);
        activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(page(activity, EventsFragment.class).isVisible());
    }

    @Test
    public void itsMenuOpensEachScreenAndAnOkResultBuildsThePagesAgain() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();
        // Fajr's shown time (row 0, cell 1) is kept to see later that a rebuilt page uses the new
        // location.
        String karachiFajr = rows(list(page(activity, TodayFragment.class))).get(0).get(1);

        Class<?>[] screens = {CompassActivity.class, SelectLocation.class, AddLocation.class,
                Settings.class, ApplicationLog.class};
        // Menu items 0 to 4 each start the matching screen of this array for result.
        for (int item = 0; item < screens.length; item++) {
            shadowOf(activity).clickMenuItem(item);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(screens[item].getName(), started.getComponent().getClassName());
        }

        // London is saved as the location, then an OK result from AddLocation rebuilds the pages,
        // so Fajr's time must change.
        Util.saveLocationEntry("London", "", new double[]{51.5, -0.12});
        shadowOf(activity).receiveResult(new Intent(activity, AddLocation.class), Activity.RESULT_OK, null);
        idle();
        assertNotEquals(karachiFajr, rows(list(page(activity, TodayFragment.class))).get(0).get(1));
    }

    @Test
    public void theTodayPageShowsTheHijriDateSevenTimesAndNowAndNext() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();
        TodayFragment today = page(activity, TodayFragment.class);

        List<List<String>> rows = rows(list(today));
        assertEquals(7, rows.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(TIME_NAMES.get(i), rows.get(i).get(0));
            // Each time is shown in 12-hour form, hh:mm with AM or PM.
            assertTrue(rows.get(i).get(1), rows.get(i).get(1).matches("(0[1-9]|1[0-2]):[0-5]\\d (AM|PM)"));
        }

        // Karachi's Dhuhr is between 12:10 and 12:50 all year.
        assertTrue(PreferenceUtil.getPrayerTime(2), PreferenceUtil.getPrayerTime(2).matches("12:[1-4]\\d"));

        // Now is the prayer that has begun, Next the one after it.
        int now = PRAYERS.indexOf(text(today, R.id.textValueNow));
        // Now must be one of the seven labels. Next wraps from Isha at 6 back to Fajar at 0
        // through modulo 7.
        assertTrue(now >= 0);
        assertEquals(PRAYERS.get((now + 1) % 7), text(today, R.id.textValueNext));

        String hijri = text(today, R.id.islamicDate);
        assertTrue(hijri, hijri.matches("\\d{1,2} \\D+ 14\\d\\d AH"));
        // With one calibration day saved, writeIslamicDate must give a different text from the one
        // drawn at launch.
        PreferenceUtil.saveHijriDays(1);
        assertNotEquals(hijri, DateHijri.writeIslamicDate());
    }

    @Test
    @Config(instrumentedPackages = "com.calridex.android.prayertimesqibla")
    public void nowAndNextGoByTheMinuteAsWellAsTheHour() {
        // The clock the app reads shows 12:05, before Karachi's Dhuhr (12:10 to 12:50).
        Calendar noon = Calendar.getInstance();
        // The Config annotation instruments the app's package, so the app's own clock reads return
        // the time set here on the shadow clock.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 5);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        TodayFragment today = page(launch(), TodayFragment.class);

        // At 12:05 Sunrise has begun and Dhuhr has not. If only hours were compared, the 12 would
        // match Dhuhr's hour and Dhuhr would show as Now.
        assertEquals("Sunrise", text(today, R.id.textValueNow));
        assertEquals("Dhuhr", text(today, R.id.textValueNext));
    }

    private static String text(TodayFragment today, int id) {
        return ((TextView) today.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthPageHasADatedRowOfSevenTimesForEachDayOfTheMonth() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();

        List<List<String>> rows = rows(list(page(activity, MonthFragment.class)));
        Calendar firstDay = Calendar.getInstance();
        // There is one row per day of the current month, and row 0 carries the 1st in the device's
        // short date format.
        assertEquals(firstDay.getActualMaximum(Calendar.DAY_OF_MONTH), rows.size());
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(android.text.format.DateFormat.getDateFormat(activity).format(firstDay.getTime()),
                rows.get(0).get(0));
        for (List<String> row : rows) {
            // Each row is the date followed by seven label/time pairs, so 1 + 2×7 = 15 cells.
            // Label i is at 1+2i and its time at 2+2i.
            assertEquals(15, row.size());
            for (int i = 0; i < 7; i++) {
                assertEquals(PRAYERS.get(i), row.get(1 + 2 * i));
                assertTrue(row.get(2 + 2 * i), row.get(2 + 2 * i).matches("\\d\\d:\\d\\d (AM|PM)"));
            }
        }
    }

    @Test
    public void theMonthPageGivesEachDayTheOffsetOfItsSideOfAClockChange() {
        // Karachi's standard offset, with the clocks put forward from the 15th of this month
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // A zone at UTC+5 whose daylight time starts this month on the 15th at midnight and ends
        // six months later, one hour forward by default.
        TimeZone.setDefault(new SimpleTimeZone(5 * 3600000, "Karachi+DST", month, 15, 0, 0, (month + 6) % 12, 15, 0, 0));
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});

        // Dhuhr's time sits at cell 6 (2+2·2). Row 13 is the 14th, still in standard time.
        List<List<String>> rows = rows(list(page(launch(), MonthFragment.class)));
        // Dhuhr is between 12:10 and 12:50 in standard time.
        assertTrue(rows.get(13).get(6), rows.get(13).get(6).matches("12:[1-4]\\d PM"));
        // Row 14 is the 15th, where the hour forward moves Dhuhr past 1 PM, so each day must use
        // its own offset.
        assertTrue(rows.get(14).get(6), rows.get(14).get(6).matches("01:[1-4]\\d PM"));
    }

    @Test
    public void theEventsPageShowsTheSevenEventDatesOfEachYearFrom1435To1440() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // The events page is selected, then idling lets it be created and its list filled before
        // it is read.
        idle();

        List<List<String>> rows = rows(list(page(activity, EventsFragment.class)));
        // There is one row for each Hijri year from 1435 to 1440.
        assertEquals(6, rows.size());
        // Muharram 1 and 10, Rabi'ul Awwal 12, Ramadan 1, Shawwal 1, Dhul Hijja 9 and 10
        int[][] events = {{1, 1}, {1, 10}, {3, 12}, {9, 1}, {10, 1}, {12, 9}, {12, 10}};
        // Expected dates come from java.time's HijrahDate, converted to the Gregorian date and
        // formatted in English as the page shows them.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        for (int year = 0; year < 6; year++) {
            List<String> row = rows.get(year);
            // Cell 0 is the year heading with two spaces. Event e's name sits at 1+2e and its date
            // at 2+2e, so cells 1 and 13 hold the first and last names.
            assertEquals((1435 + year) + "  Islamic Events", row.get(0));
            for (int event = 0; event < 7; event++) {
                LocalDate date = LocalDate.from(HijrahDate.of(1435 + year, events[event][0], events[event][1]));
                assertEquals(format.format(date), row.get(2 + 2 * event));
            }
            assertEquals("Islamic New Year", row.get(1));
            assertEquals("Eid al-Adha", row.get(13));
        }
    }
}
