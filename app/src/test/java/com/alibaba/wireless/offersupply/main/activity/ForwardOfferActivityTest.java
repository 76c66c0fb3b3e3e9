package com.alibaba.wireless.offersupply.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Goods forwarding: its link opens the forwarded-offers page; with no offers answered the page shows its empty state, whose button leads to the supply market. */
@RunWith(RobolectricTestRunner.class)
public class ForwardOfferActivityTest {

    @Test
    public void theLinkOpensThePageAndItsEmptyStateLeadsToTheMarket() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(launcher).getNextStartedActivity();

        Nav.from(home).to(Uri.parse("https://goods_source.m.shop.example/index.html?filters=all"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(ForwardOfferActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("all", intent.getStringExtra("filters"));

        ForwardOfferActivity page = Robolectric.buildActivity(ForwardOfferActivity.class, intent).setup().get();
        View action = null;
        for (int i = 0; i < 30 && action == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            action = find(page.getWindow().getDecorView(), "Find offers to forward");
        }
        assertNotNull("the empty state shows", action);
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (market == null) {
            market = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(market);
        assertTrue(String.valueOf(market.getExtras()), String.valueOf(market.getExtras()).contains("wgsc/994.html"));
    }

    @Test
    public void aTagReloadLeavesNoThreadBehind() throws Exception {
        SelectedTagManager tags = new SelectedTagManager(null, null);
        Thread[] worker = new Thread[1];
        tags.executor.schedule(() -> worker[0] = Thread.currentThread(), 0, TimeUnit.MILLISECONDS).get();
        worker[0].join(3000);
        assertFalse("the reload thread ends once the reloads are done", worker[0].isAlive());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
