package com.taobao.taopai.business.record.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cropping a taken picture to the recorder's aspect ratio. */
@RunWith(RobolectricTestRunner.class)
public class SocialRecordVideoHelperTest {

    @Test
    public void aPictureCroppedToItsFullHeightComesBackUsable() {
        // A 3:4 picture taken in 9:16 mode keeps its full height, so the crop is the whole picture.
        Bitmap picture = Bitmap.createBitmap(new int[720 * 960], 720, 960, Bitmap.Config.ARGB_8888);
        Bitmap cropped = SocialRecordVideoHelper.getCropBitmap(720, 960, 1, picture);
        assertFalse(cropped.isRecycled());
        assertEquals(960, cropped.getHeight());
    }
}
