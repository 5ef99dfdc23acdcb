/*
 * Feeds a list view with one row per entry of a fixed six-year table, each row showing a year
 * heading and seven date strings. The public constructor loads a date table and a name list from
 * Util once, and getView reads the row position from both the year array and the date table, so
 * all of them must cover positions 0 to 5. Row views are inflated and themed only when no recycled
 * view is offered. A ViewHolder stored as the view's tag lets later calls skip the findViewById
 * lookups. The theme is read from PreferenceUtil at inflation time.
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
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

/**
 * The row count is a constant rather than taken from the data, so getCount, islamicYear and the
 * rows of eventsDates have to be changed together.
 */
public class EventsAdapter extends BaseAdapter {

    /**
     * Set by the public constructor right after the private one runs; getView passes it to every
     * setTextAppearance call.
     */
    Context context;
    private LayoutInflater inflater = null;
    /**
     * Indexed as eventsDates[position][column], with columns 0 to 6 filling the seven time views
     * of a row, so every row needs at least seven entries.
     */
    String[][] eventsDates = null;
    /**
     * Only getItem reads these names; getView does not draw them in the row.
     */
    String[] eventsNames = null;

    /**
     * Heading prefix per row: position 0 shows "1435  Islamic Events" and position 5 shows "1440
     * Islamic Events". Its six entries match the value getCount returns.
     */
    String[] islamicYear = {
            "1435", "1436", "1437", "1438", "1439", "1440"
    };


    /**
     * Only resolves the inflater; the public constructor chains here and then fills the remaining
     * fields.
     */
    private EventsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    /**
     * Both data arrays come from Util once, at construction, and are not reloaded afterwards, so
     * showing different data means building a new adapter.
     */
    public EventsAdapter(Context context, String[] values) {
        this(context);
        this.context = context;
        eventsDates = Util.getEventsDates();
        eventsNames = Util.getEventsNames();
    }

    @Override
    public int getCount() {
        // Fixed at six, one per entry of islamicYear, whatever the length of the Util arrays.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the name array is null or empty, otherwise the name at index i.
        return (eventsNames != null && eventsNames.length > 0) ? eventsNames[i] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated, its
        // children are looked up once and it is themed. Recycled rows keep the styling they got
        // when first inflated, so a theme change only shows on newly inflated rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_events, null);
            viewHolder = new ViewHolder();

            viewHolder.textYearHeading = (TextView) convertView.findViewById(R.id.textHeading);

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

            // Root layout of the row, looked up so the theme can set its background colour.
            viewHolder.events_list_item = (RelativeLayout) convertView.findViewById(R.id.events_list_item);

            // Theme 0 pairs the brown heading drawable with brown text styles; 1 and 2 use the
            // green or blue backgrounds with white text. Any other value applies nothing and
            // leaves the styles from the layout file.
            switch (PreferenceUtil.getSelectedTheme()) {
                case 0:
                    // brown theme selected
                    viewHolder.textYearHeading.setBackgroundResource(R.drawable.items_heading_bg_brown);
                    viewHolder.textYearHeading.setTextAppearance(context, R.style.listViewHeadingStyle_brown);

                    viewHolder.events_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BROWN));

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
                    viewHolder.textYearHeading.setBackgroundResource(R.drawable.items_heading_bg_green);
                    viewHolder.textYearHeading.setTextAppearance(context, R.style.listViewHeadingStyle_white);

                    viewHolder.events_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_GREEN));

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
                    viewHolder.textYearHeading.setBackgroundResource(R.drawable.items_heading_bg_blue);
                    viewHolder.textYearHeading.setTextAppearance(context, R.style.listViewHeadingStyle_white);

                    viewHolder.events_list_item.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BLUE));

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
            // Storing the holder as the tag is what lets the else branch recover it for recycled
            // rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Styles are set once per inflated row, but text is set on every call because a recycled
        // row still shows the values of the position it held before.
        viewHolder.textYearHeading.setText(islamicYear[position] + "  Islamic Events");

        // Columns 0 through 6 of the row's date array go into the seven value views in order; the
        // label views beside them keep the text from the layout.
        viewHolder.textFajarTime.setText(eventsDates[position][0]);
        viewHolder.textSunriseTime.setText(eventsDates[position][1]);
        viewHolder.textDhuhrTime.setText(eventsDates[position][2]);
        viewHolder.textAsrTime.setText(eventsDates[position][3]);
        viewHolder.textSunsetTime.setText(eventsDates[position][4]);
        viewHolder.textMaghribTime.setText(eventsDates[position][5]);
        viewHolder.textIshaTime.setText(eventsDates[position][6]);

        return convertView;
    }

    /**
     * Holds the child views found at inflation, so rebinding a recycled row needs no lookups.
     */
    private static class ViewHolder {
        private RelativeLayout events_list_item;
        private TextView textYearHeading;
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
        private TextView textArafahDate;
        private TextView eventName;
    }

}
