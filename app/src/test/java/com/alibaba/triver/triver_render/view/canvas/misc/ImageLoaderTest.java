package com.alibaba.triver.triver_render.view.canvas.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A canvas image batch is answered even when one of its paths is not fetched from the network. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aBatchWithAPackagePathIsAnsweredWithoutABitmap() {
        List<List<ImageLoadResult>> answers = new ArrayList<>();

        new ImageLoader().batchLoadImage("canvas", Collections.singletonList("images/logo.png"), answers::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("images/logo.png", answers.get(0).get(0).url);
        assertNull(answers.get(0).get(0).bitmap);
    }
}
