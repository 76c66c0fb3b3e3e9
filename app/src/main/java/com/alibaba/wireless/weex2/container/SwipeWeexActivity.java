/*
 * Adds a swipe-to-close gesture to the Weex page activity through a SwipeBackActivityHelper, which
 * is created right after the parent's onCreate. The helper's post-create step runs 100 ms after
 * onPostCreate. findViewById falls back to the helper when the normal view tree has no match, and
 * the swipe methods act only when getSwipeBackLayout returns a layout.
 */
package com.alibaba.wireless.weex2.container;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.swipeback.SwipeBackActivityBase;
import com.alibaba.wireless.swipeback.SwipeBackActivityHelper;
import com.alibaba.wireless.swipeback.SwipeBackLayout;
import com.alibaba.wireless.util.Handler_;

import ui.swipeback.TranslucentHelper;

public class SwipeWeexActivity extends Weex2Activity implements SwipeBackActivityBase {
    /**
     * Assigned only after super.onCreate returns, yet the parent's onCreate already calls
     * findViewById, so this field is still null during those lookups.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads mHelper when it fires, so onCreate must have assigned it by
                // then.
                mHelper.onPostCreate();
            }
        },100);
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The mHelper check covers lookups made inside Weex2Activity.onCreate, which run before
        // the helper exists.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

    @Override
    public void scrollToFinishActivity() {
        // With no swipe layout the call does nothing, so the activity is not finished by this
        // method.
        if (getSwipeBackLayout() != null) {
            TranslucentHelper.makeActivityTranslucent(this);
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }

}
