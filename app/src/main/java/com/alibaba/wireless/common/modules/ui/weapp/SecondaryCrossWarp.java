/*
 * Computes, on each scroll, where sticky components should sit and how far the title bar has slid
 * out. computeScrollY moves the top bar by the scroll delta and finds the last component whose
 * origin the scroll has passed. It pins that component below the bar, pushes it up when the next
 * one reaches it, and tells StickOffsetListener components how much of their sticky offset is in
 * use. renderCrossView applies the computed currentLocation values as translationY, so it belongs
 * after computeScrollY. The backward search assumes entries are added in ascending originLocation
 * order.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.annotation.TargetApi;
import android.view.View;

import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.taobao.weapp.component.WeAppComponent;

import java.util.ArrayList;

@TargetApi(11)
public class SecondaryCrossWarp {
    /**
     * When zero, it is measured from mTopBar in computeScrollY.
     */
    private int mTitleBarHeight = 0;
    /**
     * Previous scroll position; the difference from it drives the title bar.
     */
    private int mLastScrollY = 0;
    /**
     * Title bar translation, kept between -mTitleBarHeight and 0.
     */
    private int mTitleBarOffset = 0;
    /**
     * Extra offset added to every component's current location and to the pinned position.
     */
    private int mHeadScrollY = 0;
    /**
     * Negative while the next section pushes the current one up, otherwise 0.
     */
    private int mTranslateY;
    private View mTopBar = null;
    private int currentCrossPosition;


    ArrayList<CrossInfo> mCrossInfos = new ArrayList<>();

    public void setTitleBarHeight(int height) {
        mTitleBarHeight = height;
    }

    public void setHeadScrollY(int scroolY) {
        this.mHeadScrollY = scroolY;
    }

    public void setTopBar(View topBar) {
        mTopBar = topBar;
    }

    public CrossInfo getItem(int position) {
        return mCrossInfos.get(position);
    }

    public int getCount() {
        return mCrossInfos.size();
    }

    public void addCrossItem(CrossInfo crossInfo) {
        mCrossInfos.add(crossInfo);
    }

    /**
     * Value from the last computeScrollY call.
     */
    public int getCrossCurrentLocation(int position) {
        return getItem(position).currentLocation;
    }


    /**
     * 主要是处理那些吸顶Component的距离计算
     */
    public void computeScrollY(int scrollY) {
        // measure(0, 0) passes UNSPECIFIED specs and yields the bar's natural height; a bar that
        // measures 0 is measured again on each call.
        if (mTitleBarHeight == 0 && mTopBar != null) {
            mTopBar.measure(0, 0);
            mTitleBarHeight = mTopBar.getMeasuredHeight();
        }
        // For example, a previous value of 100 and a new one of 130 give dy 30, which slides the
        // bar up 30 px.
        int dy = scrollY - mLastScrollY;
        mLastScrollY = scrollY;
        topBarScroll(dy);
        currentCrossPosition = findCurrentCrossPosition(scrollY);
        // 初始化
        for (int i = 0; i < getCount(); i++) {
            CrossInfo crossInfo = mCrossInfos.get(i);
            // For example, origin 500, scrollY 200, title height 100 and head 0 give 400.
            crossInfo.currentLocation = crossInfo.originLocation - scrollY + mTitleBarHeight + mHeadScrollY;
        }
        if (currentCrossPosition < 0) {
            notifyStickyOffsetEnd();
        } else {
            // section发生位移
            int nexPosition = currentCrossPosition + 1;

            int stickyOffset = mCrossInfos.get(currentCrossPosition).stickyOffset;
            // Pinned position just below the visible part of the title bar, raised by
            // stickyOffset: title 100, bar offset -40, stickyOffset 20 and head 0 give 40.
            int desLocation = (mTitleBarHeight + mTitleBarOffset - stickyOffset) + mHeadScrollY;
            int curLocation = mCrossInfos.get(currentCrossPosition).currentLocation;
            if (nexPosition < getCount()) {
                // 获取下吸附位置，
                int nextSectionPaddingTop = mCrossInfos.get(nexPosition).originLocation - scrollY + mTitleBarHeight;
                // The height is read lazily once from getMeasuredHeight, so the view must have
                // been measured.
                if (mCrossInfos.get(currentCrossPosition).height == 0) {
                    mCrossInfos.get(currentCrossPosition).height = mCrossInfos.get(currentCrossPosition).stickComponentView.getMeasuredHeight();
                }
                int currentSectionBottom = mTitleBarHeight + mTitleBarOffset + mCrossInfos.get(currentCrossPosition).height;
                // A negative value means the next section overlaps: a next top of 130 and a
                // current bottom of 150 give -20, which lifts the pinned position by 20.
                int mSectionsDistanceY = nextSectionPaddingTop - currentSectionBottom;
                if (mSectionsDistanceY < 0) {
                    //吸附位置便宜
                    mTranslateY = mSectionsDistanceY;
                } else {
                    mTranslateY = 0;
                }
                desLocation += mTranslateY;
            }
            // A component never goes above its pinned position; one still below it keeps its
            // scrolled location.
            curLocation = Math.max(curLocation, desLocation);
            mCrossInfos.get(currentCrossPosition).currentLocation = curLocation;
            if (stickyOffset != 0) {
                // The full stickyOffset applies when the component is exactly pinned; 10 px below
                // the pin with an offset of 20 gives 10, and further down the value turns
                // negative.
                int curOffset = Math.min(stickyOffset - (curLocation - desLocation), stickyOffset);
                notifyStickyOffset(curOffset, stickyOffset);
            }
        }

    }

    /**
     * Only the currently pinned component is told.
     */
    private void notifyStickyOffset(int curOffset, int desOffset) {
        WeAppComponent component = mCrossInfos.get(currentCrossPosition).stickComponent;
        if (component != null) {
            if (component instanceof StickOffsetListener) {
                ((StickOffsetListener) component).onComputeStickyOffset(curOffset, desOffset);
            }
        }
    }

    /**
     * When no component is pinned, every entry whose component is a StickOffsetListener gets the
     * end callback.
     */
    private void notifyStickyOffsetEnd() {
        for (CrossInfo crossInfo : mCrossInfos) {
            WeAppComponent component = crossInfo.stickComponent;
            if (component != null) {
                if (component instanceof StickOffsetListener) {
                    ((StickOffsetListener) component).onComputeStickyOffsetEnd();
                }
            }
        }
    }


    /**
     * With height 100 and offset 0, dy 30 gives -30, dy 200 is clamped to -100, and a negative dy
     * moves the bar back toward 0.
     */
    private void topBarScroll(int dy) {
        mTitleBarOffset -= dy;
        mTitleBarOffset = Math.min(mTitleBarOffset, 0);
        mTitleBarOffset = Math.max(mTitleBarOffset, -mTitleBarHeight);

        renderTitleBar();
    }

    private void renderTitleBar() {
        if (mTopBar != null) {
            mTopBar.setTranslationY(mTitleBarOffset);
        }
    }

    /**
     * Each entry needs a non-null stickComponentView.
     */
    public void renderCrossView() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            CrossInfo crossInfo = mCrossInfos.get(i);
            crossInfo.stickComponentView.setTranslationY(getCrossCurrentLocation(i));
        }
    }


    /**
     * 获得当前位置所在吸顶组件的上面的一个组件
     */
    private int findCurrentCrossPosition(int scrollY) {
        // Uses the bar offset that topBarScroll has just updated: with origin 300 and offset -100,
        // scrollY must reach 400 before the entry is chosen.
        int end = mCrossInfos.size() - 1;
        for (int i = end; i >= 0; i--) {
            if (mTitleBarOffset + scrollY >= getItem(i).originLocation) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Per-component state: originLocation and stickyOffset are inputs, while currentLocation and
     * height are filled in by computeScrollY.
     */
    public static class CrossInfo {
        public View stickComponentView;
        public int index;
        public WeAppComponent stickComponent;
        public int currentLocation;
        public int originLocation;
        public int stickyOffset;
        public int height;
        public int position;

    }
}
