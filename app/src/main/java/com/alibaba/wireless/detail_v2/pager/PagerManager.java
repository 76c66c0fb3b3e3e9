/*
 * Owns the ordered list of pagers, tracks which one is current and drives their lifecycle calls.
 * showPage creates, starts and resumes a pager as needed. It also links the pager to its
 * neighbours through a ViewPagerAnimator cached by list position. goFirstPagerByAnimator chains
 * those animators backwards to the first page. removePager drops pagers whose key is no longer
 * among the given navbars, and destroyPager stops and destroys every pager; animator cache keys
 * are list indices, so they depend on the list's order.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PagerManager {
    /**
     * Null until setCurrentPage or showPage(int) picks a pager, and set back to null by
     * destroyPager.
     */
    private Pager mCurrentPager;
    private List<Pager> mPagerList = new ArrayList<Pager>();
    /**
     * Animators keyed by list position, filled lazily by createViewPagerAnimator.
     */
    private HashMap<Integer, ViewPagerAnimator> mAnimatorList;
    private OnPagerShowListener mOnShowListener;

    public interface OnPagerShowListener {
        void onPagerShow(int position);
    }

    public PagerManager(List<Pager> pagerList) {
        // The caller's list is kept rather than copied, so clear, appendPager and removePager
        // change that same list.
        mPagerList = pagerList;
        mAnimatorList = new HashMap<Integer, ViewPagerAnimator>();
    }

    public void setOnPagerShowListener(OnPagerShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    public View getPageView(Pager pager) {
        if (pager == null) {
            return null;
        }
        return pager.getMainView();

    }

    public View getPageView(int index) {
        return getPageView(mPagerList.get(index));
    }

    public Pager getCurrentPager() {
        return this.mCurrentPager;
    }

    public void setCurrentPage(int index) {
        // Only records the current pager; no lifecycle method is called.
        mCurrentPager = mPagerList.get(index);
    }

    public Pager getPager(String key) {
        if (mPagerList == null || mPagerList.size() == 0) {
            return null;
        }
        for (Pager each : mPagerList) {
            // Each pager's key must be non-null for this comparison, and a null key argument
            // matches nothing.
            if (each.getKey().equals(key)) {
                return each;
            }
        }
        return null;
    }

    public void showPage(int position) {
        mCurrentPager = mPagerList.get(position);
        showPage(mCurrentPager);
        // The listener is told only after the pager's lifecycle calls have finished.
        if (mOnShowListener != null) {
            mOnShowListener.onPagerShow(position);
        }
    }

    public Pager getPager(int index){
        return mPagerList.get(index);
    }

    public int getPageNum() {
        return mPagerList.size();
    }

    public void showPage(Pager pager) {
        if (pager == null) {
            return;
        }
        // onCreate runs once per pager and onStart once because isStart stays true afterwards,
        // while onResume runs on every show.
        if (!pager.isCreate()) {
            pager.onCreate();
        }
        // 这个时候view应该是已经创建过了
        View pagerView = pager.getMainView();

        // A pager that is not in the list gets no animator.
        int currentPos = getPosition(pager);
        if (currentPos >= 0) {
            createViewPagerAnimator(currentPos);
        }
        if (!pager.isStart()) {
            pager.onStart(); // 回调pager的onStart
        }
        pager.onResume();  // pager的resume
    }

    private int getPosition(Pager pager) {
        for (int i = 0; i < mPagerList.size(); i++) {
            if (mPagerList.get(i) == pager) {
                return i;
            }
        }
        return -1;
    }

    private void createViewPagerAnimator(int pos) {
        ViewPagerAnimator viewPagerAnimator;
        // 第一次需要创建对象加入列表，从视图上更新就可以直接获取到对象
        if (mAnimatorList.get(pos) == null) {
            // The page view at this position must be a PullToRefreshBase or the cast fails.
            viewPagerAnimator = new ViewPagerAnimator((PullToRefreshBase) getPageView(pos), pos);
            mAnimatorList.put(pos, viewPagerAnimator);
        } else {
            viewPagerAnimator = mAnimatorList.get(pos);
        }
        //注册回动画的监听
        viewPagerAnimator.registerGoBackTarget(getLastView(pos));
        viewPagerAnimator.registerGoNextTarget(getNextView(pos));

        // 更新pager的属性
        getPager(pos).setAnimator(viewPagerAnimator);

    }

    /**
     * 把所有pager恢复到第一
     */
    public void goFirstPagerByAnimator() {
        int pos = getPosition(getCurrentPager());
        // With no current pager the position is -1, so nothing moves.
        if (pos < 0) {
            return;
        }
        goLastPagerByAnimator(pos);
    }

    /**
     * Steps back one page at a time. Each step starts from the previous animation's completion
     * callback, down to position 0, where the first page scrolls to the top. A position above
     * 0 without a cached animator, meaning it has not been shown yet, is skipped.
     */
    public void goLastPagerByAnimator(final int pos) {
        // Example: current position 2 with animators cached at 1 and 2. Position 2 animates back,
        // its callback runs position 1, and that callback reaches 0, which scrolls the first page
        // to the top.
        if (pos <= 0) {
            getPager(0).scrollToTop();
            return;
        }

        if (mAnimatorList.get(pos) == null) {
            goLastPagerByAnimator(pos - 1);
            return;
        }
        mAnimatorList.get(pos).autoGoLast(new ViewPagerAnimator.goLastCallBack() {
            @Override
            public void onGoLastFinish() {
                goLastPagerByAnimator(pos - 1);
            }
        });
    }

    public HashMap<Integer, ViewPagerAnimator> getAnimatorList() {
        return this.mAnimatorList;
    }

    private View getLastView(int pos) {
        // The first page has no previous page to go back to.
        if (pos == 0) {
            return null;
        }
        return getPageView(pos - 1);
    }

    private View getNextView(int pos) {
        if (mPagerList.size() == 0) {
            return null;
        }
        // The last page has no next page.
        if (pos == mPagerList.size() - 1) {
            return null;
        }
        return getPageView(pos + 1);
    }

    // 取消显示一个页面
    public void unShowPage(Pager pager) {
        if (pager == null) {
            return;
        }
        // Pausing comes before stopping, the reverse of showPage's start-then-resume order.
        pager.onPause();
        pager.onStop();
    }

    public void clear() {
        // Also empties the caller's list, since that list is shared.
        mPagerList.clear();
        if (mAnimatorList != null) {
            mAnimatorList.clear();
        }
    }

    public void unShowCurrentPage() {
        unShowPage(mCurrentPager);
    }

    public void onBackPressed() {
        if (this.mCurrentPager != null) {
            this.mCurrentPager.onBackPressed();
        }
    }

    /**
     * 主要是销毁pager
     */
    public void destroyPager() {
        // Only the current pager is paused; then every pager, the current one included, is stopped
        // and destroyed, and all of them stay in the list.
        if (this.mCurrentPager != null) {
            this.mCurrentPager.onPause();
            this.mCurrentPager = null;
        }

        // 所有的Pager都进行销毁
        for (int i = 0; i < mPagerList.size(); i++) {
            mPagerList.get(i).onStop();
            mPagerList.get(i).onDestroy();
        }
    }

    public void appendPager(Pager pager) {
        if(pager == null) {
            return;
        }
        this.mPagerList.add(pager);
    }

    /**
     * navbars 代表实际的pager
     */
    public void removePager(List<TopNavbar> navbars) {
        // A null or empty navbar list keeps every pager instead of removing them all.
        if (navbars == null || navbars.size() == 0) {
            return;
        }
        // The iterator's remove lets pagers be dropped while iterating. Each dropped pager is
        // destroyed first, and the animators cached by position are dropped with it.
        Iterator<Pager> iterator = mPagerList.iterator();
        while (iterator.hasNext()) {
            Pager pager = iterator.next();
            boolean found = false;
            for (TopNavbar navbar : navbars) {
                // Null navbars are skipped, and a pager stays only when its key exactly equals
                // some navbar's tab key.
                if (navbar != null && pager.getKey().equals(navbar.getTabKey())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                pager.onDestroy();
                iterator.remove();
                mAnimatorList.clear();
            }
        }
    }

    public boolean hasPager(String pagerkey) {
        // Null or empty keys are never reported as present.
        if (TextUtils.isEmpty(pagerkey)) {
            return false;
        }
        for (int i = 0; i < mPagerList.size(); i++) {
            final Pager pager = mPagerList.get(i);

            if (pagerkey.equals(pager.getKey())) {
                return true;
            }
        }
        return false;
    }

    public List<Pager> getPagerList() {
        return this.mPagerList;
    }

    // pager 生命周期
    public void onCreateCurrent() {
        // These calls go straight to the current pager, so one must have been chosen with
        // setCurrentPage or showPage first, or a NullPointerException follows.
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
