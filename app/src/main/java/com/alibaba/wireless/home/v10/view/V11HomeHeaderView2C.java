/*
 * Header container that inflates its layout into itself from every constructor and adds no
 * behaviour of its own; unlike the 2B header it records no height.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;

public class V11HomeHeaderView2C extends RelativeLayout {

    public V11HomeHeaderView2C(Context context) {
        super(context);
        init();
    }

    public V11HomeHeaderView2C(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V11HomeHeaderView2C(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_v11_home_header_2c, this);
    }
}
