package com.alibaba.wireless.video.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import com.alibaba.wireless.video.VideoCenter;
import com.taobao.login4android.Login;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The live room a signed-in buyer opens (as VideoCenter.startLiveVideo opens it): past its video frame, with no answer about the live it shows its own error, a title over a retry button, and its close, where a user sees them (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class LiveVideoActivityTest {

    @Test
    public void aSignedInBuyerSeesTheRoomsErrorWithNoLiveAnswer() throws Exception {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserLoginActivity form = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) first(form.getWindow().getDecorView(), EditText.class)).setText("buyer07");
        first(form.getWindow().getDecorView(), Button.class).performClick();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent signedIn = sent.get(sent.size() - 1);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(signedIn)) {
            receiver.onReceive(app, signedIn);
        }
        settle(10);

        VideoCenter.startLiveVideo(launcher, "2200000001", "seller7", "100001");
        Activity room = Robolectric.buildActivity(LiveVideoActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        String error = room.getString(com.alibaba.wireless.R.string.taolive_status_error_hang);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(error); i++) {
            settle(1);
            texts.clear();
            collect(room.getWindow().getDecorView(), texts);
        }
        // The error can show at the end of a step, before the frame that lays it out.
        settle(1);
        assertTrue(texts.toString(), texts.contains(error) && texts.contains("Retry"));
        Seen.assertSeen(find(room.getWindow().getDecorView(), error));
        Seen.assertSeen(find(room.getWindow().getDecorView(), "Retry"));
        Seen.assertSeen(find(room.getWindow().getDecorView(), "关闭"));
    }

    @After
    public void signOut() {
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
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
