package com.calridex.android.prayertimesqibla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, which stands in for a phone with a 360 by 800 dp screen: opens
 * what the launcher opens and prints the texts on the screen, or on the screen the app leads to. Not a test; the README
 * says how to run it. -Dlocation=name,latitude,longitude stores a location first, as Add location
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String location = System.getProperty("location");
        if (location != null) {
            String[] parts = location.split(",");
            Util.getInstance(RuntimeEnvironment.getApplication());
            Util.saveLocationEntry(parts[0], "", new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[2])});
        }

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName() + " ==");
        List<String> texts = new ArrayList<>();
        AppFixture.collectTexts(activity.getWindow().getDecorView(), texts, true);
        texts.forEach(System.out::println);
        return activity;
    }
}
