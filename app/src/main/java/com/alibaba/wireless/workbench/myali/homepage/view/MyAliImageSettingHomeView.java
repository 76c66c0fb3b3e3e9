/*
 * Supplies a layout resource id to the AlibabaAutoInflateViewStub base class through onCreateView;
 * the class adds no click handling, state or other behavior of its own.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

/**
 * 图片设置界面
 */
public class MyAliImageSettingHomeView extends AlibabaAutoInflateViewStub {

    public MyAliImageSettingHomeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_homeview_layout;
    }
}
