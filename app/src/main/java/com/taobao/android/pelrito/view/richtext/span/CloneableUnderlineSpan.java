/*
 * Cloneable underline span: clone builds a new span from the stored colour value, and
 * updateDrawState keeps UnderlineSpan's own drawing unchanged.
 */
package com.taobao.android.pelrito.view.richtext.span;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

public class CloneableUnderlineSpan extends UnderlineSpan implements PublicCloneable {
    private int mColor;

    private static final int UNDERLINE_WIDTH = 4;

    public CloneableUnderlineSpan(int color) {
        this.mColor = color;
    }


    @NonNull
    @Override
    public Object clone() {
        return new CloneableUnderlineSpan(mColor);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        super.updateDrawState(tp);
    }
}
