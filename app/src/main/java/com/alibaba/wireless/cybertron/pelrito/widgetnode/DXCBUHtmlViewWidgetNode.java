/*
 * A DinamicX widget node that shows an HTML string in a TextView. The html and maxHeight
 * attributes arrive through the setters, which match the DXCBUHTMLVIEW_ keys, and onClone copies
 * both to a new node. On its first measure with non-empty html, the node styles an off-screen
 * TextView and uses that view's height. onRenderView applies the same configSpanned styling to the
 * real view, so the measured and shown content match. Each img tag gets an empty LevelListDrawable
 * at once, and an ImageLoadTask fills it once the download finishes.
 */
package com.alibaba.wireless.cybertron.pelrito.widgetnode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import org.xml.sax.XMLReader;

public class DXCBUHtmlViewWidgetNode extends DXWidgetNode {

    /**
     * Html passes the tags it does not handle itself to this method. The empty body gives those
     * tags no extra effect.
     */
    public static final class HtmlTagHandler implements Html.TagHandler {
        @Override
        public final void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
        }
    }

    /**
     * Inner (non-static) class. Each image source gets its own placeholder and its own download
     * task, even when the same source appears twice.
     */
    public final class HtmlImageGetter implements Html.ImageGetter {
        @Override
        public final Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            new ImageLoadTask(source, levelListDrawable).execute(new Void[0]);
            return levelListDrawable;
        }
    }

    /**
     * Used only in onMeasure, and replaced each time the first-measure branch runs.
     */
    private TextView fakeTextview;

    private String html;

    /**
     * Given in dp and turned into pixels in configSpanned. A value of zero or less leaves the
     * height unlimited.
     */
    private int maxHeight;

    public DXCBUHtmlViewWidgetNode() {
    }

    public DXWidgetNode build(Object tag) {
        return new DXCBUHtmlViewWidgetNode();
    }

    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Only a non-null node of this same type is copied, and super.onClone is skipped otherwise.
     * fakeTextview and hasMeasure are not copied, so a clone measures its own HTML again.
     */
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode != null && (widgetNode instanceof DXCBUHtmlViewWidgetNode)) {
            super.onClone(widgetNode, deepClone);
            DXCBUHtmlViewWidgetNode source = (DXCBUHtmlViewWidgetNode) widgetNode;
            this.html = source.html;
            this.maxHeight = source.maxHeight;
        }
    }

    public View onCreateView(Context context) {
        return new TextView(context);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With empty html, only the size from super.onMeasure applies.
        if (!TextUtils.isEmpty(this.html)) {
            // Later calls return right after super.onMeasure, so the HTML height is computed once
            // per node, even if html or the width spec changes.
            if (!this.hasMeasure) {
                // Lay out the content in an off-screen TextView to find its height.
                this.fakeTextview = new TextView(AppUtil.getApplication());
                this.fakeTextview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                configSpanned(this.fakeTextview);
                // The real width spec is passed through so the text wraps the same way it will in
                // the real view.
                this.fakeTextview.measure(widthMeasureSpec, -2);
                // The width comes from the spec and the height from the laid-out text. For
                // example, three lines at the forced 26dp line height give about 78dp plus
                // padding, unless maxHeight caps it.
                setMeasuredDimension(DXWidgetNode.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), this.fakeTextview.getMeasuredHeight());
                this.hasMeasure = true;
            } else {
                return;
            }
        }
        return;
    }

    private void configSpanned(TextView textView) {
        // (?s) lets . match newlines, and the lazy .*? removes each <head>…</head> pair on its
        // own, so body text between two heads is kept.
        String content = this.html.replaceAll("(?s)<head>.*?</head>", "");
        // From API 24 the overload with the FROM_HTML_MODE_LEGACY flag is used, and older versions
        // use the three-argument form. Each call creates a new image getter, so every call
        // downloads its images again.
        textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, new HtmlImageGetter(), new HtmlTagHandler()) : Html.fromHtml(content, new HtmlImageGetter(), new HtmlTagHandler()));
        // Without LinkMovementMethod, links in the text would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(16.0f);
        // The text size is set first because getLineHeight depends on it. The difference is then
        // added as spacing so each line takes 26dp. For example, a 40px line height and a 52px
        // target add 12px. A target smaller than the line height gives negative spacing.
        int dp2px = DensityUtil2.dp2px(26.0f);
        if (dp2px - textView.getLineHeight() != 0) {
            textView.setLineSpacing((float) (dp2px - textView.getLineHeight()), 1.0f);
        }
        textView.setTextColor(Color.parseColor("#333333"));
        if (this.maxHeight > 0) {
            textView.setMaxHeight(DensityUtil2.dp2px((float) this.maxHeight));
        }
    }

    /**
     * Set once in onMeasure and never cleared within this class.
     */
    private boolean hasMeasure = false;

    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            // With empty html, the view keeps whatever text and style it already had.
            if (TextUtils.isEmpty(this.html)) {
                return;
            }
            TextView textView = (TextView) view;
            // This runs configSpanned a second time, on the visible view, so the images are
            // fetched again, separately from the downloads started while measuring.
            configSpanned(textView);
        }
    }

    public void onSetIntAttribute(long attrKey, int value) {
        if (attrKey == DXCBUHTMLVIEW_MAXHEIGHT) {
            this.maxHeight = value;
        } else {
            super.onSetIntAttribute(attrKey, value);
        }
    }

    public void onSetStringAttribute(long attrKey, String value) {
        if (attrKey == DXCBUHTMLVIEW_HTML) {
            this.html = value;
        } else {
            super.onSetStringAttribute(attrKey, value);
        }
    }

    /**
     * DXCBUHTMLVIEW_HTML and DXCBUHTMLVIEW_MAXHEIGHT are the attribute keys matched in
     * onSetStringAttribute and onSetIntAttribute.
     */
    public static final long DXCBUHTMLVIEW_CBUHTMLVIEW = -9189078935924869355L;
    public static final long DXCBUHTMLVIEW_HTML = 34732018249L;
    public static final long DXCBUHTMLVIEW_MAXHEIGHT = -2628143228636041048L;

    public static class Builder implements IDXBuilderWidgetNode {
        public DXWidgetNode build(Object tag) {
            return new DXCBUHtmlViewWidgetNode();
        }
    }

}
