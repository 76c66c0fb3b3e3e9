/*
 * Holds an ordered list of Pager pages, tracks which one is current and drives their lifecycle as
 * pages are shown and hidden. showPage(int) records the current pager and hands it to
 * showPage(Pager). That method creates the pager if needed, builds or reuses a ViewPagerAnimator
 * for its position linked to the neighbouring pages' views, then starts and resumes it.
 * showPage(int) then notifies the OnPagerShowListener. Animators are cached by list index, so they
 * match their pages only while the list order is unchanged. goLastPagerByAnimator walks back
 * through these animators one callback at a time until the first page is scrolled to top.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DXPagerManager {
     /**
      * Positions used across this class, including the animator map keys, are indexes into this
      * list. The constructor replaces it with the caller's list, so adding and removing here also
      * changes the caller's list.
      */
     private List<Pager> mPagerList = new ArrayList<>();

    /**
     * Set only by setCurrentPage and showPage(int); showPage(Pager) leaves it alone. It is null
     * until then and after destroyPager.
     */
    private Pager mCurrentPager;

    private OnPagerShowListener mOnShowListener;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    public DXPagerManager(List<Pager> pagerList) {
        this.mPagerList = pagerList;
        mAnimatorList = new HashMap<>();
    }

    public void setOnPagerShowListener(OnPagerShowListener listener) {
        this.mOnShowListener = listener;
    }

    public View getPageView(Pager pager) {
        if (pager == null) {
            return null;
        }
        return pager.getMainView();
    }

    public View getPageView(int position) {
        return getPageView(mPagerList.get(position));
    }

    public Pager getCurrentPager() {
        return mCurrentPager;
    }

    /**
     * Unlike showPage(int), only records the pager: no lifecycle call, animator or listener.
     */
    public void setCurrentPage(int position) {
        mCurrentPager = mPagerList.get(position);
    }

    /**
     * Linear search returning the first pager whose key equals the argument, or null when none
     * matches; each pager's getKey must be non-null.
     */
    public Pager getPager(String key) {
        if (mPagerList == null || mPagerList.size() == 0) {
            return null;
        }
        for (Pager pager : mPagerList) {
            if (pager.getKey().equals(key)) {
                return pager;
            }
        }
        return null;
    }

    /**
     * The current pager is recorded before the lifecycle runs and the listener is told last, so
     * the listener already sees the new getCurrentPager. The position must be within the list.
     */
    public void showPage(int position) {
        if (mPagerList.size() == 0) {
            return;
        }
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
     * onCreate and onStart run only on the first show, as tracked by the pager, while onResume
     * runs on every show. A pager not in the list is still started and resumed but gets no
     * animator.
     */
    public void showPage(Pager pager) {
        if (pager == null) {
            return;
        }
        if (!pager.isCreate()) {
            pager.onCreate();
        }
        pager.getMainView();
        int currentPosition = getPosition(pager);
        if (currentPosition >= 0) {
            createViewPagerAnimator(currentPosition);
        }
        if (!pager.isStart()) {
            pager.onStart();
        }
        pager.onResume();
    }

    /**
     * Compares by identity, so it finds this exact instance and returns -1 when it is absent.
     */
    private int getPosition(Pager pager) {
        int i = 0;
        for (; i < mPagerList.size(); i++) {
            if (mPagerList.get(i) == pager) {
                return i;
            }
        }
        return -1;
    }

    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;

    /**
     * Animators are cached by position; removePager drops the cache when a pager is removed,
     * since the remaining pagers may then sit at other indexes.
     */
    private void createViewPagerAnimator(int currentPosition) {
        ViewPagerAnimator mAnimator;
        if (mAnimatorList.get(currentPosition) == null) {
            // The page view must be a PullToRefreshBase or the cast throws.
            mAnimator = new ViewPagerAnimator((PullToRefreshBase) this.getPageView(currentPosition),currentPosition);
            mAnimatorList.put(currentPosition, mAnimator);
        } else {
            mAnimator = mAnimatorList.get(currentPosition);
        }

        // Targets are re-registered on every show. Example: showing position 1 of three pages
        // links back to page 0's view and forward to page 2's view.
        mAnimator.registerGoBackTarget(this.getLastView(currentPosition));
        mAnimator.registerGoNextTarget(this.getNextView(currentPosition));
        getPager(currentPosition).setAnimator(mAnimator);
    }

    /**
     * Does nothing when there is no current pager or it is not in the list.
     */
    public void goFirstPagerByAnimator() {
        final int currentpostion = getPosition(getCurrentPager());
        if (currentpostion < 0) {
            return;
        }
        goLastPagerByAnimator(currentpostion);
    }

    /**
     * Each step runs autoGoLast at this position and continues at position - 1 from its finish
     * callback, so the steps run one after another. Example: from 2, page 2 animates, then page 1,
     * then pager 0 scrolls to top.
     */
    public void goLastPagerByAnimator(final int currentpostion) {
        if (currentpostion <= 0) {
            getPager(0).scrollToTop();
            return;
        }
        // A position without an animator, meaning the page was not shown through showPage
        // before, is skipped.
        if (mAnimatorList.get(currentpostion) == null) {
            goLastPagerByAnimator(currentpostion - 1);
            return;
        }
        mAnimatorList.get(currentpostion).autoGoLast(new ViewPagerAnimator.goLastCallBack() {
            @Override
            public void onGoLastFinish() {
                goLastPagerByAnimator(currentpostion - 1);
            }
        });
    }

    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return mAnimatorList;
    }

    /**
     * Null at the first page, so the animator gets no back target.
     */
    private View getLastView(int currentPosition) {
        if (currentPosition == 0) {
            return null;
        } else {
            return getPageView(currentPosition - 1);
        }
    }

    /**
     * Null for an empty list or at the last page, so the animator gets no next target.
     */
    private View getNextView(int currentPosition) {
        if (mPagerList.size() == 0) {
            return null;
        }
        if (currentPosition == mPagerList.size() - 1) {
            return null;
        }
        return getPageView(currentPosition + 1);
    }

    /**
     * Pauses then stops but neither destroys the pager nor clears mCurrentPager.
     */
    public void unShowPage(Pager pager) {
        if (pager == null) {
            return;
        }
        pager.onPause();
        pager.onStop();
    }

    /**
     * Pagers are removed without onDestroy being called.
     */
    public void clear() {
        mPagerList.clear();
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
     * Only the current pager is paused. Every pager, including ones never started, is stopped and
     * destroyed, but the list is kept.
     */
    public void destroyPager() {
        if (mCurrentPager != null) {
            mCurrentPager.onPause();
            mCurrentPager = null;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }
    }

    /**
     * Appending keeps the positions and cached animators of existing pages valid; null is ignored.
     */
    public void addPager(Pager pager) {
        if (pager != null) {
            mPagerList.add(pager);
        }
    }

    /**
     * Keeps only pagers whose key matches the tab key of a TopNavbar in the given list, destroying
     * the rest; null bars are ignored and an empty or null list removes nothing.
     */
    public void removePager(List<TopNavbar> fives) {
        if (fives == null || fives.size() == 0)
            return;
        Iterator<Pager> iterator = mPagerList.iterator();
        while (iterator.hasNext()) {
            Pager pager = iterator.next();
            boolean keep = false;
            for (TopNavbar navbar : fives) {
                if (navbar != null && TextUtils.equals(pager.getKey(), navbar.getTabKey())) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                pager.onDestroy();
                // Removing through the iterator lets the loop continue over the same list.
                iterator.remove();
                mAnimatorList.clear();
            }
        }

    }

    /**
     * Unlike getPager(String), it returns false for a null or empty key and calls equals on the
     * argument, so a pager with a null key does not throw.
     */
    public boolean hasPager(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            if (key.equals(mPagerList.get(i).getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so changes to it affect this manager.
     */
    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * Receives the position passed to showPage(int), after that page has been resumed.
     */
    public interface OnPagerShowListener {
        void onPagerShow(int position);
    }

    /**
     * These on*Current methods forward one lifecycle call to the current pager with no state
     * checks, so a current pager must be set first.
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
