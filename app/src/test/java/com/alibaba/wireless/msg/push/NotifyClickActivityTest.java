package com.alibaba.wireless.msg.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens the app's landing page and hands the message on as a broadcast; then the entry closes. */
@RunWith(RobolectricTestRunner.class)
public class NotifyClickActivityTest {

    @Test
    public void tappedPushOpensTheLandingPageAndPassesTheMessageOn() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotifyClickActivity.class)
                .putExtra("body", "{\"message\":{\"title\":\"Order shipped\"}}");
        NotifyClickActivity activity = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();

        Application application = RuntimeEnvironment.getApplication();
        assertEquals("android.alibaba.action.landing", shadowOf(application).getNextStartedActivity().getAction());
        assertTrue(shadowOf(application).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.alibaba.wireless.intent.action.AGOO".equals(sent.getAction())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedPushWithoutBodyStillOpensTheLandingPage() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotifyClickActivity.class);
        NotifyClickActivity activity = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();

        Application application = RuntimeEnvironment.getApplication();
        assertEquals("android.alibaba.action.landing", shadowOf(application).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
