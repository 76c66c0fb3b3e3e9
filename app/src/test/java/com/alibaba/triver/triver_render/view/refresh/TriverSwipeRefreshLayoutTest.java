package com.alibaba.triver.triver_render.view.refresh;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull to refresh starts only at the top of the page's content. */
@RunWith(RobolectricTestRunner.class)
public class TriverSwipeRefreshLayoutTest {

    @Test
    public void aPageScrolledDownIsNotAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TriverSwipeRefreshLayout refreshLayout = new TriverSwipeRefreshLayout(activity);
        ScrollView page = new ScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        page.addView(content);
        refreshLayout.addView(page);
        activity.setContentView(refreshLayout);
        shadowOf(Looper.getMainLooper()).idle();

        page.scrollTo(0, 800);

        assertFalse(refreshLayout.isChildScrollToTop(null));
    }
}
