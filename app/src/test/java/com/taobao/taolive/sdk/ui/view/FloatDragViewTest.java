package com.taobao.taolive.sdk.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's draggable float, as a layout declares it: its size and gravity come from the XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class FloatDragViewTest {

    @Test
    public void wrapContentAndGravityFromXmlReachTheLayoutParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.gravity, "bottom|start")
                .build();

        FloatDragView view = new FloatDragView(activity, attrs);

        FrameLayout.LayoutParams lp = view.getParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
        assertEquals(Gravity.BOTTOM | Gravity.START, lp.gravity);
    }
}
