/*
 * Clickable span that forwards taps to an optional ClickSpanDelegate and leaves the text's paint
 * untouched, so linked text keeps its normal look.
 */
package com.taobao.android.pelrito.view.richtext.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.pelrito.view.richtext.ClickSpanDelegate;

public class CloneableNoStyleClickSpan extends ClickableSpan implements PublicCloneable {

    private ClickSpanDelegate mClickDelegate;

    @NonNull
    @Override
    public Object clone() {
        CloneableNoStyleClickSpan noStyleClickSpan = new CloneableNoStyleClickSpan();
        // The clone holds the same delegate object, so taps on either span reach one handler.
        noStyleClickSpan.mClickDelegate = this.mClickDelegate;
        return noStyleClickSpan;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no delegate set, a tap does nothing.
        if (mClickDelegate != null) {
            mClickDelegate.onClick(widget);
        }
    }

    public ClickSpanDelegate getClickDelegate() {
        return mClickDelegate;
    }

    public void setClickDelegate(ClickSpanDelegate clickDelegate) {
        this.mClickDelegate = clickDelegate;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 不修改文字样式（无颜色、无下划线）
    }
}
