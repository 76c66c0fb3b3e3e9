package com.alibaba.mobileim.login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login wait screen closes when the account login fails (no one can sign in here). */
@RunWith(RobolectricTestRunner.class)
public class WaitProgresssActivityTest {

    @Test
    public void closesWhenLoginFails() {
        WaitProgresssActivity activity = Robolectric.buildActivity(WaitProgresssActivity.class).create().get();

        assertTrue(activity.isFinishing());
    }
}
