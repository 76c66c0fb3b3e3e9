/*
 * Makes the presenter of the selected ViewPager page follow this presenter's scope. Entering or
 * exiting scope is passed on to the page presenter at mCurrentPos. Selecting a page makes the old
 * page exit scope before the new one enters. The subclass supplies the adapter that maps positions
 * to page presenters, and this object must be added to the pager as its page-change listener for
 * selection to be tracked.
 */
package com.alibaba.wireless.video.tool.practice.common.pageradatper;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.base.BasePresenter;

public abstract class PagerBasePresenter<A, B extends BasePresenter> extends BasePresenter
        implements ViewPager.OnPageChangeListener {

    /**
     * Selected page index. It is set by the constructor (0 by default) and changed only in
     * onPageSelected.
     */
    protected int mCurrentPos;

    public PagerBasePresenter(Context context) {
        this(context, 0);
    }

    public PagerBasePresenter(Context context, int pos) {
        super(context);

        mCurrentPos = pos;
    }

    protected abstract TitleListPagerAdapter<A, B> getTitleListPagerAdapter();

    @Override
    public void performEnterScope() {
        super.performEnterScope();

        if (getTitleListPagerAdapter().getPresenter(mCurrentPos) != null) {
            getTitleListPagerAdapter().getPresenter(mCurrentPos).performEnterScope();
        }
    }

    @Override
    public void performExitScope() {
        super.performExitScope();

        if (getTitleListPagerAdapter().getPresenter(mCurrentPos) != null) {
            getTitleListPagerAdapter().getPresenter(mCurrentPos).performExitScope();
        }
    }

    // ---------------- for ViewPager.OnPageChangeListener ---------------- //

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // getPresenter returns null for pages that are out of range or not yet instantiated, so
        // each call is guarded.
        if (getTitleListPagerAdapter().getPresenter(mCurrentPos) != null) {
            getTitleListPagerAdapter().getPresenter(mCurrentPos).performExitScope();
        }

        mCurrentPos = position;

        if (getTitleListPagerAdapter().getPresenter(mCurrentPos) != null) {
            getTitleListPagerAdapter().getPresenter(mCurrentPos).performEnterScope();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
