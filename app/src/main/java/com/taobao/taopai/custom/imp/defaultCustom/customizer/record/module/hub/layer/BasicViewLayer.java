/*
 * Wraps a content view with its context so subclasses can look up children only within that view
 * and reach the hosting activity.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.IdRes;
import android.view.View;

/**
 * 基本的层次布局
 */
public abstract class BasicViewLayer {
    private View mContentView;
    private Context mContext;

    public BasicViewLayer(Context context,View contentView) {
        this.mContext = context;
        this.mContentView = contentView;
    }
    /**
     *
     * @param id  根据id
     */
    public <T extends View> T findViewById(@IdRes int id){
        // The caller's T decides the return type, so a mismatched view throws ClassCastException
        // where the result is assigned.
        return mContentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    public Activity getActivity() {
        // Throws ClassCastException unless the constructor received an Activity as its context.
        return (Activity)mContext;
    }
}
