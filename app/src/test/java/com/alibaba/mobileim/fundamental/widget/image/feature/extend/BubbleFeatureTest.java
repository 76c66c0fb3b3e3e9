package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.alibaba.wxlib.util.SysUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleFeatureTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void arrowKeepsItsSizeOnADenseScreen() {
        Context context = RuntimeEnvironment.getApplication();
        SysUtil.sApp = context;
        Bitmap image = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ImageView host = new ImageView(context);
        host.setImageDrawable(new BitmapDrawable(context.getResources(), image));
        BubbleFeature bubble = new BubbleFeature(context);
        bubble.setHost(host);
        bubble.setBubbleType(BubbleFeature.ARROW_TYPE);
        bubble.setBubbleDirection(BubbleFeature.RIGHT_DIRECTION);
        bubble.afterOnSizeChanged(600, 600, 0, 0);

        Bitmap drawn = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bubble.interceptOnDraw(new Canvas(drawn));

        // At xxhdpi a unit is about 9.8 px: the body ends 12 units (about 118 px) short of the right edge, and
        // the arrow starts 18 units (177 px) down.
        assertEquals(0, Color.alpha(drawn.getPixel(540, 100)));
        assertEquals(Color.RED, drawn.getPixel(540, 250));
    }
}
