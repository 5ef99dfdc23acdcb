/*
 * Builds prayer times for every day of the current month at construction and shows one row per
 * day. getTime reads the coordinates and calculation settings from PreferenceUtil, asks PrayTime
 * for each day's time strings and wraps them with a locale-formatted date in a Prayers object. The
 * resulting list backs getCount, getItem and getView. Rows are inflated and themed only when no
 * recycled view is given, with a ViewHolder kept in the view's tag. The list is not refreshed
 * afterwards, so a new month or changed settings need a new adapter.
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

import com.calridex.android.prayertimesqibla.R;
import com.calridex.android.prayertimesqibla.models.PrayTime;
import com.calridex.android.prayertimesqibla.models.Prayers;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthAdapter extends BaseAdapter {

    /**
     * Used both for text styles in getView and for the locale date format in getFormattedDate.
     */
    Context context;
    /**
     * Scratch reference that getView points at the current row's item on every call before reading
     * it, so the empty instance from the constructor is not displayed.
     */
    Prayers prayerTime;
    private LayoutInflater inflater = null;
    /**
     * One entry per day of the month, index 0 being day 1, filled once by the constructor.
     */
    private ArrayList<Prayers> prayerTimeArray;

    private MonthAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public MonthAdapter(Context context, String[] values) {
        this(context);
        // Assigned before getTime is called on the next line, since building each day's date
        // string needs the context; swapping the two lines would leave it null during that build.
        this.context = context;
        prayerTimeArray = getTime();
        prayerTime = new Prayers();
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null; after construction it holds one entry per day of the
        // month, 28 to 31.
        return (prayerTimeArray != null) ? prayerTimeArray.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list, otherwise the day entry at i.
        return (prayerTimeArray != null && prayerTimeArray.size() > 0) ? prayerTimeArray.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a freshly inflated row is looked up and themed; a recycled row brings back its
        // holder through the tag, along with the styling it got when it was inflated.
        if (convertView == null) {
            // use our custom all days row to fit all the days
            convertView = inflater.inflate(R.layout.list_item30days, null);
            viewHolder = new ViewHolder();

            viewHolder.month_list_item  = (RelativeLayout) convertView.findViewById(R.id.month_list_item);
            viewHolder.textHeading      = (TextView) convertView.findViewById(R.id.textHeading);

            viewHolder.textFajar        = (TextView) convertView.findViewById(R.id.textFajar);
            viewHolder.textSunrise      = (TextView) convertView.findViewById(R.id.textSunrise);
            viewHolder.textDhuhr        = (TextView) convertView.findViewById(R.id.textDhuhr);
            viewHolder.textAsr          = (TextView) convertView.findViewById(R.id.textAsr);
            viewHolder.textSunset       = (TextView) convertView.findViewById(R.id.textSunset);
            viewHolder.textMaghrib      = (TextView) convertView.findViewById(R.id.textMaghrib);
            viewHolder.textIsha         = (TextView) convertView.findViewById(R.id.textIsha);

            viewHolder.textFajarTime        = (TextView) convertView.findViewById(R.id.textFajarTime);
            viewHolder.textSunriseTime      = (TextView) convertView.findViewById(R.id.textSunriseTime);
            viewHolder.textDhuhrTime        = (TextView) convertView.findViewById(R.id.textDhuhrTime);
            viewHolder.textAsrTime          = (TextView) convertView.findViewById(R.id.textAsrTime);
            viewHolder.textSunsetTime       = (TextView) convertView.findViewById(R.id.textSunsetTime);
            viewHolder.textMaghribTime      = (TextView) convertView.findViewById(R.id.textMaghribTime);
            viewHolder.textIshaTime         = (TextView) convertView.findViewById(R.id.textIshaTime);

            // Theme 0 uses brown heading and text styles; 1 and 2 set green or blue backgrounds
            // with white text; any other value leaves the layout's own styles.
            switch (PreferenceUtil.getSelectedTheme()) {
                case 0:
                    // brown theme selected
                    viewHolder.month_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BROWN));

                    viewHolder.textHeading.setBackgroundResource(R.drawable.items_heading_bg_brown);
                    viewHolder.textHeading.setTextAppearance(context, R.style.listViewHeadingStyle_brown);

                    viewHolder.textFajar.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textSunrise.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textDhuhr.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textAsr.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textSunset.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textMaghrib.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textIsha.setTextAppearance(context, R.style.list_item_text_brown);

                    viewHolder.textFajarTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textSunriseTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textDhuhrTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textAsrTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textSunsetTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textMaghribTime.setTextAppearance(context, R.style.list_item_text_brown);
                    viewHolder.textIshaTime.setTextAppearance(context, R.style.list_item_text_brown);
                    break;
                case 1:
                    // green theme selected
                    viewHolder.month_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_GREEN));

                    viewHolder.textHeading.setBackgroundResource(R.drawable.items_heading_bg_green);
                    viewHolder.textHeading.setTextAppearance(context, R.style.listViewHeadingStyle_white);

                    viewHolder.textFajar.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunrise.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textDhuhr.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textAsr.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunset.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textMaghrib.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textIsha.setTextAppearance(context, R.style.list_item_text_white);

                    viewHolder.textFajarTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunriseTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textDhuhrTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textAsrTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunsetTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textMaghribTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textIshaTime.setTextAppearance(context, R.style.list_item_text_white);
                    break;
                case 2:
                    // blue theme selected
                    viewHolder.month_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BLUE));

                    viewHolder.textHeading.setBackgroundResource(R.drawable.items_heading_bg_blue);
                    viewHolder.textHeading.setTextAppearance(context, R.style.listViewHeadingStyle_white);

                    viewHolder.textFajar.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunrise.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textDhuhr.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textAsr.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunset.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textMaghrib.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textIsha.setTextAppearance(context, R.style.list_item_text_white);

                    viewHolder.textFajarTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunriseTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textDhuhrTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textAsrTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textSunsetTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textMaghribTime.setTextAppearance(context, R.style.list_item_text_white);
                    viewHolder.textIshaTime.setTextAppearance(context, R.style.list_item_text_white);
                    break;
                default:
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text is rebound on every call because a recycled row still shows the day it displayed
        // before. Indices 0 to 6 of the day's times go to the Fajr through Isha value views, in
        // the same order as the offsets array in getTime.
        prayerTime = prayerTimeArray.get(position);

        viewHolder.textHeading.setText(prayerTime.getDate());
        viewHolder.textFajarTime.setText(prayerTime.getTime(0));
        viewHolder.textSunriseTime.setText(prayerTime.getTime(1));
        viewHolder.textDhuhrTime.setText(prayerTime.getTime(2));
        viewHolder.textAsrTime.setText(prayerTime.getTime(3));
        viewHolder.textSunsetTime.setText(prayerTime.getTime(4));
        viewHolder.textMaghribTime.setText(prayerTime.getTime(5));
        viewHolder.textIshaTime.setText(prayerTime.getTime(6));

        return convertView;
    }

    /**
     * For a 30-day month this calls getMonthPrayerTimes 30 times with one configured PrayTime
     * object and returns 30 entries in day order. It only reads preferences and the clock, so
     * calling it again builds a fresh list without changing the one the adapter holds.
     */
    public ArrayList<Prayers> getTime() {

        // Both coordinates come from one preference array, picked by the Util.LAT and Util.LONG
        // indices, and each goes through Util.roundDouble with 2 before use.
        double[] locationCoordinates = PreferenceUtil.getLocationCoordinates();
        double lat = Util.roundDouble(locationCoordinates[Util.LAT], 2);
        double lng = Util.roundDouble(locationCoordinates[Util.LONG], 2);
        // offset in hours, fractional for half-hour zones; set again for each day below
        double timezone = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / 3600000.0;

        // time format (Time12, Time24)
        PrayTime prayers = new PrayTime();
        // Time12 decides the form of every time string later placed in the rows.
        prayers.setTimeFormat(prayers.Time12);

        // The calculation method and the Asr juristic method follow the user's preferences, read
        // once per getTime call; changing them later does not affect this adapter's list.
        prayers.setCalcMethod(PreferenceUtil.getPrayerCalcMethod());
        prayers.setAsrJuristic(PreferenceUtil.getAsarCalcMethod());


        // The high-latitude adjustment is fixed to the angle-based setting, not taken from
        // preferences.
        prayers.setAdjustHighLats(prayers.AngleBased);
        // All seven offsets are zero, one per time, in the order the comment lists.
        int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
        prayers.tune(offsets);


        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // getActualMaximum gives the length of the current month, for example 28 or 29 for
        // February and 31 for March, so the loop covers exactly that many days.
        int maxDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        ArrayList<Prayers> monthArray = new ArrayList<Prayers>();
        for (int i = 1; i <= maxDaysInMonth; i++) {
            // cal keeps today's date, and only the day number i changes per call. timezone is the
            // offset at noon of day i, including daylight saving, so days on either side of a clock
            // change each get their own. For a +5:30 zone it is 19800000 / 3600000.0 = 5.5; integer
            // division would give 5.
            Calendar day = (Calendar) cal.clone();
            day.set(Calendar.DAY_OF_MONTH, i);
            day.set(Calendar.HOUR_OF_DAY, 12);
            timezone = day.getTimeZone().getOffset(day.getTimeInMillis()) / 3600000.0;
            // The unchanged cal and the day number i are passed separately; the day-adjusted clone
            // only serves to compute timezone.
            String[] prayerTimes = prayers.getMonthPrayerTimes(cal, i, lat, lng, timezone);
            Prayers prayerTime = new Prayers();
            prayerTime.setPrayersTime(prayerTimes);
            // The heading date is built from cal's year and month together with day i.
            prayerTime.setDate(getFormattedDate(cal, i));
            monthArray.add(prayerTime);
        }

        return monthArray;
    }

    /**
     * Builds a day/month/year string, parses it back with the dd/MM/yyyy pattern and formats the
     * resulting Date with the device's date format. Example: day 7 with Calendar.MONTH 0 gives
     * month 1 and the string "7/1/" followed by the year; SimpleDateFormat accepts single digits
     * under dd and MM, and the output follows the user's locale and settings.
     */
    private String getFormattedDate(Calendar cal, int day) {
        int year    = cal.get(Calendar.YEAR);
        int month   = cal.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so one is added to match the MM field of the pattern.
        month = month + 1;
        String dateString = day + "/" + month + "/" + year;
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatDate.parse(dateString);
        } catch (ParseException e) {
        }
        // Depends on the context field, which the constructor sets before getTime runs.
        DateFormat format = android.text.format.DateFormat.getDateFormat(context);

        return format.format(date);
    }

    String getDay (Calendar calendar) {
        String day = null;

        final int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfTheWeek) {
            case Calendar.MONDAY:
                day = "Monday";
                break;
            default:
                break;
        }
        return day;
    }

    /**
     * Child views found once at inflation and reused by every later bind of the same row.
     */
    private static class ViewHolder {
        private RelativeLayout month_list_item;
        private TextView textHeading;
        private TextView textFajar;
        private TextView textSunrise;
        private TextView textDhuhr;
        private TextView textAsr;
        private TextView textSunset;
        private TextView textMaghrib;
        private TextView textIsha;
        private TextView textFajarTime;
        private TextView textSunriseTime;
        private TextView textDhuhrTime;
        private TextView textAsrTime;
        private TextView textSunsetTime;
        private TextView textMaghribTime;
        private TextView textIshaTime;
    }
}
