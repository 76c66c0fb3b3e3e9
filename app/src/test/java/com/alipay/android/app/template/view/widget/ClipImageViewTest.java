package com.alipay.android.app.template.view.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A template image with rounded corners: one that holds a plain colour, not a bitmap, is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

    @Test
    public void aRoundedImageHoldingAColourIsDrawn() {
        ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication());
        view.setBorderRadius(8f);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(100, 100);
        view.layout(0, 0, 100, 100);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(50, 50));
    }
}
