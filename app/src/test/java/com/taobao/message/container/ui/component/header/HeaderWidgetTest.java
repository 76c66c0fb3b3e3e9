package com.taobao.message.container.ui.component.header;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page header, filled as the header component fills it from its props (title, subtitle, then the font colour): the subtitle shows in that font colour. */
@RunWith(RobolectricTestRunner.class)
public class HeaderWidgetTest {

    @Test
    public void theSubtitleShowsInThePageFontColour() {
        Context context = RuntimeEnvironment.getApplication();
        HeaderWidget header = new HeaderWidget(context);
        header.init(context, true, true);
        header.setTitle(text("Shop"));
        header.setSubTitle(text("Online"));
        header.setFontColor("#FF0000");

        ViewGroup subtitleRow = (ViewGroup) header.getItemView("subtitle");
        TextView subtitle = (TextView) subtitleRow.getChildAt(subtitleRow.getChildCount() - 1);
        assertEquals("Online", subtitle.getText().toString());
        assertEquals(Color.RED, subtitle.getCurrentTextColor());
    }

    private static DynamicViewVO text(String value) {
        DynamicViewVO vo = new DynamicViewVO();
        vo.attr = new Attr();
        vo.attr.viewType = "text";
        vo.attr.viewValue = value;
        return vo;
    }
}
