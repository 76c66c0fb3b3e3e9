/*
 * Base class for one page: subclasses supply a key and a main view, and the class records whether
 * the page has been created and started, logging each lifecycle step in debug builds. Data may
 * arrive before or after start. setData stores it and passes it to onDataArrive at once only when
 * already started; otherwise onStart passes the stored data. DXPagerManager fills the animator
 * field when it shows the page.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;

public abstract class Pager<T> implements DiagnoseKey {

    protected View mMainView;

    protected String mTitle;

    protected T mData;

    protected Context mContext;

    private ViewPagerAnimator mAnimator;

    /**
     * Neither flag is reset by this class, so onStop or onDestroy leave them true and
     * DXPagerManager.showPage will not call onCreate or onStart again.
     */
    private boolean mIsCreate;

    private boolean mIsStart;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        Dog.watch(83, "com.alibaba.wireless:divine_common_1688");
    }

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator mAnimator) {
        this.mAnimator = mAnimator;
    }

    public Pager(Context context) {
        mContext = context;
    }

    public abstract String getKey();

    public abstract View getMainView();

    /**
     * Overrides must call super, or isCreate stays false and DXPagerManager.showPage calls
     * onCreate on every show.
     */
    public void onCreate() {
        mIsCreate = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onCreate");
        }
    }

    /**
     * Example: a call before onStart only stores the data, which onStart later delivers; after
     * start, every call delivers at once.
     */
    public void setData(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "setData");
        }
        mData = data;
        if (mIsStart) {
            onDataArrive(mData);
        }
    }

    /**
     * Can run from both setData and onStart, so it may be called several times.
     */
    protected void onDataArrive(T data) {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDataArrive");
        }
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    public boolean isStart() {
        return mIsStart;
    }

    /**
     * Overrides must call super to set the started flag and get stored data delivered; null data
     * is skipped.
     */
    public void onStart() {
        mIsStart = true;
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onStart");
        }
        if (mData != null) {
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

    public void onDestroy() {
        if (Global.isDebug()) {
            Log.i("Pager", this.getClass() + "onDestroy");
        }
    }

    public void onBackPressed() {

    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns the value stored by setTitle, or an empty string when none is set.
     */
    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    /**
     * Does nothing by default; DXPagerManager calls it on the first pager at the end of
     * goLastPagerByAnimator.
     */
    public void scrollToTop() {

    }

    public void scrollToBottom() {

    }
}
