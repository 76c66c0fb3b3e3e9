package com.alibaba.wireless.cht.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Builds one single-line text tag per string for AutoSizeTagView; an empty string gives no tag.
 */
public class ChtTagBuilder implements AutoSizeTagView.TagBuilder {
    @Override
    public View buildTag(Context context, ViewGroup containerTags, String tag) {
        if (tag == null || tag.length() == 0) {
            return null;
        }
        TextView view = new TextView(context);
        view.setSingleLine(true);
        view.setTextSize(12);
        int padding = DisplayUtil.dipToPixel(4);
        view.setPadding(padding, 0, padding, 0);
        view.setText(tag);
        return view;
    }
}
