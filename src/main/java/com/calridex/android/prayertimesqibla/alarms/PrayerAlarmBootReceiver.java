/*
 * Re-arms prayer alarms after the device finishes booting, since AlarmManager alarms do not
 * survive a reboot: each prayer whose stored status is 1 is handed to PrayerAlarmScheduler for its
 * next occurrence.
 */
package com.calridex.android.prayertimesqibla.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

public class PrayerAlarmBootReceiver extends BroadcastReceiver {

    PrayerAlarmScheduler alarmScheduler = new PrayerAlarmScheduler();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BootReceiver Called >", "onReceive()");

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Log.i("BOOT_COMPLETED >>>", "onReceive()");

            // Called for its effect before any Util or PreferenceUtil lookups; the returned
            // instance is not kept.
            Util.getInstance(context);

            int[] alarmRecord = PreferenceUtil.getPrayersAlarmStatus();
            for (int i = 0; i <  alarmRecord.length; i++) {
                if (alarmRecord[i] == 1) {
                    // The array index is passed as the prayer code, and reSchedule false lets the
                    // scheduler choose today or tomorrow from the current clock.
                    alarmScheduler.setAlarm(context, i, Util.getParsedPrayerTime(i), false);
                    Log.i("Alarm set BootReceiver", "   " + i + " - " + PreferenceUtil.getPrayerTime(i));
                }
            }
        }
    }
}
