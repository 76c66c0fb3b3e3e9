/*
 * Adapts a LoopViewPager.PageTransformer to the androidx ViewPager.PageTransformer interface by
 * forwarding each transformPage call with the same view and position.
 */
package com.alibaba.wireless.home.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.component.LoopViewPager;

public class TransformerTransfer implements ViewPager.PageTransformer {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(23, "androidx.viewpager:viewpager");
    }
    private LoopViewPager.PageTransformer mTransfer;

    public TransformerTransfer(LoopViewPager.PageTransformer transformer) {
        this.mTransfer = transformer;
    }

    @Override
    public void transformPage(View view, float position) {
        // A null transformer turns every call into a no-op instead of throwing.
        if (mTransfer != null) {
            mTransfer.transformPage(view, position);
        }
    }
}
