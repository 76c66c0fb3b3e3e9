/*
 * Auto-inflating view stub whose only job is to name, through onCreateView, the layout the base
 * class inflates for the image-setting home entry.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

public class MyAliImageSettingHomeView extends AlibabaAutoInflateViewStub {
    public MyAliImageSettingHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_homeview_layout;
    }
}
