/*
 * A DinamicX widget node that shows an offer title in a TextView, with one small network image for
 * each URL in a tag list placed before it. The title and tag list arrive through
 * onSetStringAttribute and onSetListAttribute and are copied to clones in onClone. onRenderView
 * lays them out into a SpannableStringBuilder.
 */
package com.alibaba.wireless.detail_dx.widgetnode;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.workbench.widget.UrlImageSpan;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXAMOfferDetailTitleViewWidgetNode extends DXWidgetNode {
    public final static long DXAMOFFERDETAILTITLEVIEW_AMOFFERDETAILTITLEVIEW = 7948403754680552582L;
    public final static long DXAMOFFERDETAILTITLEVIEW_TITLE = 19621076582151L;
    public final static long DXAMOFFERDETAILTITLEVIEW_TAGLIST = 5360457803753555295L;

    /**
     * Each element is turned into an image URL with String.valueOf and drawn as a 16dp image.
     */
    private JSONArray tagList;
    private String title;

    public DXAMOfferDetailTitleViewWidgetNode() {

    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMOfferDetailTitleViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if(dxWidgetNode == null) {
            return;
        }
        if(!(dxWidgetNode instanceof DXAMOfferDetailTitleViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXAMOfferDetailTitleViewWidgetNode node = (DXAMOfferDetailTitleViewWidgetNode) dxWidgetNode;
        this.tagList = node.tagList;
        this.title = node.title;
    }

    @Override
    protected View onCreateView(Context context) {

        TextView textView = new TextView(context);
        return textView;
    }


    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(view instanceof TextView) {
            TextView titleView = (TextView) view;
            // The styling is applied on every render: 15sp text, end ellipsis, 6 extra pixels
            // between lines, 8 pixels of top padding and at most 37 ems wide.
            titleView.setTextSize(15);
            titleView.setMaxEms(37);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(Color.parseColor("#222222"));
            titleView.setLineSpacing(6, 1);
            titleView.setPadding(0, 8, 0, 0);

            // Images are appended first, in list order, so they come before the title text.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (tagList != null && !tagList.isEmpty()) {
                for (Object obj : tagList) {
                    SpannableString imageSpan = getImageSpan(titleView, String.valueOf(obj));
                    builder.append(imageSpan);
                }
            }

            // The title is cut to its first 37 characters, so a 40-character title keeps indices 0
            // to 36. The tag images are not counted in this limit.
            if (title.length() > 37) {
                builder.append(title.substring(0,37));
            } else {
                builder.append(title);
            }
            titleView.setText(builder);
        }
    }

    private SpannableString getImageSpan(TextView textView, String imageUrl) {
        // The span covers only the first of the three spaces. The other two stay as plain spaces
        // and leave a gap before the next image or the title.
        SpannableString ss = new SpannableString("   ");
        // The span gets the application context, the URL, 16dp converted to pixels for its size,
        // and the TextView it is shown in.
        final UrlImageSpan imageSpan = new UrlImageSpan(AppUtil.getApplication(), imageUrl, DisplayUtil.dipToPixel(16), textView);
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }



    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    protected void onSetListAttribute(long attrName, JSONArray attrValue) {
        if (attrName == DXAMOFFERDETAILTITLEVIEW_TAGLIST) {
            this.tagList = attrValue;
        } else {
            super.onSetListAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        if (attrName == DXAMOFFERDETAILTITLEVIEW_TITLE) {
            this.title = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }


    /**
     * Factory form of build: each call returns a new empty node and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXAMOfferDetailTitleViewWidgetNode();
        }

    }
}
