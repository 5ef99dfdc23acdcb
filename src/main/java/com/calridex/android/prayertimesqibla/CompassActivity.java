/*
 * Shows a device compass and a second needle pointing toward the qibla for the stored location, on
 * a background chosen by the selected theme. onCreate reads the saved coordinates from
 * PreferenceUtil, computes a bearing from north with QiblaDirectionCalculator, adds a fixed 10.5
 * degrees and hands the result to QiblaCompass. Both compass objects get their arrow ImageViews
 * assigned directly. The lifecycle methods start and stop the two compasses, so onCreate must have
 * created them first. A help menu item explains how to hold and calibrate the device.
 */
package com.calridex.android.prayertimesqibla;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.compass.Compass;
import com.calridex.android.prayertimesqibla.compass.QiblaCompass;
import com.calridex.android.prayertimesqibla.compass.QiblaDirectionCalculator;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

/**
 * 
 * 
 * This class is the container of the GUI views that displays Compass and Qibla Directions.
 *
 */
public class CompassActivity extends ActionBarActivity {
    double lat, longi, latitude, longitude;
    private static final String TAG = "CompassActivity";
    /**
     * Created in onCreate and started or stopped by the lifecycle methods below, which assume
     * onCreate completed.
     */
    private Compass compass;
    private QiblaCompass qiblaCompass;
    ActionBar bar ;
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(PreferenceUtil.getSelectedCity());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Util.updateActionBar(this, getSupportActionBar());
        final int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        // getIdentifier returns 0 when the platform has no view with that name, so the title is
        // recoloured only when the id exists.
        if (actionBarTitleId > 0) {
            TextView title = (TextView) findViewById(actionBarTitleId);
            Util.updateTitleColor(title);
        }
        setContentView(R.layout.activity_compass);
        RelativeLayout compass_layout = (RelativeLayout) findViewById(R.id.compass_layout);
        // Themes 0 to 3 each set a background, 0 with a drawable and 3 with a literal colour; any
        // other value leaves the layout's own background.
        switch (PreferenceUtil.getSelectedTheme()) {
            case 0:
                compass_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.compass_bg_brown));
                break;
            case 1:
                compass_layout.setBackgroundColor(Color.parseColor(Util.BG_COLOR_GREEN));
                break;
            case 2:
                compass_layout.setBackgroundColor(Color.parseColor(Util.BG_COLOR_BLUE));
                break;
            case 3:
                compass_layout.setBackgroundColor(Color.parseColor("#20a633"));
                break;
        }
        double[] locationCordinates = PreferenceUtil.getLocationCoordinates();
        // Both coordinates pass through Util.roundDouble with 2 places before the bearing is
        // computed, so the bearing depends only on those rounded values.
        double latitude = Util.roundDouble(locationCordinates[Util.LAT], 2);
        double longitude = Util.roundDouble(locationCordinates[Util.LONG], 2);
        this.compass = new Compass(this);
        compass.arrowView = (ImageView) findViewById(R.id.main_image_arrow);
		double qiblaDirectionFromNorth = QiblaDirectionCalculator.getQiblaDirectionFromNorth (latitude, longitude);
        // The offset is added before rounding to 4 places, so a calculator result of 100.0 reaches
        // Util.roundDouble as 110.5.
        qiblaDirectionFromNorth = Util.roundDouble(qiblaDirectionFromNorth+10.5d,4);//fixed 10.5 deg offset
        qiblaCompass = new QiblaCompass(this, qiblaDirectionFromNorth);
        
        qiblaCompass.qiblaArrowView = (ImageView) findViewById(R.id.qibla_image_arrow);
    }
    
       
    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "start compass");
        compass.start();
    }
    
    @Override
    protected void onPause() {
       super.onPause();
       compass.stop();
       qiblaCompass.stop();
    }
    
    @Override
    protected void onResume() {
       // Android calls onResume after onStart, so on a fresh start compass.start runs in both
       // while qiblaCompass.start runs only here.
       super.onResume();
       compass.start();
       qiblaCompass.start();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "stop compass");
        compass.stop();
        qiblaCompass.stop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.compass_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
        	case R.id.help:
        		AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("Help");
                adb.setIcon(android.R.drawable.ic_menu_help);
                adb.setMessage("Hold your device horizontally and rotate it until the blue needle aligns with the Kaaba symbol.\n\nTIP: For accuracy, wave your device in the air like an 8 digit.");
                // The dialog can only be closed through its OK button; the empty listener relies
                // on AlertDialog dismissing itself when a button is pressed.
                adb.setCancelable(false);
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
                adb.show();
                break;
        	default:
                // Items other than help go to the superclass, and its return value is passed back.
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }
    
    
    private MenuItem mSpinnerItem1 = null;
}
