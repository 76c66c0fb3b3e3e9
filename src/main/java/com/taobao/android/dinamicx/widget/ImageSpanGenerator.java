/*
 * Builds an image placeholder span over a tag that ends the content string. The span holds an
 * empty Drawable sized from a text height and a width-to-height ratio, wrapped in a
 * CenterAlignImageSpan. The height comes from the JSON "size" in dip, else the view's text size.
 * The ratio comes from "ratio", else from numbers in the tag. The span, ratio and height are then
 * passed with the tag to the view's updateImageLoadList.
 */
package com.taobao.android.dinamicx.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class ImageSpanGenerator implements XQRichTextView.SpanGenerator {

    private static final String S_SIZE = "size";
    private static final String S_RATIO = "ratio";

    @Override
    public XQRichTextView.Span generateStyleSpan(XQRichTextView textView, JSONObject span, String content, String tag) {
        XQRichTextView.Span newSpan = new XQRichTextView.Span();
        // The tag must be the suffix of content: content of length 12 with a tag of length 5 gives
        // start 7 and end 12.
        newSpan.start = content.length() - tag.length();
        newSpan.end = newSpan.start + tag.length();

        // Nothing is drawn here; the drawable only carries the bounds that reserve space in the
        // text.
        Drawable drawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        float textHeight = getTextHeight(textView, span);
        float ratio = getRatio(span, tag);
        // Both sides are truncated to int: height 42 and ratio 1.5 give bounds of 63 by 42, and a
        // ratio of 0 gives zero width.
        drawable.setBounds(0, 0, (int) (textHeight * ratio), (int) textHeight);
        CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, textHeight);
        newSpan.spans.add(centerAlignImageSpan);

        textView.updateImageLoadList(tag, newSpan, ratio, textHeight);

        return newSpan;
    }

    private float getTextHeight(XQRichTextView textView, JSONObject span) {
        float size = 0;
        if (textView != null) {
            size = textView.getTextSize();
        }

        if (span == null) {
            return size;
        }

        String sSize = span.getString(S_SIZE);

        // A missing or non-numeric size, or a null textView, throws here, and the catch keeps the
        // view's text size.
        try {
            size = DXScreenTool.dip2px(textView.getDXRuntimeContext().getContext(), Float.parseFloat(sSize));
        } catch (Throwable e) {
        }
        return size;
    }

    private float getRatio(JSONObject span, String stringTag) {
        if (span == null) {
            return 0f;
        }

        String sRatio = null;
        sRatio = span.getString(S_RATIO);
        float ratio = 0f;
        try {
            ratio = Float.parseFloat(sRatio);
        } catch (Throwable e) {
        }

        // A missing, unparsable or zero ratio falls back to the dimensions read from the tag.
        if (ratio == 0) {
            return getRatioFromUrl(stringTag);
        }
        return ratio;
    }

    private float getRatioFromUrl(String stringTag) {
        if (stringTag == null) {
            return 0f;
        }
        // strip suffix
        if (stringTag.contains(".png")) {
            stringTag = stringTag.substring(0, stringTag.indexOf(".png"));
        } else if (stringTag.contains(".jpg")) {
            stringTag = stringTag.substring(0, stringTag.indexOf(".jpg"));
        }
        // Only the text before the first ".png" or ".jpg" is kept, and its last two dash-separated
        // pieces are read as width and height: "icon-120-60.png" splits into three pieces and
        // gives 2.0. "120-60" has only two pieces and gives 0.
        String[] parts = stringTag.split("-");

        if (parts.length > 2) {
            String widthStr = parts[parts.length - 2];
            String heightStr = parts[parts.length - 1];

            if (widthStr != null && heightStr != null) {
                try {
                    float width = Float.parseFloat(widthStr);
                    float height = Float.parseFloat(heightStr);
                    // Float division does not throw, so a height of "0" yields Infinity or NaN
                    // rather than reaching the catch.
                    return width / height;
                } catch (Throwable e) {
                }
            }
        }

        return 0f;
    }
}
