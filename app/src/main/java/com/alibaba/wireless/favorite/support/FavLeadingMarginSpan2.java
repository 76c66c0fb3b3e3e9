package com.alibaba.wireless.favorite.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Leaves an empty margin at the start of the first lines of a title, so that a label drawn over
 * the text (a tag image or badge) does not cover it; the later lines start at the left edge.
 */
public class FavLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    /** How many lines at the top get the margin. */
    private final int lines;
    /** The margin in pixels. */
    private final int margin;

    public FavLeadingMarginSpan2(int lines, int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // The margin only reserves space; the label is drawn by its own view.
    }
}
