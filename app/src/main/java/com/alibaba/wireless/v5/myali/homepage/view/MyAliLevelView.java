/*
 * Shows a level as a row of num identical images drawn from the resource id, and hides itself when
 * num is zero or less. setResourceId must come before setLevel, because images already added are
 * not updated when the id changes. For example, setLevel(3) leaves exactly three ImageViews,
 * whatever the view held before.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyAliLevelView extends LinearLayout {

    private int mResId;
    private int mNum;

    public MyAliLevelView(Context context) {
        super(context);
    }

    public MyAliLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int nResId) {
        mResId = nResId;
    }

    public void setLevel(int num) {
        mNum = num;
        removeAllViews();

        if (num <= 0) {
            setVisibility(View.GONE);

        } else {
            removeAllViews();
            setVisibility(View.VISIBLE);
            for (int i = 0; i < num; i++) {
                ImageView imageview = new ImageView(getContext());
                imageview.setImageResource(mResId);
                addView(imageview);
            }
        }
    }
}
