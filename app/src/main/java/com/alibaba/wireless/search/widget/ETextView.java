/*
 * A TextView whose setCustomText wraps the given text with a LineSpacingRatioSpan, built from the
 * stored spacing ratio and the current text size, and then calls setText.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ETextView extends TextView {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Ratio set by setLineSpacingRatio. Until it is set, it stays 0, which LineSpacingRatioSpan
     * treats as 20% extra height.
     */
    private float spacing;

    public void setCustomText(CharSequence charSequence) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, charSequence});
            return;
        }
        // Null leaves the current text untouched, while an empty string still goes through
        // setText.
        if (charSequence == null) {
            return;
        }

        // Read at call time, so setTextSize must come first. The value is truncated to whole
        // pixels.
        int textSizePx = (int) getTextSize();
        SpannableStringBuilder ssb;
        // A SpannableStringBuilder argument receives the span in place, so the caller's object is
        // modified. Any other text is first copied into a new builder.
        if (charSequence instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) charSequence;
            ssb.setSpan(new LineSpacingRatioSpan(textSizePx, spacing), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(charSequence);
            ssb.setSpan(new LineSpacingRatioSpan(textSizePx, spacing), 0, charSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(ssb);
    }

    public void setLineSpacingRatio(float spacing) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(spacing)});
            return;
        }
        this.spacing = spacing;
    }

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
