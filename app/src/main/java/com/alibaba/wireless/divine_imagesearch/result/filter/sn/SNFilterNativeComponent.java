/*
 * A FrameLayout subclass whose four constructors only forward to FrameLayout, so it can be created
 * from code or inflated from XML.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter.sn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * It adds no children and overrides no drawing or input, so it behaves as a plain FrameLayout with
 * whatever is added to it.
 */
public class SNFilterNativeComponent extends FrameLayout {

    public SNFilterNativeComponent(@NonNull Context context) {
        super(context);
    }

    public SNFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SNFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SNFilterNativeComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
