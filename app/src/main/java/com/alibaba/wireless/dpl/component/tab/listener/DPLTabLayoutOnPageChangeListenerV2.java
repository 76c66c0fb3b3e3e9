/*
 * Keeps a tab strip in step with a ViewPager2 by passing page callbacks to the DPLTabLayoutV2 it
 * was built for. The scroll-state callback records the latest and the prior state. The scroll and
 * selection callbacks read those two fields to decide whether the selected text or the indicator
 * should move.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;

import java.lang.ref.WeakReference;

public class DPLTabLayoutOnPageChangeListenerV2 extends ViewPager2.OnPageChangeCallback {


    /**
     * Held weakly so this callback does not keep the tab layout alive; once it has been collected,
     * every callback does nothing.
     */
    private final WeakReference<DPLTabLayoutV2> mTabLayoutRef;
    private int mPreviousScrollState;
    private int mScrollState;

    /**
     * Creates a new instance for the given {@link DPLTabLayoutV2}.
     *
     * @param tabLayout The {@link DPLTabLayoutV2} which should be updated when the page changes.
     */
    public DPLTabLayoutOnPageChangeListenerV2(DPLTabLayoutV2 tabLayout) {
        mTabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Keeping the prior state lets a settle that follows a drag be told apart from a settle
        // started by code.
        mPreviousScrollState = mScrollState;
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
        final DPLTabLayoutV2 tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            // Text follows the scroll only while the user drags, or while the pager settles after
            // a drag; a jump made in code goes from IDLE to SETTLING, so the text is not updated
            // mid-scroll.
            tabLayout.setScrollPosition(
                    position,
                    positionOffset,
                    /* updateSelectedText= */ mScrollState == ViewPager2.SCROLL_STATE_DRAGGING
                            || (mScrollState == ViewPager2.SCROLL_STATE_SETTLING
                            && mPreviousScrollState == ViewPager2.SCROLL_STATE_DRAGGING));
        }
    }

    @Override
    public void onPageSelected(int position) {
        final DPLTabLayoutV2 tabLayout = mTabLayoutRef.get();
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
            // Select the tab, only updating the indicator if we're not being dragged/settled
            tabLayout.selectTab(tabLayout.getTabAt(position),
                    mScrollState == ViewPager2.SCROLL_STATE_IDLE);

        }
    }

}
