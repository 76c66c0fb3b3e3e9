package com.alibaba.wireless.roc.business.components.verticalofferlist.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.util.AttributeSet;
import com.alibaba.wireless.roc.business.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text given in the layout gets the line type the layout asks for. */
@RunWith(RobolectricTestRunner.class)
public class DashLineTextViewTest {

    private static int lineFlags(AttributeSet attrs) {
        DashLineTextView view = new DashLineTextView(RuntimeEnvironment.getApplication(), attrs);
        return view.getPaint().getFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void layoutTextWithMiddleLineIsStruckThrough() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "¥99.00")
                .addAttribute(R.attr.dashLineType, "1").build();
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, lineFlags(attrs));
    }

    @Test
    public void layoutTextWithoutLineTypeHasNoLine() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "¥99.00").build();
        assertEquals(0, lineFlags(attrs));
    }
}
