package com.alibaba.wireless.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.privacy.PrivacyProtocolManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start remembers the privacy consent: a later launch goes straight to the home screen, until the protocol is updated after the consent, when the launcher asks again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Before
    @After
    public void noCachedConsent() {
        // The consent check caches its answer for the process; each test is a fresh install.
        PrivacyProtocolManager.getInstance().status = -1;
    }

    @Test
    public void aLaterLaunchGoesStraightHome() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        find(asked.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(V5HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A new launch of the app (a new process holds no cached answer).
        PrivacyProtocolManager.getInstance().status = -1;
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, ShadowDialog.getLatestDialog());
        Intent home = shadowOf(second).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aProtocolUpdatedAfterTheConsentIsAskedAgain() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        find(asked.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(V5HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The config center reports a protocol published after the consent.
        PrivacyProtocolManager.saveRemoteUpdateTime(PrivacyProtocolManager.getInstance(), RuntimeEnvironment.getApplication(),
                System.currentTimeMillis() + 60_000L);
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        assertTrue(again.isShowing());
        assertTrue(find(again.getWindow().getDecorView(), "同意") != null);
        assertEquals(null, shadowOf(second).getNextStartedActivity());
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
