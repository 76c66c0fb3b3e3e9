package com.taobao.uikit.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An equal-width grid keeps as many cells in a row as its column count. */
@RunWith(RobolectricTestRunner.class)
public class GridLayoutTest {

    @Test
    public void fourColumnsWithAGapKeepFourCellsInTheFirstRow() {
        Context context = RuntimeEnvironment.getApplication();
        GridLayout grid = new GridLayout(context);
        grid.setRowNum(4);
        grid.setHorizontalSpace(60);
        View[] cells = new View[4];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new View(context);
            grid.addView(cells[i], new ViewGroup.LayoutParams(50, 50));
        }

        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 400, grid.getMeasuredHeight());

        assertEquals(50, grid.getMeasuredHeight());
        assertEquals(0, cells[3].getTop());
        assertEquals(330, cells[3].getLeft());
    }
}
