/*
 * A FrameLayout subclass with no behaviour of its own: each constructor forwards to the matching
 * FrameLayout constructor, so children are stacked exactly as in a plain FrameLayout.
 */
package com.taobao.message.zhouyi.databinding.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

public class WeexLayout extends FrameLayout{

    static {
        // Runs once, when the class is first initialised, before any instance is constructed.
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public WeexLayout(@NonNull Context context) {
        super(context);
    }

    public WeexLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
