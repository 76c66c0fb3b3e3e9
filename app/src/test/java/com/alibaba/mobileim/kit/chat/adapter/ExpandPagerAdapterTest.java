package com.alibaba.mobileim.kit.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expand panel's pager keeps its other pages when one page is instantiated again. */
@RunWith(RobolectricTestRunner.class)
public class ExpandPagerAdapterTest {

    @Test
    public void instantiatingAnAttachedPageAgainKeepsItsNeighbour() {
        Context context = RuntimeEnvironment.getApplication();
        GridView first = new GridView(context);
        GridView second = new GridView(context);
        ExpandPagerAdapter adapter = new ExpandPagerAdapter(Arrays.asList(first, second));
        FrameLayout pager = new FrameLayout(context);

        adapter.instantiateItem(pager, 0);
        adapter.instantiateItem(pager, 1);
        adapter.instantiateItem(pager, 0);

        assertEquals(2, pager.getChildCount());
        assertSame(pager, second.getParent());
    }
}
