/*
 * Inflates its header layout into itself from every constructor and, once a posted task runs after
 * the view is laid out, records its measured height. The height lives in a public static field, so
 * it is shared by all instances and readable elsewhere. It stays 0 until that task runs, and each
 * new instance overwrites it.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;

public class V11HomeHeaderView2B extends RelativeLayout {
    public static int height = 0;

    public V11HomeHeaderView2B(Context context) {
        super(context);
        init();
    }

    public V11HomeHeaderView2B(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V11HomeHeaderView2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_v11_home_header_2b, this);
        this.post(new Runnable() {
            @Override
            public void run() {
                height = getMeasuredHeight();
            }
        });
    }
}
