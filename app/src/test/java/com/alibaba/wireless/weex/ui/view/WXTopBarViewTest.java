package com.alibaba.wireless.weex.ui.view;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The top bar of a weex page. */
@RunWith(RobolectricTestRunner.class)
public class WXTopBarViewTest {

    /** A tap on "more" before the page has sent its bar's buttons opens nothing and leaves the page open. */
    @Test
    public void aTapOnMoreBeforeTheBarIsSetKeepsThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXTopBarView bar = new WXTopBarView(page, null);
        page.setContentView(bar);

        bar.findViewById(R.id.v5_common_more_btn).performClick();

        assertFalse(page.isFinishing());
    }
}
