package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.scan.common.ScanUrlUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A scanned code of the code service opens the code-parsing page with the code, which with no network shows the no-network view; a short link goes straight to its page instead. */
@RunWith(RobolectricTestRunner.class)
public class CaptureCodeResultParseActivityTest {

    private static final String CODE = "http://ma.m.1688.com/code/abc?secret=s1";

    private LauncherActivity launcher;

    @Before
    public void start() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void aCodeOpensTheParsePageWhichOfflineShowsTheNoNetworkView() {
        Application app = RuntimeEnvironment.getApplication();
        ScanUrlUtil.openScanUrl(launcher, CODE);
        Intent parse = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureCodeResultParseActivity.class.getName(), parse.getComponent().getClassName());
        assertEquals(CODE, parse.getStringExtra("codeValue"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CaptureCodeResultParseActivity page = Robolectric.buildActivity(CaptureCodeResultParseActivity.class, parse).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View noNet = find(page.getWindow().getDecorView(), "No network connection");
        assertNotNull(noNet);
        assertTrue(noNet.isShown());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aShortLinkGoesStraightToItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ScanUrlUtil.openScanUrl(launcher, "http://qr.1688.com/l/xyz");
        Intent next = shadowOf(app).getNextStartedActivity();
        // Nav hands the link to the web container, the parse page is skipped.
        assertEquals("com.alibaba.wirless.action.zenlarex", next.getAction());
        assertEquals("http://qr.1688.com/l/xyz", next.getStringExtra("URL"));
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
