package com.calridex.android.prayertimesqibla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Starts each test as a fresh install on a phone whose clock is at UTC+5: PreferenceUtil keeps
 * the context of the first test's application for the whole run, so its store is emptied here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        app = RuntimeEnvironment.getApplication();
        Util.getInstance(app);
        Field field = PreferenceUtil.class.getDeclaredField("context");
        field.setAccessible(true);
        ((Context) field.get(null)).getSharedPreferences(PreferenceUtil.PREFS_PRIVATE,
                Context.MODE_PRIVATE).edit().clear().commit();
        Util.alarmSchedulePending = false;
        Util.themeChanged = false;
    }

    /** Opens the launcher activity, as the phone's launcher does. */
    protected static ViewPagerActivity launch() {
        return Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fragments the pager holds now, in page order. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(ViewPagerActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Each row of the list as its adapter draws it: the texts of its views. */
    protected static List<List<String>> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(adapter.getView(i, null, list), texts, false);
            rows.add(texts);
        }
        return rows;
    }

    /**
     * The non-empty texts of the shown views under view, in layout order; with onScreenOnly, of
     * those that lie on the screen.
     */
    protected static void collectTexts(View view, List<String> texts, boolean onScreenOnly) {
        if (view.getVisibility() != View.VISIBLE
                || onScreenOnly && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, onScreenOnly);
            }
        }
    }
}
