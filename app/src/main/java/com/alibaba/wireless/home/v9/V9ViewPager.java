package com.alibaba.wireless.home.v9;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page's tabs. It also keeps whether the tabs' search bar shows the A/B
 * test's hot words.
 */
public class V9ViewPager extends ViewPager {

    private boolean abTextHotWords;

    public V9ViewPager(Context context) {
        super(context);
    }

    public V9ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbTextHotWords(boolean abTextHotWords) {
        this.abTextHotWords = abTextHotWords;
    }
}
