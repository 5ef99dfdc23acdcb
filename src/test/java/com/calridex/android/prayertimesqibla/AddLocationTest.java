/*
 * Robolectric tests of the AddLocation screen, each starting from the empty store AppFixture sets
 * up. One enters a valid place and checks that it is stored, made the current city and returned
 * with RESULT_OK. The other checks that a short name keeps Select disabled and that a bad latitude
 * or longitude shows a toast and stores nothing.
 */
package com.calridex.android.prayertimesqibla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddLocationTest extends AppFixture {

    /**
     * Builds a new activity on each call, so every case starts from empty fields; it only fills
     * the three text fields and clicks nothing.
     */
    private static AddLocation enter(String latitude, String longitude, String name) {
        AddLocation add = Robolectric.buildActivity(AddLocation.class).setup().get();
        ((EditText) add.findViewById(R.id.editTextLatitude)).setText(latitude);
        ((EditText) add.findViewById(R.id.editTextLongitude)).setText(longitude);
        ((EditText) add.findViewById(R.id.editTextLocationName)).setText(name);
        return add;
    }

    @Test
    public void aValidEntryIsStoredAndMadeCurrent() {
        AddLocation add = enter("51.5", "-0.12", "London");
        add.findViewById(R.id.btnSelect).performClick();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("London", PreferenceUtil.getSelectedCity());
        assertArrayEquals(new double[]{51.5, -0.12}, PreferenceUtil.getLocationCoordinates(), 0);
        // The stored entry gives back the longitude as the typed text, while
        // getLocationCoordinates above gives it as a double.
        assertEquals("-0.12", PreferenceUtil.getLocationEntries().get(0).getLongitude());
    }

    @Test
    public void selectStaysOffUntilTheNameHasThreeCharactersAndBadNumbersAreRefused() {
        // "UK" has two characters, one short of the three the button needs.
        AddLocation add = enter("51.5", "-0.12", "UK");
        assertFalse(add.findViewById(R.id.btnSelect).isEnabled());

        add = enter("abc", "-0.12", "London");
        add.findViewById(R.id.btnSelect).performClick();
        assertEquals("Please enter valid Latitude value", ShadowToast.getTextOfLatestToast());

        add = enter("51.5", "1e3", "London");
        add.findViewById(R.id.btnSelect).performClick();
        // The toast names the longitude, so the latitude "51.5" passed its check first.
        assertEquals("Please enter valid Longitude value", ShadowToast.getTextOfLatestToast());

        // add is the last activity built here, and the store is checked to hold no coordinates
        // after both refused entries.
        assertFalse(add.isFinishing());
        assertNull(PreferenceUtil.getLocationCoordinates());
    }
}
