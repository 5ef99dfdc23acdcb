/*
 * Lets the user pick a country and then one of its cities from lists supplied by Util, and saves
 * that choice with its coordinates. The country handler stores the chosen country's list position
 * through PreferenceUtil. The city button reads that position back to load the city list, and the
 * city handler pairs it with the city position to look up the coordinates in loc. Select stays off
 * until a city is picked in this screen. Select and Cancel both finish with RESULT_OK, but only
 * Select with a chosen city saves an entry.
 */
package com.calridex.android.prayertimesqibla;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calridex.android.prayertimesqibla.adapters.EventsAdapter;
import com.calridex.android.prayertimesqibla.compass.GPSTracker;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

public class SelectLocation extends Activity{

	/**
	 * Country list position, read back from preferences each time the city dialog opens; it is
	 * passed with city to Util.getLatLongs.
	 */
	private int country = 0;
	private int city = 0;

	String[] cities = null;
	String[] countries = null;

	boolean countrySelected = false;
	boolean citySelected = false;
	
	ArrayAdapter<String> adapter;
	EventsAdapter eventsAdapter;

	double latitude;
	double longitude;

	double[] cityCordinates;
	double[] loc;

	GPSTracker gps;
	AlertDialog countryAlert, cityAlert;
	private String selectedCountry;
	private String selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);
		// Util receives the application context here, before the preference reads and list lookups
		// below.
		Util.getInstance(getApplicationContext());
		
		final Button btnSelectCountry = (Button) findViewById(R.id.btnSelectCountry);
		final Button btnSelectCity = (Button) findViewById(R.id.btnSelectCity);
		final Button btnSelect = (Button) findViewById(R.id.btnSelect);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		// City stays off unless a saved city is found just below or a country is picked. Select
		// turns on only after a city is picked in this screen.
		btnSelectCity.setEnabled(false);		
		btnSelect.setEnabled(false);
		
		// An empty saved country shows the prompt text instead of a name; the saved city below is
		// handled the same way.
		if(PreferenceUtil.getSelectedCountry().length()>0){
			btnSelectCountry.setText(PreferenceUtil.getSelectedCountry());
		} else {
			btnSelectCountry.setText("Select Country. . .");
		}
		
		if(PreferenceUtil.getSelectedCity().length()>0){
			btnSelectCity.setText(PreferenceUtil.getSelectedCity());
			btnSelectCity.setEnabled(true);
		} else {
			btnSelectCity.setText("Select City. . .");
		}
		
		// Create Dialog for Country selection
		AlertDialog.Builder countryDialog = new AlertDialog.Builder(this);      
		View countryView = getLayoutInflater().inflate(R.layout.location_list, null);       
		countryDialog.setView(countryView);    
		countryDialog.setTitle("Select Country");     

		// Create Dialog for City selection
		AlertDialog.Builder cityDialog = new AlertDialog.Builder(this);      
		View cityView = getLayoutInflater().inflate(R.layout.location_list, null);       
		cityDialog.setView(cityView);    
		cityDialog.setTitle("Select City");     

		final ListView countryList = (ListView) countryView.findViewById(R.id.location_list);
		final ListView cityList = (ListView) cityView.findViewById(R.id.location_list);

		// Seeded from the saved values, so picking the saved country again keeps the saved city
		// and does not reset the city button.
		selectedCountry = PreferenceUtil.getSelectedCountry();
		selectedCity = PreferenceUtil.getSelectedCity();

		// Each dialog is built once and reused, while its list adapter is replaced on every open.
		countryAlert = countryDialog.create();

		btnSelectCountry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter = new ArrayAdapter<String>(SelectLocation.this,android.R.layout.simple_list_item_1,Util.getCountries());
				countryList.setAdapter(adapter);
				countryAlert.show();
			}
		});

		countryList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				String value = (String)adapter.getItemAtPosition(position);                    
				// Only a different country resets the city choice, turns Select off until a city of
				// it is picked, and stores its list position. The city handler later passes that
				// position to Util.getCities.
				if(!value.equals(selectedCountry)){
					btnSelectCountry.setText(value);
					selectedCountry = value;
					countrySelected = true;
					PreferenceUtil.saveCountryIndex(position);
					btnSelectCity.setText("Select City. . .");
					selectedCity = null;
					btnSelect.setEnabled(false);
				}
				countryAlert.dismiss();
				// enable city button once country is selected
				btnSelectCity.setEnabled(true);
			}
		});

		cityAlert = cityDialog.create();

		btnSelectCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index comes from preferences rather than the last pick, so a country saved
				// in an earlier visit still drives the city list when only the city is changed.
				country = PreferenceUtil.getCountryIndex();
				cities = Util.getCities(country);
				adapter = new ArrayAdapter<String>(SelectLocation.this,android.R.layout.simple_list_item_1,cities);
				cityList.setAdapter(adapter);
				cityAlert.show();
			}
		});


		cityList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				// loc is replaced on every city pick and is filled only inside the branch below;
				// otherwise it stays {0, 0}.
				loc = new double[2];
				String value = (String)adapter.getItemAtPosition(position); 
				// This position indexes the chosen country's city list, and is paired with the
				// country index for Util.getLatLongs.
				city = position;
				if(value!=PreferenceUtil.getSelectedCity()){
					btnSelectCity.setText(value);
					selectedCity = value;
					loc = Util.getLatLongs(country, city);
					btnSelect.setEnabled(true);
				}
				cityAlert.dismiss();
			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectedCity is null after a new country is picked without a city, and then
				// nothing is saved.
				if(selectedCity != null) {
					Util.saveLocationEntry(selectedCity, selectedCountry, loc);
				}
				setResult(RESULT_OK);
				finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel returns the same result code as Select, so a caller cannot tell them
				// apart by the code alone.
				setResult(RESULT_OK);
				finish();
			}
		});

	}
}
