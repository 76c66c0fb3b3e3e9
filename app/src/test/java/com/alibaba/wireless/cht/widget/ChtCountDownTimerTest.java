package com.alibaba.wireless.cht.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offer page's price countdown asks the page to refresh once it has run out. */
@RunWith(RobolectricTestRunner.class)
public class ChtCountDownTimerTest {

    private int refreshes;

    @Subscribe
    public void onEvent(OfferDetailRefreshEvent event) {
        refreshes++;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aCountdownThatRunsOutAsksTheOfferPageToRefresh() {
        EventBus.getDefault().register(this);

        new ChtCountDownTimer(3000L).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

        assertEquals(1, refreshes);
    }
}
