package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;

import java.util.List;

/**
 * A title line of the to-do marquee: its runs of text side by side, each a single-line text view
 * in its own colour, size, alpha and weight, so the line is as wide as its text.
 */
public class DynamicLinearLayout extends LinearLayout {

    public DynamicLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds one text view per run of the line; a null list adds nothing. A run's empty style
     * values keep the text view's own.
     */
    public void addViewsToLayout(List<TodoListMarqueeItem.TitleItem> items, TodoListMarqueeItem.TitleType titleType) {
        if (items == null) {
            return;
        }
        for (TodoListMarqueeItem.TitleItem item : items) {
            if (item == null) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setText(item.getValue());
            if (!TextUtils.isEmpty(item.getTextColor())) {
                textView.setTextColor(Color.parseColor(item.getTextColor()));
            }
            if (!TextUtils.isEmpty(item.getFontSize())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(item.getFontSize()));
            }
            if (!TextUtils.isEmpty(item.getTextAlpha())) {
                textView.setAlpha(Float.parseFloat(item.getTextAlpha()));
            }
            // "500" is the bold weight, as on the action button.
            if (TextUtils.equals(item.getFontWeight(), "500")) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
