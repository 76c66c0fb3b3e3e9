/*
 * A DXNativeTextView subclass whose three constructors only forward to the superclass and whose
 * two setTypeface overloads are empty and never call super, so the typeface in effect before any
 * such call stays in place.
 */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.taobao.android.dinamicx.view.DXNativeTextView;

public class RichTextViewImpl extends DXNativeTextView {
    public RichTextViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichTextViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // 忽略typeface设置
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // 忽略typeface设置
    }
}
