/*
 * Holds one cache entry: the built view tree, its key, a flat list of its views and a status. The
 * manager moves the status through inflating, inflated, using and no-using, and fetched marks a
 * request made during inflation.
 */
package com.alibaba.wireless.view;

import android.view.View;

import java.util.ArrayList;

public class ViewInfo {

    public static final int IS_INFLATING = 1;
    public static final int IS_INFLATED =  2;
    public static final int IS_USING = 3;
    public static final int IS_NO_USING = 4;
    /**
     * inflate 尚未结束时已有人来取
     */
    public static final int IS_FETCHED = 5;

    private int mStatus;

    /**
     * The LRU weight of the entry, which stays zero until inflation completes.
     */
    private int mViewNum;

    /**
     * The key the entry was built under, either a boxed layout id or a Class, used to put the
     * entry back.
     */
    private Object mOriginal;

    private View mView;

    private boolean mIsUseOnce;

    /**
     * All views in the tree, the root first.
     */
    private ArrayList<View> mAllChild;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getViewNum() {
        return mViewNum;
    }

    public void setViewNum(int viewNum) {
        mViewNum = viewNum;
    }

    public Object getOriginal() {
        return mOriginal;
    }

    public void setOriginal(Object original) {
        mOriginal = original;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public boolean isUseOnce() {
        return mIsUseOnce;
    }

    public void setUseOnce(boolean useOnce) {
        mIsUseOnce = useOnce;
    }

    public ArrayList<View> getAllChild() {
        return mAllChild;
    }

    public void setAllChild(ArrayList<View> allChild) {
        mAllChild = allChild;
    }
}
