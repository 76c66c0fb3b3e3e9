package com.alibaba.wireless.live.unifiedcontainer.business.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerActivity;
import com.alibaba.wireless.video.core.BaseMediaAdapter;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The video slide screen, opened by its action with the link as nav_url, as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class Tab2SlideActivityTest {

    @Test
    public void aLinkWithAnEmptyOfferIdOpens() {
        start();
        Intent intent = new Intent("com.alibaba.wireless.action.video.good.unified")
                .setClass(RuntimeEnvironment.getApplication(), Tab2SlideActivity.class);
        intent.putExtra("nav_url", "http://video.m.market.example/index.htm?offerId=");
        Tab2SlideActivity screen = Robolectric.buildActivity(Tab2SlideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(BaseSlideContainerActivity.TAG_FRAGMENT_SLIDE));
    }

    @Test
    public void aPageKeepsItsVideoWhenNewerVideosComeInAtTheTop() {
        start();
        Intent intent = new Intent("com.alibaba.wireless.action.video.good.unified")
                .setClass(RuntimeEnvironment.getApplication(), Tab2SlideActivity.class);
        intent.putExtra("nav_url", "http://video.m.market.example/index.htm?offerId=100001");
        Tab2SlideActivity screen = Robolectric.buildActivity(Tab2SlideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = (ViewPager2) first(screen.getWindow().getDecorView(), ViewPager2.class);
        BaseMediaAdapter<Tab2SlideResponseData.NextVideoFeed> feeds = (BaseMediaAdapter<Tab2SlideResponseData.NextVideoFeed>) pager.getAdapter();
        feeds.updateData(Arrays.asList(new Tab2SlideResponseData.NextVideoFeed(), new Tab2SlideResponseData.NextVideoFeed()));
        long shown = feeds.getItemId(0);
        feeds.addDataAtTop(Collections.singletonList(new Tab2SlideResponseData.NextVideoFeed()));
        assertEquals(shown, feeds.getItemId(1));
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
