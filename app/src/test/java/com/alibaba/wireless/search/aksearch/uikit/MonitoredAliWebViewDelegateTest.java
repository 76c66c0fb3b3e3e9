package com.alibaba.wireless.search.aksearch.uikit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** When the header asks its web partner to stop scrolling, the fling ends and the page keeps loading. */
@RunWith(RobolectricTestRunner.class)
public class MonitoredAliWebViewDelegateTest {

    @Test
    public void stopScrollEndsTheFlingAndKeepsLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        AliWebView webView = new AliWebView(activity) {
            @Override
            public void stopLoading() {
                calls.add("stopLoading");
            }

            @Override
            public void flingScroll(int vx, int vy) {
                calls.add("flingScroll " + vx + "," + vy);
            }
        };

        new MonitoredAliWebViewDelegate(webView).stopScroll();

        assertEquals(Collections.singletonList("flingScroll 0,0"), calls);
    }
}
