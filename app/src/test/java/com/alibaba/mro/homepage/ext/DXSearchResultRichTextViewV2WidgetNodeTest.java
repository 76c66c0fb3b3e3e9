package com.alibaba.mro.homepage.ext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.PelriToEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MRO home page's rich title widget of DinamicX templates. */
@RunWith(RobolectricTestRunner.class)
public class DXSearchResultRichTextViewV2WidgetNodeTest {

    @Test
    public void aTagWithNoTextIsLeftOutOfTheTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PelriToEngine.initialize(activity.getApplication(), null);
        DXSearchResultRichTextViewV2WidgetNode node = new DXSearchResultRichTextViewV2WidgetNode();
        node.setStringAttribute(DXSearchResultRichTextViewV2WidgetNode.DXSEARCHRESULTRICHTEXTVIEWV2_TEXT, "安全帽");
        node.setStringAttribute(DXSearchResultRichTextViewV2WidgetNode.DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE, "2");
        // The second tag has colours but no text.
        node.setObjAttribute(DXSearchResultRichTextViewV2WidgetNode.DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST,
                JSON.parseArray("[{\"text\": \"包邮\"}, {\"textColor\": \"#FFFFFF\", \"textBgColor\": \"#FF5500\"}]"));

        View title = node.onCreateView(activity);
        node.onRenderView(activity, title);

        assertEquals("包邮 安全帽", ((TextView) title).getText().toString());
    }
}
