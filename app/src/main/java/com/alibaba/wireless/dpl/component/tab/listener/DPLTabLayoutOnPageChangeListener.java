package com.alibaba.wireless.dpl.component.tab.listener;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

import java.lang.ref.WeakReference;

public class DPLTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {


    /**
     * Held weakly so this listener does not keep the tab layout alive; once it is collected, every
     * callback does nothing.
     */
    private final WeakReference<DPLTabLayout> mTabLayoutRef;
    private int mPreviousScrollState;
    private int mScrollState;

    /**
     * Creates a new instance for the given {@link DPLTabLayout}.
     *
     * @param tabLayout The {@link DPLTabLayout} which should be updated when the page changes.
     */
    public DPLTabLayoutOnPageChangeListener(DPLTabLayout tabLayout) {
        mTabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The previous state is kept so that settling after a user drag can be told apart from
        // settling that began straight from idle.
        mPreviousScrollState = mScrollState;
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final DPLTabLayout tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            // Selected text follows the scroll only while dragging or settling after a drag.
            // Settling that began from idle moves the indicator but leaves the text unchanged.
            tabLayout.setScrollPosition(
                    position,
                    positionOffset,
                    /* updateSelectedText= */ mScrollState == ViewPager.SCROLL_STATE_DRAGGING
                            || (mScrollState == ViewPager.SCROLL_STATE_SETTLING
                            && mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING));
        }
    }

    @Override
    public void onPageSelected(int position) {
        final DPLTabLayout tabLayout = mTabLayoutRef.get();
        // Skipped when the tab is already selected, so a page change caused by selecting that tab
        // does not select it again.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
            // Select the tab, only updating the indicator if we're not being dragged/settled
            tabLayout.selectTab(tabLayout.getTabAt(position),
                    mScrollState == ViewPager.SCROLL_STATE_IDLE);

        }
    }

}
