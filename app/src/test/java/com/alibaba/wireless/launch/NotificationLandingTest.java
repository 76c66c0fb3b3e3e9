package com.alibaba.wireless.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.msg.util.NotifyUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A tapped notification lands in the app: the notifications' home intent resolves to the landing page, which goes on to the home screen after the consent. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLandingTest {

    @Test
    public void theNotificationsHomeIntentLandsOnTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tapped = NotifyUtils.getHomeIntent(app);
        ResolveInfo target = app.getPackageManager().resolveActivity(tapped, 0);
        assertEquals(LandingActivity.class.getName(), target.activityInfo.name);

        tapped.setClassName(app, target.activityInfo.name);
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, tapped).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(landing).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isAgoo", false));
        assertTrue(landing.isFinishing());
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
