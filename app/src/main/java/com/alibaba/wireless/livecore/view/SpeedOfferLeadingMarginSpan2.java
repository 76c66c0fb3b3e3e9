package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of an offer title by a margin (pixels), leaving room for the tag icon
 * drawn before it; the lines after them start at the left edge.
 */
public class SpeedOfferLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int mLines;

    private final int mMargin;

    public SpeedOfferLeadingMarginSpan2(int lines, int margin) {
        this.mLines = lines;
        this.mMargin = margin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return mLines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? mMargin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
