/*
 * Turns a prayer's hour and minute into the next wall-clock trigger time and registers it as an
 * RTC_WAKEUP alarm aimed at PrayerAlarmReceiver, using the prayer code as request code so each
 * prayer has at most one pending alarm and setting it again replaces it. The boot receiver calls
 * setAlarm with reSchedule false, while PrayerAlarmReceiver calls it with true after an alarm
 * fires. Setting an alarm enables PrayerAlarmBootReceiver; cancelAlarm disables it once the stored
 * statuses show no prayer turned on. Pre-alert minutes from preferences shift the trigger earlier.
 */
package com.calridex.android.prayertimesqibla.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calridex.android.prayertimesqibla.models.Prayers;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import java.util.Calendar;

/**
 * Defines the scheduling of alarms with the AlarmManager service
 */
public class PrayerAlarmScheduler {
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private int day;
    private int month;
    private int year;
    Context context;

    /**
     * time holds the hour at Util.HOUR and the minute at Util.MINUTE in 24-hour form, as compared
     * with HOUR_OF_DAY below.
     */
    public void setAlarm(Context context, int prayer, int[] time, boolean reSchedule) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();

        // Now is moved forward by the pre-alert before the comparison, so a prayer whose alert
        // moment has passed counts as past: with a 10-minute pre-alert at 12:55 and Dhuhr at
        // 13:00, the calendar reads 13:05, the minute test moves it to tomorrow, and after the
        // subtraction below the alarm is 12:50 tomorrow.
        if (PreferenceUtil.getPreAlertTime() > 0) {
            calendar.add(Calendar.MINUTE, PreferenceUtil.getPreAlertTime());
        }

        // Adjust to next day if necessary
        if (reSchedule) {
            // After an alarm fires, that prayer always moves to the next day, whatever the clock
            // says.
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        } else if (calendar.get(Calendar.HOUR_OF_DAY) > time[Util.HOUR]) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        } else if (calendar.get(Calendar.HOUR_OF_DAY) == time[Util.HOUR]) {
            if (calendar.get(Calendar.MINUTE) > time[Util.MINUTE]) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);

            } else if (calendar.get(Calendar.MINUTE) == time[Util.MINUTE]){
                // A prayer falling in the current minute is also treated as passed and goes to
                // tomorrow; seconds are not compared.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // Only the time of day is replaced here; the date chosen above, which may already have
        // rolled past midnight from the pre-alert addition, is kept.
        calendar.set(Calendar.HOUR_OF_DAY, time[Util.HOUR]);
        calendar.set(Calendar.MINUTE, time[Util.MINUTE]);
        calendar.set(Calendar.SECOND, 0);

        if (PreferenceUtil.getPreAlertTime() > 0) {
            // Undoes the forward shift so the alarm fires the pre-alert minutes before the prayer
            // time.
            calendar.add(Calendar.MINUTE, -PreferenceUtil.getPreAlertTime());
        }

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, PrayerAlarmReceiver.class);

        // All cases do the same work and differ only in log text; a code outside these cases sets
        // no alarm, though the boot receiver below is still enabled.
        switch (prayer) {
            case Prayers.FAJAR:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // set takes a single trigger time and does not repeat, which is why
                // PrayerAlarmReceiver re-arms each prayer after it fires.
                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),alarmIntent);

                PreferenceUtil.setLog("FAJAR alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.FAJAR));
                break;
            case Prayers.SUNRISE:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);

                PreferenceUtil.setLog("SUNRISE alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.SUNRISE));

                break;
            case Prayers.DHUHR:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                PreferenceUtil.setLog("DHUHR alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.DHUHR));
                break;
            case Prayers.ASR:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                PreferenceUtil.setLog("ASR alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.ASR));
                break;
            case Prayers.SUNSET:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                PreferenceUtil.setLog("SUNSET alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.SUNSET));
                break;
            case Prayers.MAGHRIB:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                PreferenceUtil.setLog("MAGHRIB alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.MAGHRIB));
                break;
            case Prayers.ISHA:
                intent.putExtra("prayer_code", prayer);
                alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                PreferenceUtil.setLog("ISHA alarm was set to :"
                        + PreferenceUtil.getPrayerTime(Prayers.ISHA));
                break;
        }

        // DONT_KILL_APP keeps the running app process alive while the component state changes.
        ComponentName receiver = new ComponentName(context, PrayerAlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * The boot receiver is disabled only if this prayer's stored status was already written as off
     * before this call; a status still at 1 leaves it enabled.
     */
    public void cancelAlarm(Context context, int prayer) {
        if (alarmMgr == null) {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // The intent carries no extra, but PendingIntent matching ignores extras, so the same
        // component and request code find the alarm that setAlarm registered for this prayer.
        Intent intent = new Intent(context, PrayerAlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, prayer, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(alarmIntent);

        // The boot receiver is turned off only once no prayer's alarm is left on.
        for (int status : PreferenceUtil.getPrayersAlarmStatus()) {
            if (status == 1) {
                return;
            }
        }

        ComponentName receiver = new ComponentName(context, PrayerAlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
