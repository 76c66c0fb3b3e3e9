/*
 * Keeps the ordered pages of a detail pager, tracks the current one and drives their lifecycle.
 * showPage creates and starts a page once, resumes it on each show, and attaches a per-position
 * ViewPagerAnimator linked to the neighbouring pages' views; unShowPage pauses and stops it.
 * goLastPagerByAnimator chains those animators back toward page 0, and removePager prunes pages
 * against a tab list.
 */
package com.alibaba.wireless.v5.detail.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.v5.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PagerManager {

    private List<Pager> mPagerList = new ArrayList<Pager>();

    private Pager mCurrentPager;

    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;

    /**
     * The caller's list is kept by reference, so appendPager, removePager and clear also change
     * it.
     */
    public PagerManager(List<Pager> pagerList) {
        this.mPagerList = pagerList;
        mAnimatorList = new HashMap<Integer, ViewPagerAnimator>();
    }

    public interface OnPagerShowListener {
        public void onPagerShow(int position);
    }

    private OnPagerShowListener mOnShowListener;

    public void setOnPagerShowListener(OnPagerShowListener listener) {
        this.mOnShowListener = listener;
    }

    public View getPageView(Pager pager) {
        return pager == null ? null : pager.getMainView();
    }

    public View getPageView(int position) {
        return getPageView(mPagerList.get(position));
    }

    public Pager getCurrentPager() {
        return mCurrentPager;
    }

    /**
     * Only moves the current pointer: no lifecycle call, animator or listener, unlike
     * showPage(int).
     */
    public void setCurrentPage(int position) {
        mCurrentPager = mPagerList.get(position);
    }

    public Pager getPager(String key) {

        if (this.mPagerList == null || this.mPagerList.size() == 0) {
            return null;
        }

        for (Pager v : this.mPagerList) {
            if (v.getKey().equals(key)) {
                return v;
            }
        }

        return null;
    }

    /**
     * The current page is set before it is shown, and the listener hears the position only
     * afterwards; an out-of-range position throws IndexOutOfBoundsException.
     */
    public void showPage(int position) {
        mCurrentPager = mPagerList.get(position);
        showPage(mCurrentPager);
        if (mOnShowListener != null) {
            mOnShowListener.onPagerShow(position);
        }
    }

    public Pager getPager(int position) {
        return mPagerList.get(position);
    }

    public int getPageNum() {
        return mPagerList.size();
    }

    /**
     * Steps run in lifecycle order: create once, build the view, wire the animator, start once,
     * then resume on every show. A page not in the list still runs its hooks but gets no animator.
     */
    public void showPage(Pager pager) {
        if (pager == null) {
            return;
        }

        if (!pager.isCreate()) {
            pager.onCreate();
        }

        // The return value is unused; createViewPagerAnimator below calls getMainView again for
        // the same page.
        pager.getMainView();

        int position = getPosition(pager);

        if (position >= 0) {
            createViewPagerAnimator(position);
        }

        if (!pager.isStart()) {
            pager.onStart();
        }

        pager.onResume();
    }

    private int getPosition(Pager pager) {
        for (int index = 0; index < mPagerList.size(); index++) {
            if (mPagerList.get(index) == pager) {
                return index;
            }
        }
        return -1;
    }

    /**
     * One animator per position is built from that page's main view, which must be a
     * PullToRefreshBase or the cast throws ClassCastException; a cached one is reused, but its
     * targets are re-registered on every show. Example with three pages: at position 1 the back
     * target is page 0's view and the next is page 2's; at position 2 the next target is null.
     */
    private void createViewPagerAnimator(int position) {

        ViewPagerAnimator animator;
        if (mAnimatorList.get(position) == null) {
            animator = new ViewPagerAnimator(
                    (PullToRefreshBase) getPageView(position), position);
            mAnimatorList.put(position, animator);
        } else {
            animator = mAnimatorList.get(position);
        }
        animator.registerGoBackTarget(getLastView(position));
        animator.registerGoNextTarget(getNextView(position));
        getPager(position).setAnimator(animator);
    }


    /**
     * A current page not found in the list gives -1, which goes straight to scrolling page 0 to
     * the top.
     */
    public void goFirstPagerByAnimator() {

        final int currentpostion = getPosition(getCurrentPager());

        goLastPagerByAnimator(currentpostion);

    }

    /**
     * Recursive through the callback: from position 2 it runs the animator of 2, then of 1, then
     * scrolls page 0 up. A position without an animator, meaning that page was not shown, is
     * skipped.
     */
    public void goLastPagerByAnimator(final int currentpostion) {

        if (currentpostion <= 0) {
            getPager(0).scrollToTop();
        } else {

            ViewPagerAnimator animator;

            animator = mAnimatorList.get(currentpostion);
            if (animator == null) {
                goLastPagerByAnimator(currentpostion - 1);
                return;
            }

            animator.autoGoLast(new ViewPagerAnimator.goLastCallBack() {

                @Override
                public void onGoLastFinish() {

                    goLastPagerByAnimator(currentpostion - 1);
                }

            });

        }

    }


    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return mAnimatorList;
    }

    /**
     * The first page has no previous view; getNextView likewise gives null for the last page or an
     * empty list.
     */
    private View getLastView(int position) {
        return position == 0 ? null : getPageView(position - 1);
    }

    private View getNextView(int position) {
        return mPagerList.size() == 0 ? null : position == mPagerList.size() - 1 ? null
                : getPageView(position + 1);
    }


    /**
     * Pauses then stops without destroying, so a later showPage resumes the page without running
     * onCreate or onStart again.
     */
    public void unShowPage(Pager pager) {

        if (pager == null) {
            return;
        }

        pager.onPause();
        pager.onStop();

    }

    public void clear() {
        this.mPagerList.clear();

        if (mAnimatorList != null) {
            mAnimatorList.clear();
        }

    }

    public void unShowCurrentPage() {
        unShowPage(mCurrentPager);
    }

    public void onBackPressed() {
        if (mCurrentPager != null) {
            mCurrentPager.onBackPressed();
        }
    }

    /**
     * Every listed page is stopped and destroyed, including pages never shown, but only the
     * current one is paused; the list itself is kept.
     */
    public void destroyPager() {

        if (mCurrentPager != null) {

            mCurrentPager.onPause();

            mCurrentPager = null;

        }

        for (int index = 0; index < mPagerList.size(); index++) {
            mPagerList.get(index).onStop();

            mPagerList.get(index).onDestroy();
        }
        mOnShowListener = null;
    }

    public void appendPager(Pager pager) {
        if (pager == null) {
            return;
        }
        this.mPagerList.add(pager);
    }

    /**
     * Pages whose key matches no tab are destroyed and removed. Animators are keyed by position,
     * which shifts after a removal, so the whole cache is dropped and rebuilt as pages are shown
     * again.
     */
    public void removePager(List<TopNavbar> keyList) {
        if (keyList == null || keyList.size() == 0) {
            return;
        }

        Iterator<Pager> iter = mPagerList.iterator();
        while (iter.hasNext()) {
            Pager pager = iter.next();
            // keep only pagers whose key matches one of the tab keys
            boolean keep = false;
            for (TopNavbar bar : keyList) {
                if (bar != null && TextUtils.equals(pager.getKey(), bar.getTabKey())) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                pager.onDestroy();
                iter.remove();
                mAnimatorList.clear();
            }
        }
    }

    public boolean hasPager(String tabKey) {

        // A null or empty key never matches.
        if (TextUtils.isEmpty(tabKey)) {
            return false;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            if (tabKey.equals(mPagerList.get(i).getKey())) {
                return true;
            }
        }
        return false;

    }

    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * These forward to the current page and assume one was set by showPage or setCurrentPage;
     * after destroyPager it is null and they throw NullPointerException.
     */
    public void onCreateCurrent() {
        mCurrentPager.onCreate();
    }

    public void onDestroyCurrent() {
        mCurrentPager.onDestroy();
    }

    public void onPauseCurrent() {
        mCurrentPager.onPause();
    }

    public void onResumeCurrent() {
        mCurrentPager.onResume();
    }

    public void onStartCurrent() {
        mCurrentPager.onStart();
    }

    public void onStopCurrent() {
        mCurrentPager.onStop();
    }


}
