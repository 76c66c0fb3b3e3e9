package com.alibaba.wireless.live.business.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.login4android.session.SessionManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The live room, opened by its link's action: a signed-in viewer whose room the network can't give sees the network error with Retry. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    @After
    public void signOut() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUserId(null);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSid(null);
    }

    @Test
    public void aRoomTheNetworkCantGiveShowsTheErrorWithRetry() throws Exception {
        start();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUserId("1001");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setSid("sid1");
        LiveVideoActivity room = open();
        List<String> texts = texts(room);
        assertTrue(texts.toString(), texts.contains("亲，您的手机网络不太顺畅喔~"));
        assertTrue(texts.toString(), texts.contains("Retry"));
    }

    /** As the live link's interceptor opens it: by its action, with the link's parameters as extras. */
    private static LiveVideoActivity open() throws Exception {
        Intent intent = new Intent("android.intent.action.alibaba.live").setClass(RuntimeEnvironment.getApplication(), LiveVideoActivity.class);
        intent.putExtra("liveId", "1001");
        intent.putExtra("userId", "2002");
        // The room's loading view animates until its data comes: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        LiveVideoActivity room = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return room;
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static List<String> texts(LiveVideoActivity room) {
        List<String> texts = new ArrayList<>();
        collect(room.getWindow().getDecorView(), texts);
        return texts;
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
