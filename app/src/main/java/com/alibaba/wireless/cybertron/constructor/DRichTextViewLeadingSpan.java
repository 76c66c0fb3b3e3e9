/*
 * Leading-margin span that reserves horizontal space on the first text line for a tag image drawn
 * by a separate view. It stores the indent in dip together with the image URL. getLeadingMargin
 * converts the indent to pixels through DensityUtil2, and getLeadingMarginLineCount limits it to a
 * single line. drawLeadingMargin draws nothing itself.
 */
package com.alibaba.wireless.cybertron.constructor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public final class DRichTextViewLeadingSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
     private static transient ISurgeon $surgeonFlag;
    public final String imageUrl;
    public final float indent;

    public DRichTextViewLeadingSpan(String str, float f) {
        this.imageUrl = str;
        this.indent = f;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, boolean first, Layout layout) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, canvas, paint, Integer.valueOf(x), Integer.valueOf(dir), Integer.valueOf(top), Integer.valueOf(baseline), Integer.valueOf(bottom), charSequence, Integer.valueOf(start), Integer.valueOf(end), Boolean.valueOf(first), layout});
        }
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(first)})).intValue();
        }
        // Lines after the first, and text whose image URL is empty or null, get no indent, so
        // those lines start at the left edge.
        if (!first || TextUtils.isEmpty(this.imageUrl)) {
            return 0;
        }
        return DensityUtil2.dipToPixel(this.indent);
    }

    @Override
    public final int getLeadingMarginLineCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        // Only the first line of the paragraph is passed to getLeadingMargin as first.
        return 1;
    }
}
