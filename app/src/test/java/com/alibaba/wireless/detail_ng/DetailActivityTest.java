package com.alibaba.wireless.detail_ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The offer detail page from an offer link: with no answer it shows its error with a retry, and the retry clears the error and asks again. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void withNoAnswerThePageOffersARetryThatAsksAgain() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        DetailActivity page = open();
        View retry = waitFor(page, true);
        assertEquals("Retry", ((TextView) retry).getText().toString());

        // The retry takes the error away and asks again; that ask fails too, so the error comes back.
        retry.performClick();
        assertTrue(page.findViewById(R.id.error_retry) == null);
        View again = waitFor(page, true);
        assertTrue(again != retry);
        assertTrue(!page.isFinishing());
    }

    /** The page as an offer link opens it through Nav (the detail part's route). */
    private static DetailActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(launcher).to(Uri.parse("http://native.m.1688.com/detail/page/index.html?offerId=654321"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static View waitFor(DetailActivity page, boolean shown) throws InterruptedException {
        View retry = null;
        for (int i = 0; i < 30 && (retry != null) != shown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            retry = page.findViewById(R.id.error_retry);
        }
        assertEquals(shown, retry != null);
        return retry;
    }

    private static LauncherActivity launcher;

    private static void start() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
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
