package com.alibaba.wireless.detail_ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Navn;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The offer detail route: an offer link goes to the detail page with the offer's id, and the page opens on it. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void anOfferLinkOpensTheDetailPageOfThatOffer() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // The detail route's handler as the launch tasks register it with the navigator.
        boolean handled = Navn.from().getInterceptor("od_interceptor")
                .intercept(app, Uri.parse("http://native.m.1688.com/detail/page/index.html?offerId=654321"), new Intent());
        assertTrue(handled);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("654321", intent.getStringExtra("offerId"));

        Activity page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        System.out.println("TEXTS " + texts + " finishing=" + page.isFinishing() + " next=" + shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
