package com.alibaba.wireless.wangwang.ui2.group;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The friend groups page opened while the old IM is not logged in does not keep its refresh header spinning. */
@RunWith(RobolectricTestRunner.class)
public class ContactFriendGroupActivityTest {

    @Test
    public void theRefreshEndsWhenTheOldImIsNotLoggedIn() {
        // Frames run only as the clock moves, so the page's looping loading animation does not
        // keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        ContactFriendGroupActivity activity = Robolectric.buildActivity(ContactFriendGroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mPtrFrameLayout.isRefreshing());
    }
}
