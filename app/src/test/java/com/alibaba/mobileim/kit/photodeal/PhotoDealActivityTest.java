package com.alibaba.mobileim.kit.photodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.wireless.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo editor keeps a pen mark drawn on the picture and the undo button takes it back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDealActivityTest {

    @Test
    public void undoTakesThePenMarkBack() throws Exception {
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra(PhotoDealActivity.PATHTAG, pic.getPath());
        PhotoDealActivity activity = Robolectric.buildActivity(PhotoDealActivity.class, intent).setup().get();
        ActionImageView picture = activity.findViewById(R.id.main_image);
        picture.init(pic.getPath());
        activity.findViewById(R.id.deal_pen).performClick();

        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 15, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 20, 0));
        assertEquals(1, picture.getActionsCount());

        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(0, picture.getActionsCount());
    }

    @Test
    public void startWithoutPictureClosesTheEditor() {
        PhotoDealActivity activity = Robolectric.buildActivity(PhotoDealActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
