package com.alibaba.wireless.semifloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import java.util.Collections;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A half-screen (semi-float) link opens the semi-float page over the current screen with the link; a tap outside the sheet closes it, and with no link the page closes at once. */
@RunWith(RobolectricTestRunner.class)
public class SemiFloatActivityTest {

    private static final String LINK = "http://semifloat.m.market.example/index.htm?contentUrl=https%3A%2F%2Fm.shop.example%2Fcoupon.html&status=half";

    @Test
    public void aSemiFloatLinkOpensTheSheetPage() {
        Activity home = start();
        Nav.from(home).to(Uri.parse(LINK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SemiFloatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(LINK, opened.getStringExtra("SEMI_FLOAT_NAV_URL"));

        SemiFloatActivity page = Robolectric.buildActivity(SemiFloatActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // The page's own area around the sheet: a tap there closes it.
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withNoLinkThePageCloses() {
        start();
        assertTrue(Robolectric.buildActivity(SemiFloatActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** The start, up to the home screen that the consent opens. */
    private static Activity start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The system's task list names the home as the task's top screen, as a device's does.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = page.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return page;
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
