/*
 * Base view whose constructor calls the inherited showCommonView right after the parent
 * constructor.
 */
package com.alibaba.wireless.v5.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.library.omni.BaseView;

public class V5BaseView extends BaseView {

    public V5BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCommonView();
    }
}
