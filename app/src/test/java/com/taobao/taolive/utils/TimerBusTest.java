package com.taobao.taolive.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared one-second ticker: a listener gets one tick a second, also after the 5-minute timer has restarted itself. */
@RunWith(RobolectricTestRunner.class)
public class TimerBusTest {

    @After
    public void tearDown() {
        TimerBus.getInstance().destroy();
    }

    @Test
    public void oneTickPerSecondAfterTheFiveMinuteRestart() {
        final int[] ticks = new int[2];
        TimerBus.TimerListener first = new TimerBus.TimerListener() {
            @Override
            public void onTick(long millis) {
                ticks[0]++;
            }
        };
        TimerBus.TimerListener second = new TimerBus.TimerListener() {
            @Override
            public void onTick(long millis) {
                ticks[1]++;
            }
        };
        TimerBus.getInstance().registerListener(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * 60 * 1000 + 500));

        // A second screen registers once the timer has run through its first cycle.
        TimerBus.getInstance().registerListener(second);
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10 * 1000));

        assertEquals(10, ticks[0]);
        assertEquals(10, ticks[1]);
    }
}
