/*
 * Shows today's screen: the Hijri date, the day's prayer list through TodayAdapter, and which
 * prayer is now and which comes next. Times come from PreferenceUtil as "HH:MM" strings.
 * getCurrentPrayer compares them with the current clock, and updateNowNext turns the result into
 * labels from values. The inflated view is kept and reused across onCreateView calls. Theme
 * styling is applied when the view is first built and again on resume if Settings set
 * Util.themeChanged.
 */
package com.calridex.android.prayertimesqibla;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.adapters.TodayAdapter;
import com.calridex.android.prayertimesqibla.models.Prayers;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import java.util.Calendar;

@SuppressLint("InflateParams")
public class TodayFragment extends Fragment {

	Intent intent;
	Context context;

	int position;

	String selectedTranslation;

	String arabic;

	/**
	 * Declared with its own type's name, so inside this class the name RelativeLayout can mean
	 * this field as well as the type.
	 */
	RelativeLayout RelativeLayout;
	int bookNo;
	String dataReference;
	String ref1Txt;
	String ref2Txt;
	String screenTitle;
	String secondLanguage;
	int subBook;
	String subBookTitle;

	int prayerPosition;
	
	/**
	 * Indexes into the two-element array returned by parseTime.
	 */
	final int HOUR = 0;
	final int MINUTE = 1;

	TodayAdapter todayAdapter;
	View rootView;

	/**
	 * All of its fields are static, so the instance stored as the view tag holds nothing; every
	 * fragment instance shares these view references, and the last view built wins.
	 */
	private static class FragmentViewHolder{
		private static TextView islamicDate, homeImage;
		private static ListView listView;
		private static RelativeLayout view_pager_home;

		private static TextView textValueNow, textValueNext, textNow, textNext;
	}
	FragmentViewHolder fragView;

	/**
	 * Labels for the list and for Now/Next; a position from getCurrentPrayer indexes this array
	 * directly.
	 */
	String[] values = new String[] {"Fajar", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};
	
	public TodayFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated once and kept. On later calls it is detached from its old parent,
		// because a view with a parent cannot be added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.detail_today, container,false);

			FragmentViewHolder fragmentViewHolder = new FragmentViewHolder();

			FragmentViewHolder.listView = (ListView) rootView.findViewById(R.id.list);
			FragmentViewHolder.islamicDate = (TextView) rootView.findViewById(R.id.islamicDate);

			//Home Screen
			FragmentViewHolder.homeImage = (TextView) rootView.findViewById(R.id.homeImage);
			FragmentViewHolder.view_pager_home = (RelativeLayout) rootView.findViewById(R.id.view_pager_home);

			//Now and Next
			FragmentViewHolder.textValueNow = (TextView) rootView.findViewById(R.id.textValueNow);
			FragmentViewHolder.textValueNext = (TextView) rootView.findViewById(R.id.textValueNext);
			FragmentViewHolder.textNow = (TextView) rootView.findViewById(R.id.textNow);
			FragmentViewHolder.textNext = (TextView) rootView.findViewById(R.id.textNext);

			updateTheme();

			rootView.setTag(fragmentViewHolder);
		} else {

			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		// Date, list adapter and Now/Next are refreshed on every call, including when the cached
		// view is reused.
		FragmentViewHolder.islamicDate.setText(DateHijri.writeIslamicDate());
		
		todayAdapter = new TodayAdapter(getActivity(), values);
		FragmentViewHolder.listView.setAdapter(todayAdapter);

		updateNowNext();

		return rootView;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume(){
		super.onResume();

		// The flag is cleared by the first fragment that sees it, so a second instance resuming
		// later would not restyle.
		if(Util.themeChanged){
			Util.themeChanged = false;
			updateTheme();
		}

	}

	private void updateTheme(){
		int selectedTheme = PreferenceUtil.getSelectedTheme();

		// Uses the list index that Settings saved; any index other than 0, 1 or 2 leaves the
		// current styling unchanged.
		switch(selectedTheme){
		case 0:
			// Brown
			FragmentViewHolder.homeImage.setBackgroundResource(R.drawable.home_bg_brown);
			FragmentViewHolder.view_pager_home.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BROWN));
			FragmentViewHolder.islamicDate.setTextAppearance(Util.getContext(), R.style.islamic_date_text_brown);
			FragmentViewHolder.textNext.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_brown);
			FragmentViewHolder.textNow.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_brown);
			FragmentViewHolder.textValueNext.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_brown);
			FragmentViewHolder.textValueNow.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_brown);
			break;

		case 1:
			// Green;
			FragmentViewHolder.homeImage.setBackgroundResource(R.drawable.home_bg_green_3);
			FragmentViewHolder.view_pager_home.setBackgroundColor(Color.parseColor(Util.BG_COLOR_GREEN));
			FragmentViewHolder.islamicDate.setTextAppearance(Util.getContext(), R.style.islamic_date_text_off_white);
			FragmentViewHolder.textNext.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_off_white);
			FragmentViewHolder.textNow.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_off_white);
			FragmentViewHolder.textValueNext.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_off_white);
			FragmentViewHolder.textValueNow.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_off_white);
			break;

		case 2:
			// Blue;
			FragmentViewHolder.homeImage.setBackgroundResource(R.drawable.home_bg_blue);
			FragmentViewHolder.view_pager_home.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BLUE));
			FragmentViewHolder.islamicDate.setTextAppearance(Util.getContext(), R.style.islamic_date_text_off_white);
			FragmentViewHolder.textNext.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_off_white);
			FragmentViewHolder.textNow.setTextAppearance(Util.getContext(), R.style.now_next_textStyle_off_white);
			FragmentViewHolder.textValueNext.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_off_white);
			FragmentViewHolder.textValueNow.setTextAppearance(Util.getContext(), R.style.now_next_value_textStyle_off_white);
			break;

		}

	}
	
	private void updateNowNext() {
		
		// Nothing is shown until a Fajar time has been saved.
		if(PreferenceUtil.getPrayerTime(Prayers.FAJAR).length()>0) {

			prayerPosition = getCurrentPrayer();
			if(prayerPosition != -1){

				FragmentViewHolder.textValueNow.setText(values[prayerPosition]);

				// The same number indexes values and is compared with the Prayers constants, so
				// the wrap from Isha back to Fajar relies on those constants being positions in
				// values.
				if(prayerPosition == Prayers.ISHA) {
					prayerPosition = Prayers.FAJAR;
				} else {
					prayerPosition++;
				}

				FragmentViewHolder.textValueNext.setText(values[prayerPosition]);
			}
		}
	}
	
	private int getCurrentPrayer() {

		// position is the slot being tested and nextPosition the one after it; both advance
		// together on each pass.
		int position = 0;
		int nextPosition = position + 1;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Compares hours and minutes. It stops at the first slot that has begun while the next
		// slot has not. For example, with Fajar 05:10 and Sunrise 06:30, at 05:50 and at 06:10 it
		// returns 0, and at 06:30 it returns 1. A missing "now" time gives -1, and a missing "next"
		// time stops at the current slot.
		int current = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		for(int i = 0; i<=6; i++){
			String[] now = parseTime(PreferenceUtil.getPrayerTime(position));
			String[] next = parseTime(PreferenceUtil.getPrayerTime(nextPosition));

			if(now == null){
				position=-1;
				break;
			}

			if(next!=null){
				if(current >= Integer.parseInt(now[HOUR]) * 60 + Integer.parseInt(now[MINUTE])
						&& current < Integer.parseInt(next[HOUR]) * 60 + Integer.parseInt(next[MINUTE])){
					break;
				} 
			} else {
				break;
			}

			position++;
			nextPosition++;
		}

		return position;

	}

	/**
	 * Returns null for a null or empty string or the "-----" placeholder; otherwise splits on ':'
	 * and keeps the first two parts, e.g. "05:10" gives {"05", "10"}.
	 */
	private String[] parseTime(String time) {

		String[] parsedTime = null;

		if(time != null && time.length()>0){

			if(!time.equals("-----")){
				String[]data = time.split(":");
				parsedTime = new String[] {data[0], data[1]};
			}
		}

		return parsedTime;

	}

}
