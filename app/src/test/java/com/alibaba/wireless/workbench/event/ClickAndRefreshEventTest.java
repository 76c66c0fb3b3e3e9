package com.alibaba.wireless.workbench.event;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The workbench cards' "open and refresh" tap (discovery_open_url_refresh): it opens the link that the tap carries. */
@RunWith(RobolectricTestRunner.class)
public class ClickAndRefreshEventTest {

    /** A tap that carries no link opens no page, even after a tap that opened one. */
    @Test
    public void aTapWithoutALinkOpensNoPage() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        ClickAndRefreshEvent handler = new ClickAndRefreshEvent();

        handler.handleEvent(null, "discovery_open_url_refresh",
                Collections.singletonList("https://m.example/workbench/orders"), new JSONObject(), null);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // (it opened the earlier tap's link again)
        handler.handleEvent(null, "discovery_open_url_refresh", null, new JSONObject(), null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
