package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for a card's description. With the suffix trigger on, the full string shows collapsed
 * to a few lines, ending in an ellipsis, and each triggerSuffixClick switches between collapsed
 * and expanded. With the trigger off the whole string always shows. A new string starts collapsed.
 */
public class CollapsibleTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;

    private String fullString;
    private boolean suffixTrigger;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFullString(String fullString) {
        this.fullString = fullString;
        this.expanded = false;
        apply();
    }

    public void setSuffixTrigger(boolean suffixTrigger) {
        this.suffixTrigger = suffixTrigger;
        apply();
    }

    public void triggerSuffixClick() {
        if (!suffixTrigger) {
            return;
        }
        expanded = !expanded;
        apply();
    }

    private void apply() {
        if (suffixTrigger && !expanded) {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
        setText(fullString);
    }
}
