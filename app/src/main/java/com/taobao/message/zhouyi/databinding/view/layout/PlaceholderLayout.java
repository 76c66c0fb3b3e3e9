/*
 * A RelativeLayout subclass with no behaviour of its own: each of its three constructors passes
 * its arguments straight to the matching RelativeLayout constructor, so it lays out children
 * exactly as RelativeLayout does.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.belrevia.Dog;

public class PlaceholderLayout extends RelativeLayout {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public PlaceholderLayout(Context context) {
        super(context);
    }

    public PlaceholderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
