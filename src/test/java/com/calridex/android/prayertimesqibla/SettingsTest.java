/*
 * Opens the Settings preference screen and changes its preferences the way a user's pick would.
 * For each change it checks the summary shown and the number or flag kept by PreferenceUtil and
 * Util. Each list entry is stored as a number, such as Blue as 2 or "15" as 15 minutes. The last
 * test starts Settings from the launcher's menu and changes the Asr rule. It then returns
 * RESULT_OK and checks that the launcher recalculated Asr and booked its alarm again at the new
 * time.
 */
package com.calridex.android.prayertimesqibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class SettingsTest extends AppFixture {

    /**
     * Builds a fresh activity through its whole start-up, so a second call shows what the first
     * one stored.
     */
    private static Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    /** Picks value as the user does: the listener, then the list keeps it. */
    @SuppressWarnings("deprecation")
    private static Preference choose(Settings settings, String key, Object value) {
        Preference preference = settings.findPreference(key);
        // The change listener has to accept the value, as a real pick would only be kept then.
        // setValue then stores it in list preferences as the framework would, and checkbox values
        // are passed to the listener alone.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue((String) value);
        }
        return preference;
    }

    @Test
    public void eachChangeIsSavedWithItsSummary() {
        Settings settings = open();
        // Settings sets RESULT_OK as soon as it opens, so the launcher rebuilds its pages whenever
        // this screen returns.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Util's helpers keep the application, not the screen that outlives its use.
        assertSame(app, Util.getContext());

        // The listener turns each entry into the number kept by PreferenceUtil: Azan Medinah
        // becomes 1, Blue 2, "15" becomes 15 minutes.
        assertEquals("Azan Medinah", choose(settings, "alarm_sound_choice", "Azan Medinah").getSummary());
        assertEquals(1, PreferenceUtil.getAlarmSoundChoice());
        assertEquals("Blue", choose(settings, "theme_choice", "Blue").getSummary());
        assertEquals(2, PreferenceUtil.getSelectedTheme());
        // A theme change raises Util.themeChanged. After the method changes below,
        // Util.alarmSchedulePending is raised, and the last test sees the launcher clear it.
        assertTrue(Util.themeChanged);
        assertEquals("15 minutes", choose(settings, "pre_alert", "15").getSummary());
        assertEquals(15, PreferenceUtil.getPreAlertTime());
        choose(settings, "prayer_calculation_method", "Muslim World League");
        // Muslim World League is stored as method 2 and Angle based as adjustment 3, the numbering
        // PrayTime's settings use.
        assertEquals(2, PreferenceUtil.getPrayerCalcMethod());
        choose(settings, "adjustment_method_fajar_isha", "Angle based");
        assertEquals(3, PreferenceUtil.getFajarAdjustmentMethod());
        assertTrue(Util.alarmSchedulePending);

        // Reopened, the screen shows what was chosen.
        assertEquals("Muslim World League", open().findPreference("prayer_calculation_method").getSummary());
    }

    @Test
    public void muteIsStoredAsSoundsOffAndHijriDaysAsTheirNumber() {
        Settings settings = open();
        // The mute checkbox is stored inverted: checking it turns sounds off, and unchecking turns
        // them back on.
        choose(settings, "mute_alarm", true);
        assertFalse(PreferenceUtil.getEnableSounds());
        choose(settings, "mute_alarm", false);
        assertTrue(PreferenceUtil.getEnableSounds());

        // The summary says "Day" for 0 and -1 but "Days" for 2. The stored value is the signed day
        // count.
        assertEquals("0 Day", settings.findPreference("hijri_calibration").getSummary());
        assertEquals("-1 Day", choose(settings, "hijri_calibration", "-1").getSummary());
        assertEquals(-1, PreferenceUtil.getHijriDays());
        assertEquals("2 Days", choose(settings, "hijri_calibration", "2").getSummary());
        assertEquals(2, PreferenceUtil.getHijriDays());
    }

    @Test
    public void aNewAsrRuleReachesTheTodayPageAndBooksItsAlarmAgain() {
        // A stored location makes the launcher build its pages instead of opening SelectLocation.
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity launcher = launch();
        ListView today = (ListView) page(launcher, TodayFragment.class).getView().findViewById(R.id.list);
        // Asr (row 3) gets an alarm first, so there is one to rebook. getNextScheduledAlarm
        // removes that booking from the shadow, so the alarm read later is the new one.
        today.getAdapter().getView(3, null, today).findViewById(R.id.clock_symbol).performClick();
        String shafiiAsr = PreferenceUtil.getPrayerTime(3);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm();

        // Menu item 3 opens Settings for result, in the menu order ViewPagerActivityTest checks.
        shadowOf(launcher).clickMenuItem(3);
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        choose(Robolectric.buildActivity(Settings.class, intent).setup().get(), "asar_calculation_method", "Hanafi");
        shadowOf(launcher).receiveResult(intent, Activity.RESULT_OK, null);
        idle();

        String hanafiAsr = PreferenceUtil.getPrayerTime(3);
        // Times are stored as 24-hour zero-padded "HH:mm", so string order is time order. The
        // Hanafi Asr must fall later than the Shafii one.
        assertTrue(hanafiAsr.compareTo(shafiiAsr) > 0);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // The rebooked alarm's hour and minute are formatted like a stored time to compare them.
        // The pending flag must be cleared once rebooking is done.
        assertEquals(hanafiAsr, String.format("%02d:%02d", alarm.get(Calendar.HOUR_OF_DAY), alarm.get(Calendar.MINUTE)));
        assertFalse(Util.alarmSchedulePending);
    }
}
