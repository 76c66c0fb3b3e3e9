package com.taobao.wangxin.inflater.flex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.taobao.wangxin.inflater.data.bean.Box;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's root flex box is laid out from its spans in grid units. */
@RunWith(RobolectricTestRunner.class)
public class FlexGridViewInflaterTest {

    @Test
    public void aFlexBoxThatWrapsBothAxesIsInflatedWrappingBoth() {
        Context context = RuntimeEnvironment.getApplication();
        FlexGridViewInflater inflater = new FlexGridViewInflater(context, null, null, null, null, null, null);
        Box box = new Box();
        box.setType("flex");
        box.setxSpan("FIT");
        box.setySpan("FIT");
        RelativeLayout parent = new RelativeLayout(context);

        inflater.inflateRoot(context, 10f, parent, box, null, null, null, null);

        assertEquals(1, parent.getChildCount());
        ViewGroup.LayoutParams params = parent.getChildAt(0).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
    }
}
