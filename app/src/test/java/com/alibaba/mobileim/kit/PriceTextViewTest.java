package com.alibaba.mobileim.kit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single-line price narrower than its currency sign and an ellipsis still draws. */
@RunWith(RobolectricTestRunner.class)
public class PriceTextViewTest {

    @Test
    public void drawsAPriceWithNoRoomLeftAfterTheSign() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.singleLine, "true").build();
        PriceTextView view = new PriceTextView(RuntimeEnvironment.getApplication(), attrs);
        view.setPrice("123456789");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, 1, view.getMeasuredHeight());

        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
