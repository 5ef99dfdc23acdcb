/*
 * Robolectric tests of the compass screen, opened through the launcher's first menu item with a
 * stored Karachi location. One feeds fake accelerometer and magnetometer readings, checks the
 * rotation of the north and qibla arrows, and checks that pausing and stopping leave no sensor
 * listeners. The other checks the themed background colour and that the Help dialog opens and
 * closes.
 */
package com.calridex.android.prayertimesqibla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.calridex.android.prayertimesqibla.compass.QiblaDirectionCalculator;
import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class CompassActivityTest extends AppFixture {

    /**
     * Storing a location first makes the launcher build its pages instead of going to
     * SelectLocation; the compass is built from the intent the launcher started for result, so it
     * gets the same extras.
     */
    private ActivityController<CompassActivity> openFromTheMenu() {
        Util.saveLocationEntry("Karachi", "Pakistan", new double[]{24.86, 67.01});
        ViewPagerActivity launcher = launch();
        shadowOf(launcher).clickMenuItem(0);
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CompassActivity.class, intent).setup();
    }

    @Test
    public void bothArrowsTurnWithTheDevicesHeading() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Added before openFromTheMenu, so getDefaultSensor finds both sensors when the compass
        // registers in start.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ActivityController<CompassActivity> controller = openFromTheMenu();
        CompassActivity compass = controller.get();
        View north = compass.findViewById(R.id.main_image_arrow);
        View qibla = compass.findViewById(R.id.qibla_image_arrow);
        // The activity adds its fixed 10.5 degrees to the bearing.
        double qiblaDirection = QiblaDirectionCalculator.getQiblaDirectionFromNorth(24.86, 67.01) + 10.5;

        // Lying flat; the magnetic field along the device's top (heading 0), then its left side
        // (heading 90, the top points east).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // With gravity on z, the first field gives getRotationMatrix an east axis of (1,0,0) and a
        // north axis of (0,1,0), so the azimuth is atan2(0,1) = 0. The second gives east (0,1,0)
        // and north (-1,0,0), so the azimuth is atan2(1,0) = 90.
        float[][] fields = {{0, 20, -40}, {-20, 0, -40}};
        for (int heading = 0; heading < 2; heading++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, fields[heading]).build());
            // The north arrow turns by minus the azimuth, so it reads 0 and then -90, to within
            // 0.1 degree.
            assertEquals(-90 * heading, north.getRotation(), 0.1);
            // The qibla arrow turns by the direction minus the azimuth, so it reads qiblaDirection
            // and then qiblaDirection - 90.
            assertEquals(qiblaDirection - 90 * heading, qibla.getRotation(), 0.1);
        }

        // Started twice on the way in, stopped twice on the way out
        controller.pause().stop();
        // An empty list means the unregister call removed the listener for both sensors.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void helpShowsItsDialogAndTheGreenThemeColoursTheScreen() {
        // Saved before the activity is built, so the colour is read when it is set up.
        PreferenceUtil.saveSelectedTheme(1);
        CompassActivity compass = openFromTheMenu().get();

        assertEquals(Color.parseColor("#7aab24"),
                ((ColorDrawable) compass.findViewById(R.id.compass_layout).getBackground()).getColor());

        shadowOf(compass).clickMenuItem(R.id.help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals("Help", shadowOf(help).getTitle());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button dismisses it through the main looper, so idle runs that queued work
        // before isShowing is checked.
        idle();
        assertFalse(help.isShowing());
    }
}
