package com.alibaba.wireless.common.modules.ui.weapp;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab bar's "more" button, shown by its owner before any tabs overflow the screen. */
@RunWith(RobolectricTestRunner.class)
public class V6TabBarViewTest {

    @Test
    public void tappingMoreWithNoOverflowingTabsOpensNothingAndDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        V6TabBarView bar = new V6TabBarView(activity);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();

        bar.showMoreBtn(true);
        bar.findViewById(R.id.btn_tab_pop_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
