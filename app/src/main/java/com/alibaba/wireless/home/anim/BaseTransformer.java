package com.alibaba.wireless.home.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banner page transformers: each page-scroll step hands the page and its position
 * (0 centred, -1 one page to the left, 1 one page to the right) to {@link #onTransform}.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    public abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
