/*
 * Collects a latitude, a longitude and a place name, keeps the select button disabled until all
 * three fields pass simple text checks, then on select checks the numeric form of both
 * coordinates, saves them with the name through Util.saveLocationEntry and finishes with
 * RESULT_OK. Three TextWatchers share the lati, longi and name flags. Each watcher updates its own
 * flag, then re-enables the button only if all three are true, so editing any field re-evaluates
 * the whole form. The click handler reads the same flags again, so they must stay in step with the
 * field contents.
 */
package com.calridex.android.prayertimesqibla;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calridex.android.prayertimesqibla.util.Util;

public class AddLocation extends AppCompatActivity {

    /**
     * These hold the trimmed coordinate text and the untrimmed name, and only the select handler
     * fills them in.
     */
    String Latitude , Longitude , LocationName;
    /**
     * Per-field validity flags written by the watchers. They start false, so nothing can be
     * selected until every field has been edited.
     */
    boolean lati = false, longi = false, name = false;
    private ActionBar bar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_location);

        if(Build.VERSION.SDK_INT>=11){
            // Touches outside the window no longer finish the activity; the call needs API 11,
            // hence the version guard.
            this.setFinishOnTouchOutside(false);
        }

        // Util.getInstance receives the application context before Util.updateActionBar is used.
        Util.getInstance(getApplicationContext());
        bar = getSupportActionBar();
        Util.updateActionBar(this, bar);

        final EditText editTextLatitude = (EditText) findViewById(R.id.editTextLatitude);
        final EditText editTextLongitude = (EditText) findViewById(R.id.editTextLongitude);
        final EditText editTextLocationName = (EditText) findViewById(R.id.editTextLocationName);
        Button btnSelect = (Button) findViewById(R.id.btnSelect);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        // The button starts disabled because every flag starts false and no watcher fires until
        // text changes.
        btnSelect.setEnabled(false);
        // enable the select button only when both coordinates hold text that is not all blanks and
        // the name holds more than two characters
        editTextLatitude.addTextChangedListener(new TextWatcher() {

            // Any text passes the length test, so "5", "-5" and "45" do; the trim test rejects
            // text that is all blanks.
            public void afterTextChanged(Editable s) {
                if (editTextLatitude.getText().toString().length() > 0
                        && !editTextLatitude.getText().toString().trim().equals("")){
                    lati = true;
                }else{
                    // Disabling here is needed because a field that was valid may become blank
                    // after the button was already enabled.
                    lati = false;
                    btnSelect.setEnabled(false);
                }

                if (name && longi && lati){
                    btnSelect.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        editTextLongitude.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (editTextLongitude.getText().toString().length() > 0 
                		&& !editTextLongitude.getText().toString().trim().equals("")){
                    longi = true;
                }else{
                    longi = false;
                    btnSelect.setEnabled(false);
                }

                if (name && longi && lati){
                    btnSelect.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        editTextLocationName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The name needs at least three characters, so "ab" keeps the button off while
                // "abc" enables it; "   x" has length 4 and passes, because the trim test only
                // rejects text that is blank throughout.
                if (editTextLocationName.getText().toString().length() > 2 
                		&& !editTextLocationName.getText().toString().trim().equals("")){
                    name = true;
                }else{
                    name = false;
                    btnSelect.setEnabled(false);
                }

                if (name && longi && lati){
                    btnSelect.setEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Latitude = editTextLatitude.getText().toString().trim();
                Longitude = editTextLongitude.getText().toString().trim();
                // Format is checked first; on failure validateValues has already shown its own
                // toast and nothing is saved.
                if (validateValues(Latitude, Longitude)) {
                    LocationName = editTextLocationName.getText().toString();
                    double[] cords = new double[2];
                    // Parsing only happens after the regex match, so Double.parseDouble sees text
                    // such as "-12.5" or ".5".
                    if (lati && Latitude.length() > 0) {
                        cords[Util.LAT] = Double.parseDouble(Latitude);
                        if (longi && Longitude.length() > 0) {
                            cords[Util.LONG] = Double.parseDouble(Longitude);
                            // The name is saved as typed, including leading or trailing blanks,
                            // because only the coordinates were trimmed.
                            if (name && LocationName.length() > 0){
                                Util.saveLocationEntry(LocationName, "", cords);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                            }
                    }else{
                        Toast.makeText(AddLocation.this, "Please Fill all fields",
                                Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });

        // cancel dialog window and return to parent activity
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    // validate latitude/Longitude values
    private boolean validateValues(String Latitude, String Longitude) {
        boolean flag = false;

        // The pattern needs at least one digit after an optional sign and optional decimal point:
        // "-33.9", "+151" and ".5" match, while "12.", "1e3" and "" do not. Only the form is
        // checked, so "200" also matches.
        if (Latitude.matches("[-+]?[0-9]*\\.?[0-9]+") == false) {
            Toast.makeText(AddLocation.this,
                    "Please enter valid Latitude value", Toast.LENGTH_SHORT).show();
        } else if (Longitude.matches("[-+]?[0-9]*\\.?[0-9]+")==false) {
            Toast.makeText(AddLocation.this,
                    "Please enter valid Longitude value",
                    Toast.LENGTH_SHORT).show();
        }  else {
            flag = true;
        }
        return flag;
    }
}
