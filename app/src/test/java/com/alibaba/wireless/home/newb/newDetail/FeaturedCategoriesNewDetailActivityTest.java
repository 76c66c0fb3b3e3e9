package com.alibaba.wireless.home.newb.newDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Navn;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The featured-offer recommendation page: its link, routed as the app's link handler routes it, opens the page on the link's offer. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedCategoriesNewDetailActivityTest {

    @Test
    public void theFeaturedLinkOpensThePageOnItsOffer() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        Navn.from(app).to(Uri.parse("https://featured.categories.newdetail.m.shop.example/index.html?offerId=654321&scene=hot"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FeaturedCategoriesNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("android.alibaba.action.featured.categories.newdetail", intent.getAction());
        assertEquals("654321", intent.getStringExtra("offerId"));
        assertEquals("hot", intent.getStringExtra("scene"));

        FeaturedCategoriesNewDetailActivity page = Robolectric.buildActivity(FeaturedCategoriesNewDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!page.isFinishing());
        assertEquals("654321", NewDPageParamModel.Companion.fromActivity(page).getOfferId());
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
