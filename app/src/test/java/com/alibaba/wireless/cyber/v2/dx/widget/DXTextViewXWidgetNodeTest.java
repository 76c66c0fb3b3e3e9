package com.alibaba.wireless.cyber.v2.dx.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.widget.AdvancedGradientTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DXTextViewXWidgetNodeTest {

    @Test
    public void aLeftwardUnderlineGradientStartsAtTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXTextViewXWidgetNode node = new DXTextViewXWidgetNode();
        node.setText("abcdef");
        node.onSetIntAttribute(DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINEHEIGHT, 6);
        node.onSetIntAttribute(DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINEOFFSET, 4);
        node.onSetIntAttribute(DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION,
                DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINEGRADIENTDIRECTION_TOLEFT);
        node.onSetListAttribute(DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINETEXTLIST, JSONArray.parseArray("[\"abcdef\"]"));
        node.onSetStringAttribute(DXTextViewXWidgetNode.DXTEXTVIEWX_UNDERLINECOLORLIST, "#FF0000,#0000FF");
        AdvancedGradientTextView view = new AdvancedGradientTextView(activity);
        view.setTextColor(Color.TRANSPARENT);
        node.onRenderView(activity, view);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bitmap));

        // The leftmost painted pixel of the underline is the end colour, blue.
        int leftmost = 0;
        for (int x = 0; x < 300 && leftmost == 0; x++) {
            for (int y = 0; y < 100 && leftmost == 0; y++) {
                leftmost = bitmap.getPixel(x, y);
            }
        }
        assertTrue(Integer.toHexString(leftmost), Color.blue(leftmost) > Color.red(leftmost));
    }
}
