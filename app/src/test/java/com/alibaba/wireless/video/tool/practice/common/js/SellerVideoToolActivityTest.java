package com.alibaba.wireless.video.tool.practice.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seller tool hands the picked images back to the page, one slot for each of its five images. */
@RunWith(RobolectricTestRunner.class)
public class SellerVideoToolActivityTest {

    @Test
    public void fewerThanFivePickedImagesAreHandedBack() {
        SellerVideoToolActivity activity = Robolectric.buildActivity(SellerVideoToolActivity.class, new Intent()).setup().get();
        Intent picked = new Intent().putExtra("IMAGE_PATH",
                "[{\"imageUrl\":\"https://img.example/a.jpg\"},{\"imageUrl\":\"https://img.example/b.jpg\"}]");
        activity.onActivityResult(SellerVideoToolHandler.REQUEST_CODE_PICK_UPLOAD_LITE, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("[\"https://img.example/a.jpg\",\"https://img.example/b.jpg\",\"\",\"\",\"\"]",
                shadowOf(activity).getResultIntent().getStringExtra("image"));
    }
}
