package com.taobao.taopai.business.image.edit.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture in the image editor: a tap on it asks for a tag there. */
@RunWith(RobolectricTestRunner.class)
public class FeatureGPUImageViewTest {

    @Test
    public void aDragAcrossThePictureAsksForNoTag() {
        FeatureGPUImageView picture = new FeatureGPUImageView(RuntimeEnvironment.getApplication());
        List<String> tags = new ArrayList<>();
        picture.setClickForLabelCallback((x, y) -> tags.add(x + "," + y));

        touch(picture, 100, 100, 400, 300);
        touch(picture, 200, 200, 200, 200);

        assertEquals(List.of("200,200"), tags);
    }

    private static void touch(FeatureGPUImageView picture, int fromX, int fromY, int toX, int toY) {
        picture.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        picture.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        picture.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
