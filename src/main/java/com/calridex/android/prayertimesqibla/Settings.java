/*
 * Shows the preference screen from R.xml.preferences and gives each list setting a summary showing
 * its chosen entry. When a setting has no matching entry, its default index is selected first.
 * Each change listener maps the new value to its index or number, updates the summary and copies
 * the choice into PreferenceUtil. Theme changes set Util.themeChanged, and calculation-method
 * changes set Util.alarmSchedulePending, for other screens to act on. The Hijri calibration
 * summary picks "Day" or "Days" from the entry text.
 */
package com.calridex.android.prayertimesqibla;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		final Context context = this;

		// Util receives this context before any PreferenceUtil save in the listeners below.
		Util.getInstance(context);

		final ListPreference alarm_sound_choice = (ListPreference)findPreference("alarm_sound_choice");
		final CheckBoxPreference mute_alarm = (CheckBoxPreference)findPreference("mute_alarm");
		final ListPreference theme_choice = (ListPreference)findPreference("theme_choice");
		final ListPreference pre_alert = (ListPreference)findPreference("pre_alert");
		final ListPreference asar_calculation_method = (ListPreference)findPreference("asar_calculation_method");
		final ListPreference prayer_calculation_method = (ListPreference)findPreference("prayer_calculation_method");
		final ListPreference hijri_calibration = (ListPreference)findPreference("hijri_calibration");
		final ListPreference adjustment_method_fajar_isha = (ListPreference)findPreference("adjustment_method_fajar_isha");

		// Set summary to be the user-description for the selected value
		if(alarm_sound_choice.getEntry() == null) {
			alarm_sound_choice.setValueIndex(0);
		}
		alarm_sound_choice.setSummary(alarm_sound_choice.getEntry().toString());

		if(theme_choice.getEntry() == null) {
			theme_choice.setValueIndex(0);
		}
		theme_choice.setSummary(theme_choice.getEntry().toString());

		if(pre_alert.getEntry() == null) {
			pre_alert.setValueIndex(0);
		}
		pre_alert.setSummary(pre_alert.getEntry().toString());

		if(asar_calculation_method.getEntry() == null) {
			asar_calculation_method.setValueIndex(0);
		}
		asar_calculation_method.setSummary(asar_calculation_method.getEntry().toString());

		if(prayer_calculation_method.getEntry() == null) {
			prayer_calculation_method.setValueIndex(0);
		}
		prayer_calculation_method.setSummary(prayer_calculation_method.getEntry().toString());

		if(adjustment_method_fajar_isha.getEntry() == null) {
			adjustment_method_fajar_isha.setValueIndex(0);
		}
		adjustment_method_fajar_isha.setSummary(adjustment_method_fajar_isha.getEntry().toString());
		
		if(hijri_calibration.getEntry()==null) {
			// The Hijri calibration default is the entry at index 5, not 0.
			hijri_calibration.setValueIndex(5);
		}
		String dayVal = hijri_calibration.getEntry().toString();
		String dayString = " Days";
		// Entries "1", "-1" and "0" take the singular, e.g. "-1 Day", while any other entry, e.g.
		// "2", gives "2 Days".
		if(dayVal.equals("1") || dayVal.equals("-1") || dayVal.equals("0")) {
			dayString = " Day";
		}
		hijri_calibration.setSummary(dayVal + dayString);

		// newValue arrives before it is stored; findIndexOfValue turns it into a list position,
		// which picks the summary entry and is what PreferenceUtil saves. Returning true lets the
		// preference keep the new value.
		alarm_sound_choice.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String textValue = newValue.toString();
				int index = alarm_sound_choice.findIndexOfValue(textValue);
				preference.setSummary(alarm_sound_choice.getEntries()[index]);
				PreferenceUtil.saveAlarmSoundChoice(index);
				return true;
			}
		});

		mute_alarm.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The stored flag is the inverse of the checkbox: checking mute (true) saves
				// enable sounds as false.
				boolean enable = Boolean.parseBoolean(newValue.toString());
				if(enable==true){
					enable=false;
				} else {
					enable=true;
				}
				PreferenceUtil.saveEnableSounds(enable);
				return true;
			}
		});

		theme_choice.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String textValue = newValue.toString();
				int index = theme_choice.findIndexOfValue(textValue);
				preference.setSummary(theme_choice.getEntries()[index]);
				PreferenceUtil.saveSelectedTheme(index);
				// TodayFragment.onResume reads this flag, clears it and restyles its views.
				Util.themeChanged = true;
				return true;
			}
		});

		pre_alert.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String minutes = newValue.toString();
				int index = pre_alert.findIndexOfValue(minutes);
				String timeSummary = pre_alert.getEntries()[index].toString();

				preference.setSummary(timeSummary);
				// Unlike the other lists, this saves the value itself parsed as minutes, e.g. "10"
				// becomes 10, so every value in this list must be integer text.
				PreferenceUtil.savePreAlertTime(Integer.parseInt(minutes));
				return true;
			}
		});

		asar_calculation_method.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String textValue = newValue.toString();
				int index = asar_calculation_method.findIndexOfValue(textValue);

				preference.setSummary(asar_calculation_method.getEntries()[index]);

				PreferenceUtil.saveAsarCalcMethod(index);

				// Only the three calculation settings set this flag; sound, mute, theme, pre-alert
				// and Hijri changes leave it alone.
				Util.alarmSchedulePending = true;				

				return true;
			}
		});

		prayer_calculation_method.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String textValue = newValue.toString();
				int index = prayer_calculation_method.findIndexOfValue(textValue);

				preference.setSummary(prayer_calculation_method.getEntries()[index]);

				PreferenceUtil.savePrayerCalcMethod(index);

				Util.alarmSchedulePending = true;				

				return true;
			}
		});

		adjustment_method_fajar_isha.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String textValue = newValue.toString();
				int index = adjustment_method_fajar_isha.findIndexOfValue(textValue);

				preference.setSummary(adjustment_method_fajar_isha.getEntries()[index]);

				PreferenceUtil.saveFajarAdjustmentMethod(index);

				Util.alarmSchedulePending = true;				

				return true;
			}
		});
		
		hijri_calibration.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				String textValue = newValue.toString();
				int index = hijri_calibration.findIndexOfValue(textValue);
				// The entry text, not the value or the index, is both shown and saved, so each
				// Hijri entry must parse as an integer, e.g. "-1" saves -1.
				String dayVal = hijri_calibration.getEntries()[index].toString();
				String day = " Days";
				if(dayVal.equals("1") || dayVal.equals("-1") || dayVal.equals("0")) {
					day = " Day";
				}
				preference.setSummary(dayVal+day);

				PreferenceUtil.saveHijriDays(Integer.parseInt(dayVal));

				return true;
			}
		});

		// Set once at creation, so leaving this screen by any route returns RESULT_OK.
		setResult(RESULT_OK);
	}
}
