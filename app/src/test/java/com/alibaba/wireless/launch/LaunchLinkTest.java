package com.alibaba.wireless.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A link that starts the app (a shared offer link) is carried through the start: after the consent the home screen gets the link's data, action and extras. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLinkTest {

    @Test
    public void theLaunchLinkGoesOnToTheHomeScreen() {
        Uri link = Uri.parse("https://m.shop.example/offer/654321.html?share_id=s42");
        Intent launch = new Intent(Intent.ACTION_VIEW, link).putExtra("source", "share");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(link, home.getData());
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("share", home.getStringExtra("source"));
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
