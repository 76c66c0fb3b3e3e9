package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The contact's detail page opened without a contact id stays open instead of crashing on resume. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    @Test
    public void opensWithoutAContactId() {
        // Frames run only as the clock moves, so the page's looping loading animation does not
        // keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class);
        FriendDetailActivity activity = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
    }
}
