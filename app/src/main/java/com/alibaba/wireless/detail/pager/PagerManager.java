/*
 * Drives a list of Pager objects in a paged view. It tracks which pager is current, runs each
 * pager's lifecycle callbacks in order, and keeps a ViewPagerAnimator per list position that links
 * a page's view to its neighbours. showPage creates and starts a pager only the first time,
 * resumes it every time, and then (re)wires that position's animator. unShowPage pauses and stops
 * the pager. The animator map is keyed by position, so removePager drops every animator whenever
 * the list changes, and animators are rebuilt lazily on the next showPage.
 */
package com.alibaba.wireless.detail.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Pager的管理类
 */
public class PagerManager {

    /**
     * The constructor replaces this list with the caller's list, so the manager and the caller
     * share one list object; clear, appendPager and removePager change the caller's list too.
     */
    private List<Pager> mPagerList = new ArrayList<Pager>();
    /**
     * Position to animator, filled lazily by createViewPagerAnimator.
     */
    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;
    /**
     * Set by showPage(int) and setCurrentPage, and set to null by destroyPager.
     */
    private Pager mCurrentPager;
    private OnPagerShowListener mOnShowListener;

    public interface OnPagerShowListener {
        void onPagerShow(int position);
    }

    public PagerManager(List<Pager> pagerList) {
        mPagerList = pagerList;
        mAnimatorList = new HashMap<Integer, ViewPagerAnimator>();
    }

    public void setOnPagerShowListener(OnPagerShowListener listener) {
        mOnShowListener = listener;
    }

    /**
     * 根据Pager获取mainView
     * @param pager
     * @return
     */
    public View getPageView(Pager pager) {
        if (pager == null) {
            return null;
        }
        return pager.getMainView();
    }

    /**
     * 根据位置获取mainView
     * @param position
     * @return
     */
    public View getPageView(int position) {
        return getPageView(mPagerList.get(position));
    }

    /**
     * 获取当前正在展示的pager
     * @return
     */
    public Pager getCurrentPager() {
        return mCurrentPager;
    }

    /**
     * 设置当前展示的pager
     * @param position
     */
    public void setCurrentPage(int position) {
        // Only records the pager; unlike showPage it runs no lifecycle callbacks and does not
        // notify the listener.
        mCurrentPager = mPagerList.get(position);
    }

    /**
     * 根据key去取到对应的pager
     * @param key
     * @return
     */
    public Pager getPager(String key) {
        if (mPagerList == null || mPagerList.size() == 0) {
            return null;
        }
        for (Pager pager : mPagerList) {
            // Returns the first pager whose key matches; later duplicates are never reached.
            if (pager.getKey().equals(key)) {
                return pager;
            }
        }
        return null;
    }

    /**
     * 显示指定位置的pager
     * @param position
     */
    public void showPage(int position) {
        // The current pager is assigned before showing, so the listener and later
        // unShowCurrentPage see the new page.
        mCurrentPager = mPagerList.get(position);
        showPage(mCurrentPager);
        if (mOnShowListener != null) {
            mOnShowListener.onPagerShow(position);
        }
    }

    /**
     * 根据位置获取pager
     * @param position
     * @return
     */
    public Pager getPager(int position) {
        return mPagerList.get(position);
    }

    /**
     * 获取页面总数
     * @return
     */
    public int getPageNum() {
        return mPagerList.size();
    }

    /**
     * 展示某一个页面
     *
     * @param pager
     *            要展示的pager
     */
    public void showPage(Pager pager) {
        if (pager == null) {
            return;
        }

        // Order matters: create once, build the view, wire the animator around that view, start
        // once, then resume on every show.
        if (!pager.isCreate()) {
            pager.onCreate();
        }
        // The returned view is not kept here; calling it before createViewPagerAnimator lets the
        // view exist before getPageView fetches it again.
        pager.getMainView();

        int position = getPosition(pager);
        // A pager that is not in the list gets -1 and no animator.
        if (position >= 0) {
            createViewPagerAnimator(position);
        }

        if (!pager.isStart()) {
            pager.onStart();
        }

        pager.onResume();
    }

    /**
     * Compares by identity, not equals, so it returns the index of this exact object or -1.
     */
    private int getPosition(Pager pager) {
        for (int i = 0; i < mPagerList.size(); i++) {
            if (mPagerList.get(i) == pager) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The page view is cast to PullToRefreshBase, so every page's main view must be that type.
     * Neighbour targets are registered again on each show because the list may have changed. For
     * example, with three pages, position 0 gets no go-back target and page 1 as its go-next
     * target, while position 2 gets page 1 as its go-back target and no go-next target.
     */
    private void createViewPagerAnimator(int position) {
        ViewPagerAnimator animator;
        if (mAnimatorList.get(position) == null) {
            animator = new ViewPagerAnimator((PullToRefreshBase) getPageView(position), position);
            mAnimatorList.put(position, animator);
        } else {
            animator = mAnimatorList.get(position);
        }
        animator.registerGoBackTarget(getLastView(position));
        animator.registerGoNextTarget(getNextView(position));
        getPager(position).setAnimator(animator);
    }

    /**
     * 从当前页逐页回退到第一页，并滚动到顶部
     */
    public void goFirstPagerByAnimator() {
        // With no current pager, or one not in the list, getPosition returns -1 and nothing
        // happens.
        int position = getPosition(getCurrentPager());
        if (position < 0) {
            return;
        }
        goLastPagerByAnimator(position);
    }

    /**
     * 通过动画回退到上一页，直到第一页
     * @param currentpostion
     */
    public void goLastPagerByAnimator(final int currentpostion) {
        // Worked path from position 2: the animator at 2 goes back, its finish callback recurses
        // with 1, the animator at 1 goes back, then the call with 0 scrolls page 0 to the top.
        if (currentpostion <= 0) {
            getPager(0).scrollToTop();
            return;
        }
        // Each step only continues from the finish callback, so pages go back one at a time. A
        // position without an animator, meaning it was not shown before, is skipped.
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


    private View getLastView(int position) {
        if (position == 0) {
            return null;
        }
        return getPageView(position - 1);
    }

    private View getNextView(int position) {
        // Returns null for the last position, which has no next page.
        if (mPagerList.size() == 0) {
            return null;
        }
        if (position == mPagerList.size() - 1) {
            return null;
        }
        return getPageView(position + 1);
    }

    /**
     * 关闭当前展示的页面
     *
     * @param pager
     */
    public void unShowPage(Pager pager) {
        if (pager == null) {
            return;
        }
        // Pause runs before stop, the reverse of showPage's start-then-resume order.
        pager.onPause();
        pager.onStop();
    }


    public void clear() {
        // Empties the caller's shared list as well.
        mPagerList.clear();
        if (mAnimatorList != null){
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
     * 销毁pager，内存管理
     */
    public void destroyPager() {
        // Only the current pager is paused, but every pager in the list is stopped and destroyed,
        // including pagers that were never shown. The list itself is left intact.
        if (null != mCurrentPager) {
            mCurrentPager.onPause();
            mCurrentPager = null;
        }

        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }
    }

    public void appendPager(Pager pager) {
        if (pager != null) mPagerList.add(pager);
    }

    /**
     * 根据tab的数据，移除不需要的pager
     * @param lists
     */
    public void removePager(List<TopNavbar> lists) {
        // A null or empty tab list removes nothing, rather than removing every pager.
        if (lists == null || lists.size() == 0) {
            return;
        }
        Iterator<Pager> iterator = mPagerList.iterator();
        while (iterator.hasNext()) {
            Pager pager = iterator.next();
            boolean keep = false;
            for (TopNavbar navbar : lists) {
                // A pager is kept when any non-null tab has an equal key; TextUtils.equals also
                // treats two null keys as equal.
                if (navbar != null && TextUtils.equals(pager.getKey(), navbar.getTabKey())) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                pager.onDestroy();
                iterator.remove();
                // Removing a pager shifts the positions of the pagers after it, so the
                // position-keyed animators are all discarded and rebuilt when each page is next
                // shown.
                mAnimatorList.clear();
            }
        }
    }

    public boolean hasPager(String key) {
        // An empty or null key never matches.
        if (TextUtils.isEmpty(key)) return false;
        for (int i = 0; i < mPagerList.size(); i++) {
            if (key.equals(mPagerList.get(i).getKey())) {
                return true;
            }
        }
        return false;
    }

    public List<Pager> getPagerList() {
        return mPagerList;
    }

    /**
     * These delegate straight to the current pager with no checks: they throw NullPointerException
     * when no pager is current, and onCreateCurrent does not consult isCreate.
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
