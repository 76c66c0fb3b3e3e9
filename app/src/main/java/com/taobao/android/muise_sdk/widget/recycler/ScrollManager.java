/*
 * Holds three lists of weakly referenced views: single linked views, nested recycler views for
 * fling dispatch, and nested recycler views under touch. Weak references let the views be
 * collected while they are still listed. The getters return the live lists, which callers fill and
 * read directly. release empties all three lists and resets mIsDispatchListDone.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollManager {

    private List<WeakReference<View>> mLinkScrollList;
    private List<WeakReference<MusNestedRecyclerView>> mTouchRvList;
    public boolean isFlingByChild = false;

    /**
     * 当前联动嵌套rv的视图。
     */
    public List<WeakReference<MusNestedRecyclerView>> mFlinDispatchViewList;

    /**
     * fling联动的view dsipatch计算是否做完
     */
    public boolean mIsDispatchListDone = false;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public ScrollManager() {
        mLinkScrollList = new ArrayList<>();
        mFlinDispatchViewList = new ArrayList<>();
        mTouchRvList = new ArrayList<>();
    }

    public void addSingleView(View view) {
        mLinkScrollList.add(new WeakReference<>(view));
    }

    public List<WeakReference<View>> getViewLists() {
        return mLinkScrollList;
    }

    public List<WeakReference<MusNestedRecyclerView>> getLinkLists() {
        return mFlinDispatchViewList;
    }

    public List<WeakReference<MusNestedRecyclerView>> getTouchRvList() {
        return mTouchRvList;
    }

    /**
     * Matches by view id rather than identity, so a different view with the same id counts as
     * present. Entries whose view has been collected are skipped, and currentRv must not be null.
     */
    public boolean isContainTouchRv(MusNestedRecyclerView currentRv) {
        for (int i = 0;i < mTouchRvList.size();i ++) {
           MusNestedRecyclerView touchRv = mTouchRvList.get(i).get();
           if (touchRv != null && currentRv.getId() == touchRv.getId()) {
               return true;
           }
        }
        return false;
    }

    /**
     * Only the references are dropped; the views themselves are not touched.
     */
    public void release() {
        mIsDispatchListDone = false;
        mFlinDispatchViewList.clear();
        mTouchRvList.clear();
        mLinkScrollList.clear();
    }

}
