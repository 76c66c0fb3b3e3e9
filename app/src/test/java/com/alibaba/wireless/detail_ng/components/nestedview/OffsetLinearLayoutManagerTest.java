package com.alibaba.wireless.detail_ng.components.nestedview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail page's list: its vertical offset adds up the heights of the items scrolled past. */
@RunWith(RobolectricTestRunner.class)
public class OffsetLinearLayoutManagerTest {

    private final List<View> attached = new ArrayList<>();
    private int firstPosition;

    private final OffsetLinearLayoutManager manager = new OffsetLinearLayoutManager(null) {
        @Override
        public int getChildCount() {
            return attached.size();
        }

        @Override
        public View getChildAt(int index) {
            return attached.get(index);
        }

        @Override
        public int getPosition(View view) {
            return firstPosition + attached.indexOf(view);
        }

        @Override
        public int findFirstVisibleItemPosition() {
            return firstPosition;
        }

        @Override
        public View findViewByPosition(int position) {
            return attached.get(position - firstPosition);
        }
    };

    private void layOut(int first, int top, int... heights) {
        attached.clear();
        firstPosition = first;
        for (int height : heights) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.layout(0, top, 100, top + height);
            top += height;
            attached.add(view);
        }
        manager.onLayoutCompleted(new RecyclerView.State());
    }

    @Test
    public void offsetAfterScrollingAddsTheHeightsOfTheItemsAbove() {
        layOut(0, 0, 100, 200, 300);
        layOut(3, -10, 50, 60);

        assertEquals(100 + 200 + 300 + 10, manager.computeVerticalScrollOffset(new RecyclerView.State()));
    }
}
