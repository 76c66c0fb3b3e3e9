package com.alibaba.mobileim.channel;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A login that does not finish in time counts toward degrading the IM channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DegradeStrategyMgrTest {

    @Test
    public void aLoginStartSchedulesTheLoginTimeoutCheck() {
        DegradeStrategyMgr.getInstance().handleStartLogin();
        assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
