/*
 * Base lifecycle for one page shown by PagerManager. It tracks whether the page was created and
 * started, keeps the latest data and title, and passes data to onDataArrive only after the page
 * has started. setData and onStart handle both orders: data set before start is delivered on
 * onStart, and data set after start is delivered at once. The other lifecycle hooks only log in
 * debug builds and are meant for subclasses to extend.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;

/**
 * Pager 是页面的管理器，跟fragment不同，pager不是widget，该类只是管理页面的容器，
 * 其中包含的页面可以是widget, 也可以很多组widget，也可以包含fragment
 */
public abstract class Pager<T> implements DiagnoseKey {
    protected Context mContext;
    protected T mData;
    protected String mTitle;
    // view pager动画对象
    private ViewPagerAnimator mAnimator;
    // 已经创建的标志
    private boolean mIsCreate;

    /**
     * Set by onStart; no method in this class clears it.
     */
    private boolean mIsStart;

    protected View mMainView;

    public Pager(Context context) {
        this.mContext = context;
    }

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator mAnimator) {
        this.mAnimator = mAnimator;
    }

    //-------------------------LIFE---------------------------//
    public void onCreate() {
        this.mIsCreate = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onCreate");
        }
    }

    public void setData(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "setData");
        }
        this.mData = data;
        if (this.mIsStart) {
            // 如果已经开始了就直接回回调数据
            onDataArrive(data);
        }
    }

    protected void onDataArrive(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDataArrive");
        }
    }

    public boolean isCreate() {
        return this.mIsCreate;
    }

    public boolean isStart() {
        return this.mIsStart;
    }

    public void onStart() {
        this.mIsStart = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onStart");
        }
        // 如果已经有数据就立即回调 反之就等待数据回调的地方回调
        if (this.mData != null) {
            // Calling onStart again while data is present delivers the same data again;
            // PagerManager.showPage checks isStart to avoid that.
            onDataArrive(mData);
        }
    }

    public void onResume() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onResume");
        }
    }

    public void onPause() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onPause");
        }
    }

    public void onStop() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onStop");
        }
    }

    /**
     * 主要是子类做一些对象的销毁，
     * */
    public void onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDestroy");
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public abstract View getMainView();

    public String getTitle() {
        // Never returns null; a missing title reads as an empty string.
        return mTitle == null ? "" : mTitle;
    }

    public abstract String getKey();

    public void onBackPressed() {
        // do nothing
    }

    public void scrollToBottom() {
        // do nothing
    }

    public void scrollToTop(){
        // do nothing
    }
}
