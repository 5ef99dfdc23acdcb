/*
 * Drives the location picker with Robolectric. Each test clicks the country and city buttons and
 * picks rows from the dialog each click opens, then presses Select or Cancel and checks what
 * PreferenceUtil reports afterwards. In the first test the launcher has no stored location, so it
 * starts SelectLocation for result. The test builds SelectLocation from that same intent and hands
 * an OK result back, so the launcher rebuilds its Today page. The two tests that follow build
 * SelectLocation on its own.
 */
package com.calridex.android.prayertimesqibla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SelectLocationTest extends AppFixture {

    /**
     * Reads ShadowAlertDialog's latest dialog, so it must follow the button click that opened it.
     * It clicks a row with no view and with an id equal to its position.
     */
    private static void pick(int position) {
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.location_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void countryThenCityThenSelectStoresTheCityAndTheTodayPageShowsIt() {
        ViewPagerActivity launcher = launch();
        // Reusing the launcher's own request intent lets receiveResult below be matched to the
        // request it answers.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        SelectLocation select = Robolectric.buildActivity(SelectLocation.class, intent).setup().get();
        assertEquals("Select Country. . .", ((Button) select.findViewById(R.id.btnSelectCountry)).getText().toString());

        select.findViewById(R.id.btnSelectCountry).performClick();
        // Row 0 of the country list is expected to be Pakistan, and row 0 of its city list
        // Karachi, as the stored values asserted below show.
        pick(0);
        select.findViewById(R.id.btnSelectCity).performClick();
        pick(0);
        select.findViewById(R.id.btnSelect).performClick();

        // Select must both finish with RESULT_OK and store the city, country, coordinates and a
        // location entry named after the city.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("Karachi", PreferenceUtil.getSelectedCity());
        assertEquals("Pakistan", PreferenceUtil.getSelectedCountry());
        assertArrayEquals(new double[]{24.86, 67.01}, PreferenceUtil.getLocationCoordinates(), 0);
        assertEquals("Karachi", PreferenceUtil.getLocationEntries().get(0).getLocationName());

        // The OK result makes the launcher build its pages. Idling runs that work so the Today
        // list holds its seven rows.
        shadowOf(launcher).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(7, rows((ListView) page(launcher, TodayFragment.class).getView().findViewById(R.id.list)).size());
    }

    @Test
    public void anotherCountryAsksForOneOfItsCitiesBeforeSelect() {
        // No launcher is needed to check the dialog flow, so the activity is built without an
        // intent.
        SelectLocation select = Robolectric.buildActivity(SelectLocation.class).setup().get();
        select.findViewById(R.id.btnSelectCountry).performClick();
        pick(0);
        select.findViewById(R.id.btnSelectCity).performClick();
        pick(0);
        // Picking another country (row 1) after a city must reset the city button to its prompt
        // and disable Select until a city of that country is chosen.
        select.findViewById(R.id.btnSelectCountry).performClick();
        pick(1);

        assertEquals("Select City. . .", ((Button) select.findViewById(R.id.btnSelectCity)).getText().toString());
        assertFalse(select.findViewById(R.id.btnSelect).isEnabled());
    }

    @Test
    public void cancelStoresNothing() {
        SelectLocation select = Robolectric.buildActivity(SelectLocation.class).setup().get();
        select.findViewById(R.id.btnSelectCountry).performClick();
        // Only a country is chosen before Cancel, and the coordinates stay null, so the half-made
        // choice leaves nothing stored.
        pick(1);
        select.findViewById(R.id.btnCancel).performClick();

        assertTrue(select.isFinishing());
        assertNull(PreferenceUtil.getLocationCoordinates());
    }
}
