package com.alibaba.wireless.weex2.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.weex2.interceptor.Weex2Interceptor;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A Weex 2 link opens the Weex 2 page, which, with the engine absent, hands the page to the web container on the link's url. */
@RunWith(RobolectricTestRunner.class)
public class Weex2WebFallbackTest {

    @Test
    public void aWeex2PageFallsBackToTheWebContainer() throws Exception {
        ShadowChoreographer.setPaused(true);
        String url = "https://m.1688.com/page/sale.html?wh_weex=true&weex_mode=dom";
        assertTrue(new Weex2Interceptor().intercept(RuntimeEnvironment.getApplication(), Uri.parse(url), new Intent()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Weex2Activity.class.getName(), started.getComponent().getClassName());

        Weex2Activity page = Robolectric.buildActivity(Weex2Activity.class, started).setup().get();
        Fragment web = null;
        for (int i = 0; i < 40 && web == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof AliZenlarexFragment) {
                    web = f;
                }
            }
        }
        assertNotNull(page.getSupportFragmentManager().getFragments().toString(), web);
        assertEquals(url, web.getArguments().getString("url"));
    }
}
