package com.taobao.taopai.social.viewbinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A controller for UI Module. It used to manage the components/widgets of UI Module.
 */
public abstract class BasicViewBinding {
    /**
     * View container
     */
    private View mContentView;

    private Context mContext;

    /**
     * The context is kept separately from the view; getActivity casts it, so it must be an
     * Activity when that method is used.
     */
    public BasicViewBinding(Context context, View contentView) {
        this.mContext = context;
        this.mContentView = contentView;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Throws ClassCastException if the context given at construction is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) mContext;
    }
}
