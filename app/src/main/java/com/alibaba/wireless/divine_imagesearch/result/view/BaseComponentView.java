/*
 * Base for view components that inflate their own layout into a supplied parent. Subclasses give
 * the layout id and bind child views in initView, and callers must call init before using those
 * views. setData only stores the item in mData, and onDestroy does nothing unless overridden.
 */
package com.alibaba.wireless.divine_imagesearch.result.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseComponentView<T> {
    protected Activity mActivity;
    protected ViewGroup mRootView;
    protected T mData;

    public BaseComponentView(Activity activity, ViewGroup rootView) {
        this.mActivity = activity;
        this.mRootView = rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public void init() {
        // Inflating with attachToRoot false applies the parent's layout params to the view, which
        // is then added explicitly.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), mRootView, false);
        mRootView.addView(view);
        initView(view);
    }

    public void setData(T data) {
        this.mData = data;
    }

    public void onDestroy() {

    }
}
