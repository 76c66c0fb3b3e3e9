package com.alibaba.wireless.video.tool.practice.common.js;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The headless short video tool closes once the album answers, whatever the answer holds. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoToolActivityTest {

    @Test
    public void anAlbumAnswerWithoutExtrasClosesTheTool() {
        ShortVideoToolActivity activity = Robolectric.buildActivity(ShortVideoToolActivity.class, new Intent()).setup().get();
        activity.onActivityResult(SellerVideoToolHandler.REQUEST_CODE_PICK_ALBUM, Activity.RESULT_OK, new Intent());

        assertTrue(activity.isFinishing());
    }
}
