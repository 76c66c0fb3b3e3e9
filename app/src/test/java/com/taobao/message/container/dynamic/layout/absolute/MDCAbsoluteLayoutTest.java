package com.taobao.message.container.dynamic.layout.absolute;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat layer placed by the "absolute" style takes the share of its root that it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MDCAbsoluteLayoutTest {

    @Test
    public void aLayerOfHalfTheWidthAndHeightFillsHalfItsRoot() {
        Context context = RuntimeEnvironment.getApplication();
        if (Env.getApplication() == null) {
            Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        }
        FrameLayout root = new FrameLayout(context);
        View layer = new View(context);

        new MDCAbsoluteLayout().addView("{\"left\":\"0\",\"top\":\"0\",\"width\":\"50%\",\"height\":\"50%\"}", layer, root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1000);

        assertEquals(360, layer.getWidth());
        assertEquals(500, layer.getHeight());
    }
}
