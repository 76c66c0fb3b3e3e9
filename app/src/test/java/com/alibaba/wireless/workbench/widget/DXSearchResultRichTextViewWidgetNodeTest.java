package com.alibaba.wireless.workbench.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.alibaba.wireless.start.Seen;
import com.taobao.android.dinamicx.PelriToEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The workbench's rich title widget of DinamicX templates (widget id 1825970305863723443). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class DXSearchResultRichTextViewWidgetNodeTest {

    @Test
    public void aTitleWithNoLineLimitIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PelriToEngine.initialize(activity.getApplication(), null);
        DXSearchResultRichTextViewWidgetNode node = new DXSearchResultRichTextViewWidgetNode();
        node.setStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_TEXT, "纯棉T恤 夏季新款");
        // A template's max line of 0 means no limit.
        node.setStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE, "0");
        node.setStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE, "3");

        View title = node.onCreateView(activity);
        node.onRenderView(activity, title);
        FrameLayout page = new FrameLayout(activity);
        page.addView(title, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        Seen.assertSeen(title);
    }
}
