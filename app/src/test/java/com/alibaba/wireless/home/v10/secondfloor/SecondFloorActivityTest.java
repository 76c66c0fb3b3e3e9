package com.alibaba.wireless.home.v10.secondfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.home.h5.H5PreFragment;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The home's second floor: a web page made for the promotion's link, on the promotion's background and navigation-bar colours. */
@RunWith(RobolectricTestRunner.class)
public class SecondFloorActivityTest {

    @Test
    public void thePromotionsPageOpensOnItsColour() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        // As the home's pull-down starts it with its promotion config.
        Intent intent = new Intent();
        intent.putExtra("URL", "https://second.floor.shop.example/index.html?scene=spring");
        intent.putExtra("secondBgImageColor", "#FF3300");
        intent.putExtra("secondNavBarColor", "#FFFFFF");
        SecondFloorActivity page = Robolectric.buildActivity(SecondFloorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment floor = page.getSupportFragmentManager().findFragmentByTag(SecondFloorActivity.H5_TAG);
        assertTrue(String.valueOf(floor), floor instanceof H5PreFragment);
        AliWebView web = (AliWebView) floor.getView();
        // The web view loads only domains on the server's white list (none here), so the page is
        // checked by the link it is made for.
        assertEquals("https://second.floor.shop.example/index.html?scene=spring", floor.getArguments().getString(AliZenlarexFragment.URL));
        assertEquals(Color.parseColor("#FF3300"), shadowOf(web).getBackgroundColor());
        assertEquals(Color.parseColor("#FFFFFF"), page.getWindow().getNavigationBarColor());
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
