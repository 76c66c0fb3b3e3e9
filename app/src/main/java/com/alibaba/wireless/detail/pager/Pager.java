/*
 * Base class for one page in a paged view: it keeps the page's context, view, title, data and
 * animator, and it records whether the page has been created and started. Data reaches the
 * subclass through onDataArrive only once the page is started. setData delivers at once if onStart
 * has already run, and otherwise onStart delivers the stored data later, so the data arrives
 * whichever of the two calls comes last. Subclasses supply getKey and getMainView and override the
 * lifecycle and scroll hooks they need.
 */
package com.alibaba.wireless.detail.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;

public abstract class Pager<T> implements DiagnoseKey {
    protected Context mContext;
    protected View mMainView;

    /**
     * Set by onCreate and read through isCreate, so that PagerManager calls onCreate only once per
     * pager.
     */
    private boolean mIsCreate;
    /**
     * Set by onStart. No method here sets it back to false, so after the first start, every later
     * setData delivers its data at once.
     */
    private boolean mIsStart;
    private ViewPagerAnimator mAnimator;

    protected String mTitle;

    protected T mData;

    public Pager(Context context) {
        mContext = context;
    }

    public abstract String getKey();

    public abstract View getMainView();

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator animator) {
        this.mAnimator = animator;
    }

    /**
     * 初始化一次，整个生命周期中只运行一次
     */
    public void onCreate() {
        mIsCreate = true;

        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onCreate");
        }
    }

    public void setData(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "setData");
        }

        // The value is always stored, even when the page is not started, so that onStart can
        // replay it later.
        mData = data;
        if (mIsStart) {
            onDataArrive(data);
        }
    }

    /**
     * Hook for subclasses; the base version only logs. It can run more than once for the same
     * data, from setData and then again from each later onStart.
     */
    protected void onDataArrive(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onDataArrive");
        }
    }

    /**
     * Returns the title stored by setTitle, or an empty string when none is set.
     */
    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    /**
     * pager是否已初始化
     */
    public boolean isCreate() {
        return mIsCreate;
    }

    /**
     * pager是否已启动（onStart）
     */
    public boolean isStart() {
        return mIsStart;
    }

    /**
     * 每次从后台切前台时，调用一次
     */
    public void onStart() {
        mIsStart = true;

        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onStart");
        }

        // Replays the stored data on every start. Data set while the page was stopped is handled
        // here, and a null value is never delivered.
        if (mData != null) {
            onDataArrive(mData);
        }
    }

    /**
     * 显示此页时调用
     */
    public void onResume() {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onResume");
        }
    }

    /**
     * 关闭此页前调用
     */
    public void onPause() {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onPause");
        }
    }

    /**
     * 每次切换到后台时调用
     */
    public void onStop() {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onStop");
        }
    }

    /**
     * 整个生命周期只调用一次
     */
    public void onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", getClass() + "onDestroy");
        }
    }

    /**
     * Empty hooks for subclasses; PagerManager.goLastPagerByAnimator calls scrollToTop on the
     * first page.
     */
    public void scrollToTop() {

    }

    public void scrollToBottom() {

    }

    public void onBackPressed() {}

    public void setTitle(String title) {
        mTitle = title;
    }

}
