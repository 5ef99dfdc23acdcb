/*
 * Builds the rows of today's prayer list and lets the user switch an alarm on or off for each
 * prayer from its row. The constructor calculates today's times once with PrayTime, using the
 * stored coordinates, calculation preferences and the device's current UTC offset. It saves each
 * 24-hour time to preferences and keeps a 12-hour copy for display. getView recycles rows through
 * a ViewHolder, colours them by the selected theme and binds a clock icon whose click flips the
 * stored alarm status, then schedules or cancels the alarm. getTime must run before any other
 * call, since getCount, getView and the click handler read the fields it fills.
 */
package com.calridex.android.prayertimesqibla.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.prayertimesqibla.R;
import com.calridex.android.prayertimesqibla.alarms.PrayerAlarmScheduler;
import com.calridex.android.prayertimesqibla.models.PrayTime;
import com.calridex.android.prayertimesqibla.models.PrayerClass;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TodayAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<PrayerClass> prayerTimeArray;
    private PrayerClass prayerObj;

    boolean is_btn_checked = true;
    /**
     * Values compared against and written into the stored per-prayer alarm status array.
     */
    private final int ON = 1;
    private final int OFF = 0;
    final int HOUR = 0;
    final int MINUTE = 1;

    Context context;

    /**
     * Only prepares the inflater; the public constructor chains here first, so the inflater exists
     * before any row is inflated.
     */
    private TodayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * getItem returns entries from this fixed seven-name array, while the displayed row text comes
     * from the names PrayTime returns.
     */
    private String[] values = {"Fajar", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha", "Qiyam"};

    /**
     * Times are calculated once here, so the list keeps the day and preferences of this moment
     * until a new adapter is built; prayerObj starts as a placeholder that getView overwrites for
     * each row.
     */
    public TodayAdapter(Context context, String[] values) {
        this(context);
        this.context = context;
        prayerTimeArray = getTime();
        prayerObj = new PrayerClass("");
    }

    @Override
    public int getCount() {
        // The row count is the number of names PrayTime returned, or zero while getTime has not
        // filled prayerNames.
        return prayerNames != null ? prayerNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return prayerNames != null && prayerNames.size() > 0 ? values[position] : null;
    }

    @Override
    public long getItemId(int position) {

        // Row ids are simply their positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A view is inflated only when none is offered for recycling; the holder is kept in the
        // view's tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_list_item_today, null);
            holder = new ViewHolder();
            holder.list_item_bg = convertView.findViewById(R.id.list_item_bg);
            holder.prayerName = convertView.findViewById(R.id.prayerName);
            holder.prayerTime = convertView.findViewById(R.id.prayerTime);
            holder.clock_symbol = convertView.findViewById(R.id.clock_symbol);
            holder.textValueNow = convertView.findViewById(R.id.textValueNow);
            holder.textValueNext = convertView.findViewById(R.id.textValueNext);
            holder.txt_alarm = convertView.findViewById(R.id.txt_alarm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Changing font color according to background colour
        // Like the text below, the theme colours and the alarm icon are set on every call,
        // because a recycled row may now show another position.
        switch (PreferenceUtil.getSelectedTheme()) {
            case 0:
                // Even and odd positions alternate between two colours per theme, e.g. position 3
                // takes the second colour.
                if (position % 2 == 0)
                    convertView.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BROWN));
                else
                    convertView.setBackgroundColor(Color.parseColor("#5a3a17"));

                holder.prayerName.setTextAppearance(context, R.style.list_item_text_brown);
                holder.prayerTime.setTextAppearance(context, R.style.list_item_text_brown);
                break;
            case 1:
                if (position % 2 == 0)
                    convertView.setBackgroundColor(Color.parseColor("#7cad25"));
                else
                    convertView.setBackgroundColor(Color.parseColor("#5f8320"));

                holder.prayerName.setTextAppearance(context, R.style.list_item_text_off_white);
                holder.prayerTime.setTextAppearance(context, R.style.list_item_text_off_white);
                break;
            case 2:
                if (position % 2 == 0)
                    convertView.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BLUE));
                else
                    convertView.setBackgroundColor(Color.parseColor("#2b6db6"));

                holder.prayerName.setTextAppearance(context, R.style.list_item_text_off_white);
                holder.prayerTime.setTextAppearance(context, R.style.list_item_text_off_white);
                break;

            // An unknown theme index leaves the background and text style as inflated, or as last
            // set on a recycled view.
            default:
                break;
        }
        // The stored status array is indexed by row position, so it needs an entry for every row
        // shown.
        if (PreferenceUtil.getPrayersAlarmStatus()[position] == ON) {
            switch (PreferenceUtil.getSelectedTheme()) {
                case 0:
                    holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on_brown);
                    break;

                case 1:
                    holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on_green);
                    break;

                case 2:
                    holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on);
                    break;
                // Any other theme index shows the same on-icon as theme 2.
                default:
                    holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on);
                    break;
            }
        } else
            holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_off);

        // Text and click listener are rebound on every call, because a recycled view
        // may now show another position.
        prayerObj = prayerTimeArray.get(position);
        holder.prayerName.setText(prayerObj.getPrayerName());
        holder.prayerTime.setText(prayerObj.getPrayerTime());

        // The click reads the alarm status from preferences at click time, not the value seen when
        // the row was bound, so repeated taps toggle correctly.
        holder.clock_symbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtil.getPrayersAlarmStatus()[position] == ON)   // If Alarm is currently ON
                {
                    // Switch it off now!
                    holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_off);
                    PreferenceUtil.savePrayerAlarm(position, OFF);      // Save new alarm status in Shared Preferences
                    cancelAlarm(position);                              // Cancel the alarm too.
                } else  // If Alarm is currently OFF
                {
                    // An alarm is switched on only for a valid stored 24-hour time; otherwise the
                    // status stays off and only a toast is shown.
                    if (Util.isTimeValid(prayerTime24[position])) {
                        setAlarm(prayerTime24[position], position);                   // Set the alarm
                        PreferenceUtil.savePrayerAlarm(position, ON);      // Save new alarm status in Shared Preferences

                        // Unlike the binding code above, only themes 0 and 1 are named here; every
                        // other theme takes the default icon.
                        switch (PreferenceUtil.getSelectedTheme()) {
                            case 0:
                                holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on_brown);
                                break;

                            case 1:
                                holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on_green);
                                break;

                            default:
                                holder.clock_symbol.setBackgroundResource(R.drawable.clock_symbol_on);
                                break;
                        }
                    } else {
                        Toast.makeText(context, "Invalid Time! Please make sure your location coordinates are valid. ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The first getView call after the flag is set reschedules all alarms and clears the flag,
        // so the work runs once per request, after getTime has saved this day's times.
        if (Util.alarmSchedulePending) {
            Util.scheduleAllAlarms();
            Util.alarmSchedulePending = false;
        }


        return convertView;
    }

    //------------GETTING TIME-------------//
    String[] prayerTime24;
    ArrayList<String> prayerTimes;
    ArrayList<String> prayerNames;
    public static int Now = 0;
    int nowPosition, nextPosition;

    /**
     * Coordinates pass through Util.roundDouble with two decimals before calculation.
     */
    public ArrayList<PrayerClass> getTime() {
        double[] locationCordinates = PreferenceUtil.getLocationCoordinates();
        double latitude = Util.roundDouble(locationCordinates[Util.LAT], 2);
        double longitude = Util.roundDouble(locationCordinates[Util.LONG], 2);
        // Get Current Timezone (in hours, keeping fractional offsets)
        double timezone = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / (60 * 60 * 1000.0);

        //================ Set User Preferences ===========================//
        PrayTime prayers = new PrayTime();
        // The 24-hour format yields the "HH:mm" strings that convertToTime12 parses and that are
        // stored for alarms.
        prayers.setTimeFormat(prayers.Time24);
        prayers.setCalcMethod(PreferenceUtil.getPrayerCalcMethod());    // Set Calculation Method
        prayers.setAsrJuristic(PreferenceUtil.getAsarCalcMethod());        // Set Juristic Method for Asr
        prayers.setAdjustHighLats(PreferenceUtil.getFajarAdjustmentMethod()); // Set Method for adjusting times for higher latitudes

        // Seven zero offsets leave every calculated time untuned.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0};
        prayers.tune(offsets);

        // ================ Getting Prayer Timings  ============================//
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        ArrayList<PrayerClass> prayerArray = new ArrayList<PrayerClass>();

        prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
        prayerNames = prayers.getTimeNames();

        // Indexed by row position in the click handler, so it keeps the 24-hour strings in
        // PrayTime's order.
        prayerTime24 = new String[prayerTimes.size()];

        for (int i = 0; i < prayerTimes.size(); i++) {
            PrayerClass prayerClass = new PrayerClass("");
            prayerTime24[i] = prayerTimes.get(i);
            // Stored at once, so Now/Next and a pending reschedule read this day's times, not
            // those of the location or method shown before.
            PreferenceUtil.savePrayerTime(i, prayerTime24[i]);
            prayerClass.setPrayerTime(convertToTime12(prayerTimes.get(i)));
            prayerClass.setPrayerName(prayerNames.get(i));
            prayerArray.add(prayerClass);
        }

        return prayerArray;
    }

    /**
     * Turns a 24-hour "HH:mm" string into the default locale's 12-hour form, e.g. "13:05" becomes
     * "01:05 PM" in an English locale.
     */
    private String convertToTime12(String _24HourTime) {
        SimpleDateFormat _24HourSDF, _12HourSDF = null;
        Date _24HourDt = null;
        String time12;

        // The "-----" placeholder is returned unchanged instead of being parsed.
        if (_24HourTime.equals("-----")) {
            time12 = _24HourTime;
        } else {
            try {
                _24HourSDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
                _12HourSDF = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                _24HourDt = _24HourSDF.parse(_24HourTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            time12 = _12HourSDF.format(_24HourDt);
        }
        return time12;
    }


    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private static class ViewHolder {
        private TextView prayerName;
        private TextView prayerTime;
        private TextView textValueNow;
        private TextView textValueNext;
        private TextView clock_symbol;
        private TextView txt_alarm;
        private RelativeLayout list_item_bg;

    }

    /**
     * Created on the first setAlarm or cancelAlarm call and reused after that.
     */
    PrayerAlarmScheduler alarmScheduler;

    /**
     * The prayer index identifies the alarm, the same index cancelAlarm passes, and the time is
     * checked again before it is parsed and scheduled.
     */
    private void setAlarm(String time, int prayer) {
        if (alarmScheduler == null)
            alarmScheduler = new PrayerAlarmScheduler();

        if (Util.isTimeValid(time))
            // Set the alarm
            alarmScheduler.setAlarm(context, prayer, Util.getParsedPrayerTime(time), false);
        else
            Toast.makeText(context, "Invalid Time! Please make sure your location coordinates are valid. ", Toast.LENGTH_LONG).show();
    }

    /**
     * Cancels by the prayer index that setAlarm scheduled with, so both must use the same row
     * position.
     */
    private void cancelAlarm(int prayer) {
        if (alarmScheduler == null)
            alarmScheduler = new PrayerAlarmScheduler();

        // Cancel the alarm
        alarmScheduler.cancelAlarm(context, prayer);
    }
}
