package com.alibaba.wireless.home.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.litho.LithoView;

/**
 * The LithoView that the home's Litho pages are mounted in.
 */
public class AliLithoView extends LithoView {

    public AliLithoView(Context context) {
        super(context);
    }

    public AliLithoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
