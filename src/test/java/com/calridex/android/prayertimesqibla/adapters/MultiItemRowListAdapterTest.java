/*
 * Checks that MultiItemRowListAdapter packs the items of a plain ArrayAdapter into rows of a fixed
 * count, with a gap between items. The adapter is given 2 items per row and a gap of 10. Each row
 * is measured and laid out at 310 pixels by hand, because no list hosts it.
 */
package com.calridex.android.prayertimesqibla.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiItemRowListAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ViewGroup laidOutRow(MultiItemRowListAdapter rows, int position) {
        ViewGroup row = (ViewGroup) rows.getView(position, null, null);
        // The width is fixed at 310 and the height is free; layout then gives the children real
        // widths and left edges.
        row.measure(View.MeasureSpec.makeMeasureSpec(310, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 310, row.getMeasuredHeight());
        return row;
    }

    @Test
    public void fiveItemsTwoToARowMakeThreeRowsAndTheShortLastRowKeepsItsItemsWidth() {
        ArrayAdapter<String> items = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d", "e"});
        MultiItemRowListAdapter rows = new MultiItemRowListAdapter(app, items, 2, 10);

        // Five items two to a row need ceil(5/2) = 3 rows.
        assertEquals(3, rows.getCount());

        ViewGroup full = laidOutRow(rows, 1);
        assertEquals("c", ((TextView) full.getChildAt(0)).getText().toString());
        assertEquals("d", ((TextView) full.getChildAt(1)).getText().toString());
        // Two items share 310 less one 10 gap: (310 − 10) / 2 = 150 each. The second item starts
        // at 150 + 10 = 160.
        assertEquals(150, full.getChildAt(0).getWidth());
        assertEquals(160, full.getChildAt(1).getLeft());

        ViewGroup last = laidOutRow(rows, 2);
        assertEquals("e", ((TextView) last.getChildAt(0)).getText().toString());
        // The single item of the last row keeps the 150 of a full row. The slot after it holds a
        // view that is not a TextView, rather than the item stretching.
        assertEquals(150, last.getChildAt(0).getWidth());
        assertFalse(last.getChildAt(1) instanceof TextView);
    }
}
