/*
 * Page transformer that makes a horizontally paging pager look vertical: it cancels each page's
 * sideways offset and moves the page up or down instead.
 */
package com.alibaba.wireless.home.secendfloor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.belrevia.Dog;

public class VerticalPageTransformer implements ViewPager.PageTransformer {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public void transformPage(View view, float position) {
        // Example: position 0.5 on a 1080 by 1920 page gives translationX -540 and translationY
        // 960. Pages more than one step away are left untouched.
        if (position >= -1 && position <= 1) { // [-1,1]
            view.setTranslationX(view.getWidth() * -position);
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
        }
    }
}
