/*
 * A TextView that, whenever content is set through setCustomText, spans the whole text with a
 * line-height span built from the current text size and the ratio last given to
 * setLineSpacingRatio.
 */
package com.alibaba.wireless.workbench.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ETextView extends TextView {
    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to 0. It is read only by setCustomText, so changing it does not affect text already
     * shown.
     */
    private float spacing;

    public void setLineSpacingRatio(float spacing) {
        this.spacing = spacing;
    }

    public void setCustomText(CharSequence charSequence) {
        // Null keeps the previous text.
        if (charSequence == null) {
            return;
        }

        // Truncated to whole pixels. The size must be set before this call to take effect in the
        // span.
        int textSize = (int) getTextSize();

        // A builder passed in is modified in place and shown. Any other sequence is copied into a
        // new builder.
        if (charSequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) charSequence;
            ProportionalLineHeightSpan proportionalLineHeightSpan = new ProportionalLineHeightSpan(textSize, spacing);
            spannableStringBuilder.setSpan(proportionalLineHeightSpan, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableStringBuilder);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            ProportionalLineHeightSpan proportionalLineHeightSpan = new ProportionalLineHeightSpan(textSize, spacing);
            spannableStringBuilder.setSpan(proportionalLineHeightSpan, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableStringBuilder);
        }
    }


}
