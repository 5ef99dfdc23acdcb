/*
 * Handles the broadcast that PrayerAlarmScheduler registers for each prayer. It reads the prayer
 * code from the intent, posts a notification for that prayer and at once re-arms the same prayer
 * for the following day, so each one-shot alarm repeats daily through this chain. sendNotification
 * builds the notification, picking a sound from the sound preferences and linking it to
 * ViewPagerActivity. Util.getInstance runs before any preference read, and rescheduling uses the
 * stored time of the prayer that fired.
 */
package com.calridex.android.prayertimesqibla.alarms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.calridex.android.prayertimesqibla.R;
import com.calridex.android.prayertimesqibla.ViewPagerActivity;
import com.calridex.android.prayertimesqibla.models.Prayers;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

public class PrayerAlarmReceiver extends BroadcastReceiver {
    private PrayerAlarmScheduler alarmScheduler;
    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        alarmScheduler = new PrayerAlarmScheduler();
        // Stays 999 when the intent has no prayer_code extra; unless some Prayers constant equals
        // 999, no case matches and nothing is shown or rescheduled.
        int prayer = 999;

        if (intent.hasExtra("prayer_code")) {
            prayer = intent.getIntExtra("prayer_code", 9);
        }

        // Called before the switch so the preference and prayer-time lookups below come after it;
        // its result is discarded.
        Util.getInstance(context);

        switch (prayer) {
            case Prayers.FAJAR:
                 // Every prayer uses notification id 0, so a new alert replaces one still showing
                 // from an earlier prayer.
                 sendNotification(context, 0, "Prayer Alert!", "Its Fajar time");
                // reSchedule true makes the scheduler always add a day: a Fajr alarm firing at
                // 04:50 with a 10-minute pre-alert for a 05:00 prayer is set again for 04:50
                // tomorrow.
                alarmScheduler.setAlarm(context, Prayers.FAJAR, Util.getParsedPrayerTime(Prayers.FAJAR), true);
                PreferenceUtil.setLog("FAJAR alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.FAJAR));
                break;

            case Prayers.SUNRISE:
                sendNotification(context, 0, "Prayer Alert!", "Its SUNRISE time");
                alarmScheduler.setAlarm(context, Prayers.SUNRISE, Util.getParsedPrayerTime(Prayers.SUNRISE), true);
                PreferenceUtil.setLog("SUNRISE alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.SUNRISE));
                break;

            case Prayers.DHUHR:
                sendNotification(context, 0, "Prayer Alert!", "Its DHUHR time");
                alarmScheduler.setAlarm(context, Prayers.DHUHR, Util.getParsedPrayerTime(Prayers.DHUHR), true);
                PreferenceUtil.setLog("DHUHR alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.DHUHR));
                break;

            case Prayers.ASR:
                sendNotification(context, 0, "Prayer Alert!", "Its ASR time");
                alarmScheduler.setAlarm(context, Prayers.ASR, Util.getParsedPrayerTime(Prayers.ASR), true);
                PreferenceUtil.setLog("ASR alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.ASR));
                break;

            case Prayers.SUNSET:
                sendNotification(context, 0, "Prayer Alert!", "Its SUNSET time");
                alarmScheduler.setAlarm(context, Prayers.SUNSET, Util.getParsedPrayerTime(Prayers.SUNSET), true);
                PreferenceUtil.setLog("SUNSET alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.SUNSET));
                break;

            case Prayers.MAGHRIB:
                sendNotification(context, 0, "Prayer Alert!", "Its MAGHRIB time");
                alarmScheduler.setAlarm(context, Prayers.MAGHRIB, Util.getParsedPrayerTime(Prayers.MAGHRIB), true);
                PreferenceUtil.setLog("MAGHRIB alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.MAGHRIB));

                break;

            case Prayers.ISHA:
                sendNotification(context, 0, "Prayer Alert!", "Its ISHA time");
                alarmScheduler.setAlarm(context, Prayers.ISHA, Util.getParsedPrayerTime(Prayers.ISHA), true);
                PreferenceUtil.setLog("ISHA alarm was reached and rescheduled to :"
                        + PreferenceUtil.getPrayerTime(Prayers.ISHA));
        }
    }

    /**
     * Posts a notification whose title and big-text body come from the arguments; notificationId
     * decides which earlier notification it replaces.
     */
    private void sendNotification(Context context, int notificationId, String title, String msg) {
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putExtra("time_flag", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one PendingIntent, with
        // its extras refreshed each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Stays null when sounds are disabled, so the builder is given no sound.
        Uri uri = null;
        if (PreferenceUtil.getEnableSounds()) {
            // Choices 0 and 1 play bundled raw resources through an android.resource URI; 2 and
            // any other value fall back to the default notification tone.
            switch (PreferenceUtil.getAlarmSoundChoice()) {
                case 0:
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/"
                            + R.raw.azan_mekkah);
                    break;

                case 1:
                    uri = Uri.parse("android.resource://" + context.getPackageName() + "/"
                            + R.raw.azan_medinah);
                    break;

                case 2:
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    break;

                default:
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setSound(uri)
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
