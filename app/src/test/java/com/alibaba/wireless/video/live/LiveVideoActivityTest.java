package com.alibaba.wireless.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.UnifyLoginActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.video.VideoCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A live stream opened with no one signed in asks for sign-in first; backing out of the sign-in closes the live page unbuilt. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    @Test
    public void liveWithoutSignInGoesToLoginAndBackingOutClosesIt() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // As a live card does: the video center opens the live page of a host's feed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCenter.startLiveVideo(host, "host1", "Host", "feed1");
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());

        LiveVideoActivity page = Robolectric.buildActivity(LiveVideoActivity.class, live).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (login == null) {
            login = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(UnifyLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.live_layout));
        assertFalse(page.isFinishing());

        UnifyLoginActivity signIn = Robolectric.buildActivity(UnifyLoginActivity.class, login).setup().get();
        signIn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertNull(page.getSupportFragmentManager().findFragmentById(R.id.live_layout));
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
