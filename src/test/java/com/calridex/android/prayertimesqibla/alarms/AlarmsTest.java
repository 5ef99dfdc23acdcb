/*
 * Tests the alarm flow through the app. The Today page's clock button stores a prayer's alarm flag
 * and books it with AlarmManager. PrayerAlarmReceiver posts a notification and books the same
 * prayer for the next day. PrayerAlarmBootReceiver rebooks the enabled prayers, and
 * PrayerAlarmScheduler turns that boot receiver on and off. Times go through PreferenceUtil as
 * 24-hour "HH:mm" strings and flags as a 0/1 array per prayer. ShadowAlarmManager's
 * getNextScheduledAlarm removes the alarm it returns, so tests also call it to clear an earlier
 * booking.
 */
package com.calridex.android.prayertimesqibla.alarms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.AppFixture;
import com.calridex.android.prayertimesqibla.ApplicationLog;
import com.calridex.android.prayertimesqibla.R;
import com.calridex.android.prayertimesqibla.TodayFragment;
import com.calridex.android.prayertimesqibla.ViewPagerActivity;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AlarmsTest extends AppFixture {

    /**
     * Trigger times are compared in whole minutes, dividing milliseconds by this.
     */
    private static final long MINUTE = 60 * 1000;

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The clock button of the Today page's row for prayer, as the list draws it */
    private static TextView clock(ViewPagerActivity activity, int prayer) {
        ListView list = (ListView) page(activity, TodayFragment.class).getView().findViewById(R.id.list);
        return (TextView) list.getAdapter().getView(prayer, null, list).findViewById(R.id.clock_symbol);
    }

    private static int icon(View clock) {
        // The clock's state is read as the drawable resource its background was made from.
        return shadowOf(clock.getBackground()).getCreatedFromResId();
    }

    /** Minutes since the epoch of the next time the clock shows hh:mm after now plus the pre-alert */
    private static long nextAt(String hhmm, int preAlert) {
        Calendar at = Calendar.getInstance();
        String[] time = hhmm.split(":");
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        at.set(Calendar.SECOND, 0);
        // The prayer moves to tomorrow when it is not later than now plus the pre-alert. For
        // example, at 12:00 with a 10-minute pre-alert, a 12:05 prayer is tomorrow's.
        if (at.getTimeInMillis() <= System.currentTimeMillis() + preAlert * MINUTE) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Returns the prayer's minute, not the alarm's, so callers subtract the pre-alert.
        return at.getTimeInMillis() / MINUTE;
    }

    @Test
    public void aRowsClockSetsItsPrayersAlarmLessThePreAlertAndCancelsIt() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        // With a 10-minute pre-alert, Asr's alarm (row 3) fires 10 minutes before the next Asr.
        PreferenceUtil.savePreAlertTime(10);
        ViewPagerActivity activity = launch();
        TextView clock = clock(activity, 3);
        assertEquals(R.drawable.clock_symbol_off, icon(clock));

        clock.performClick();
        assertEquals(1, PreferenceUtil.getPrayersAlarmStatus()[3]);
        assertEquals(R.drawable.clock_symbol_on_brown, icon(clock));
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Exactly one RTC_WAKEUP alarm is booked, 10 minutes before the next Asr.
        assertEquals(nextAt(PreferenceUtil.getPrayerTime(3), 10) - 10, scheduled.get(0).triggerAtTime / MINUTE);
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);

        // Asr's row drawn again for Sunset shows Sunset's alarm, which is off.
        ListView list = (ListView) page(activity, TodayFragment.class).getView().findViewById(R.id.list);
        // Reusing Asr's drawn row as the convert view for Sunset (4) must redraw the icon from
        // Sunset's own flag, not keep Asr's on state.
        View sunset = list.getAdapter().getView(4, clock(activity, 3).getRootView(), list);
        assertEquals(R.drawable.clock_symbol_off, icon(sunset.findViewById(R.id.clock_symbol)));

        // A second click clears the flag, resets the icon and cancels the alarm.
        clock.performClick();
        assertEquals(0, PreferenceUtil.getPrayersAlarmStatus()[3]);
        assertEquals(R.drawable.clock_symbol_off, icon(clock));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRowWithNoTimeShowsTheToastAndStaysOff() {
        // So near the pole most of the day's times cannot be had
        Util.saveLocationEntry("Pole", "", new double[]{89.9, 0});
        ViewPagerActivity activity = launch();
        int prayer = 0;
        // Finds the first prayer whose stored time Util.isTimeValid rejects. The loop relies on
        // such a time existing at this latitude.
        while (Util.isTimeValid(PreferenceUtil.getPrayerTime(prayer))) {
            prayer++;
        }

        clock(activity, prayer).performClick();
        // Clicking that row shows a toast starting "Invalid Time!", and neither sets the flag nor
        // books an alarm.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Time!"));
        assertEquals(0, PreferenceUtil.getPrayersAlarmStatus()[prayer]);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theFiredAlarmNotifiesWithTheChosenSoundAndBooksTheSamePrayerForTomorrow() {
        // No activity is launched, and the receiver works from the stored Dhuhr time alone.
        PreferenceUtil.savePrayerTime(2, "12:30");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String azans = "android.resource://" + app.getPackageName() + "/";
        // These are the expected sounds for choices 0, 1 and 2: the two raw azans as
        // android.resource URIs, then the default notification sound.
        Uri[] sounds = {Uri.parse(azans + R.raw.azan_mekkah), Uri.parse(azans + R.raw.azan_medinah),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)};

        for (int choice = 0; choice <= 3; choice++) {
            // The fourth time is muted: the Settings checkbox stores sounds off.
            PreferenceUtil.saveAlarmSoundChoice(Math.min(choice, 2));
            // On the fourth pass the sound choice is capped at 2, but sounds are off, so the
            // notification must have no sound.
            PreferenceUtil.saveEnableSounds(choice < 3);
            app.sendBroadcast(new Intent(app, PrayerAlarmReceiver.class).putExtra("prayer_code", 2));
            idle();

            // Each pass reads notification id 0. Tapping it opens the launcher on page 0, Today.
            Notification notification = shadowOf(notifications).getNotification(0);
            assertEquals("Prayer Alert!", shadowOf(notification).getContentTitle());
            assertEquals("Its DHUHR time", shadowOf(notification).getContentText());
            assertEquals(choice < 3 ? sounds[choice] : null, notification.sound);
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ViewPagerActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(0, tap.getIntExtra("time_flag", -1));

            // The receiver books exactly one alarm, at 12:30 tomorrow. The null check proves there
            // is no second one, and the removal leaves the shadow empty for the next pass.
            ScheduledAlarm next = alarms().getNextScheduledAlarm();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 12);
            tomorrow.set(Calendar.MINUTE, 30);
            assertEquals(tomorrow.getTimeInMillis() / MINUTE, next.triggerAtTime / MINUTE);
            assertNull(alarms().getNextScheduledAlarm());
        }
    }

    @Test
    public void bootBooksEveryEnabledPrayerAgain() {
        PreferenceUtil.savePrayerTime(0, "05:10");
        PreferenceUtil.savePrayerTime(4, "17:45");
        PreferenceUtil.savePrayerTime(6, "19:20");
        PreferenceUtil.savePrayerAlarm(0, 1);
        PreferenceUtil.savePrayerAlarm(6, 1);
        PackageManager packages = app.getPackageManager();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The system hands BOOT_COMPLETED to the receivers the manifest declares for it, and
        // that one stays off until an alarm is booked.
        assertTrue(packages.queryBroadcastReceivers(boot, 0).isEmpty());
        // Booking Isha (6) at 19:20 turns the boot receiver on. The booking itself is removed with
        // getNextScheduledAlarm, so only the boot's bookings are counted.
        new PrayerAlarmScheduler().setAlarm(app, 6, new int[]{19, 20}, false);
        assertEquals(PrayerAlarmBootReceiver.class.getName(),
                packages.queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        alarms().getNextScheduledAlarm();

        // Boot books only prayers 0 and 6, whose flags are 1; Sunset has a time but no flag.
        // Sorting both lists makes the check independent of booking order.
        new PrayerAlarmBootReceiver().onReceive(app, boot);
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long[] expected = {nextAt("05:10", 0), nextAt("19:20", 0)};
        long[] actual = {scheduled.get(0).triggerAtTime / MINUTE, scheduled.get(1).triggerAtTime / MINUTE};
        Arrays.sort(expected);
        Arrays.sort(actual);
        assertArrayEquals(expected, actual);

        // Switching one prayer off leaves the receiver on while another is still on.
        PreferenceUtil.savePrayerAlarm(0, 0);
        // The flag is saved as 0 before cancelAlarm. The receiver stays on while Isha's flag is
        // still 1 and turns off once no flag is set.
        new PrayerAlarmScheduler().cancelAlarm(app, 0);
        assertEquals(1, packages.queryBroadcastReceivers(boot, 0).size());
        PreferenceUtil.savePrayerAlarm(6, 0);
        new PrayerAlarmScheduler().cancelAlarm(app, 6);
        assertTrue(packages.queryBroadcastReceivers(boot, 0).isEmpty());
    }

    @Test
    public void theApplicationLogShowsWhatWasLoggedUntilCleared() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity activity = launch();
        // Fajr's alarm is set by click and then fired once, so the log gains the location entry
        // and Fajr's lines.
        clock(activity, 0).performClick();
        app.sendBroadcast(new Intent(app, PrayerAlarmReceiver.class).putExtra("prayer_code", 0));
        idle();

        shadowOf(activity).clickMenuItem(4);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ApplicationLog log = Robolectric.buildActivity(ApplicationLog.class, intent).setup().get();
        String fajr = PreferenceUtil.getPrayerTime(0);
        String text = ((TextView) log.findViewById(R.id.txtLog)).getText().toString();
        // The whole log is matched exactly, spacing and newlines included, with each line carrying
        // Fajr's stored time.
        assertEquals("- New Location added :\nKarachi\n- 24.86\n- 67.01 \n- - - - - - - - - - - - - - - -\n\n\n"
                + "FAJAR alarm was set to :" + fajr + "\n"
                + "FAJAR alarm was set to :" + fajr + "\n"
                + "FAJAR alarm was reached and rescheduled to :" + fajr + "\n", text);

        log.findViewById(R.id.clearLog).performClick();
        // Clearing replaces the log with its placeholder text.
        assertEquals(" - Application Log will show here.", ((TextView) log.findViewById(R.id.txtLog)).getText().toString());
    }

    @Test
    public void theSchedulersDayRuleWithAndWithoutAPreAlert() {
        // {minutes from now to the prayer, pre-alert, minutes from the prayer to the alarm}
        int[][] cases = {{10, 0, 0}, {-1, 0, 24 * 60}, {10, 5, -5}, {10, 15, 24 * 60 - 15}};
        // Cases: 10 minutes ahead with no pre-alert fires at the prayer. A minute ago moves to
        // tomorrow, +1440. A 5-minute pre-alert fires 5 early. With a 15-minute pre-alert, 15
        // early would be past, so it is tomorrow less 15.
        for (int[] c : cases) {
            PreferenceUtil.savePreAlertTime(c[1]);
            Calendar prayer = Calendar.getInstance();
            prayer.add(Calendar.MINUTE, c[0]);
            // The scheduler is given only an hour and minute and works out the day itself.
            new PrayerAlarmScheduler().setAlarm(app, 1,
                    new int[]{prayer.get(Calendar.HOUR_OF_DAY), prayer.get(Calendar.MINUTE)}, false);
            // The expected trigger is the prayer's minute plus the case's offset. Both sides are
            // cut to whole minutes, so seconds don't matter.
            assertEquals(prayer.getTimeInMillis() / MINUTE + c[2],
                    alarms().getNextScheduledAlarm().triggerAtTime / MINUTE);
        }
    }
}
