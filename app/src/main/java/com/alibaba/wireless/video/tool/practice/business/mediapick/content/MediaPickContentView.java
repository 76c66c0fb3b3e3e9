package com.alibaba.wireless.video.tool.practice.business.mediapick.content;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewPager;

/**
 * Content area of the pick page: a pager of the video and image grids. The pages change through
 * the title's tabs (setCurrentTab), not by swiping, so a swipe stays with the grid.
 */
class MediaPickContentView extends FrameLayout {
    private final CommonViewPager mViewPager;

    MediaPickContentView(Context context, String scene, Uri uri,
                         TitleListPagerAdapter<?, ?> adapter, ViewPager.OnPageChangeListener listener) {
        super(context);
        mViewPager = new CommonViewPager(context, false);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(listener);
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void setCurrentTab(int pos) {
        mViewPager.setCurrentItem(pos, false);
    }
}
