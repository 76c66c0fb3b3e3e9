/*
 * Adds nothing to AppCompatTextView; each constructor passes its arguments straight to the
 * matching parent constructor, so the view can be built in code or inflated from XML.
 */
package com.alibaba.wireless.developer.extend.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DataBoardTextView extends AppCompatTextView {

    public DataBoardTextView(Context context) {
        super(context);
    }

    public DataBoardTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataBoardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
