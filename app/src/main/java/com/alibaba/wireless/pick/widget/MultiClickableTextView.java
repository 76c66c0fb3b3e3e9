/*
 * A TextView subclass that adds no behaviour; its four constructors just forward to TextView. The
 * four-argument constructor relies on the TextView constructor introduced in API level 21.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MultiClickableTextView extends TextView {
    public MultiClickableTextView(Context context) {
        super(context);
    }

    public MultiClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiClickableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
