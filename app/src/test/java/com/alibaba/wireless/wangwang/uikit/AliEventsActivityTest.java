package com.alibaba.wireless.wangwang.uikit;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.login4android.Login;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The chat's send-location map: a signed-in buyer who taps "send" before the map has settled on a point stays on the map. */
@RunWith(RobolectricTestRunner.class)
public class AliEventsActivityTest {

    @Test
    public void sendBeforeThePointIsSetKeepsTheMap() throws Exception {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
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
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent intent = new Intent().putExtra("conversationId", "cnalichnseller7");
        AliEventsActivity page = Robolectric.buildActivity(AliEventsActivity.class, intent).setup().get();
        page.findViewById(R.id.wave_send_position_btn).performClick();
        assertFalse(page.isFinishing());
    }

    @After
    public void signOut() {
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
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
