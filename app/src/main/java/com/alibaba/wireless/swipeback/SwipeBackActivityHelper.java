/*
 * Helper an activity uses to give itself a swipe-back container: onActivityCreate makes the window
 * background transparent and inflates the layout, onPostCreate attaches that layout to the
 * activity, and findViewById looks up views inside it. The calls must come in that order, since
 * onPostCreate dereferences the layout that onActivityCreate creates. getSwipeBackLayout returns
 * that same instance, or null before onActivityCreate.
 */
package com.alibaba.wireless.swipeback;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class SwipeBackActivityHelper {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private FragmentActivity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
    }

    public void onActivityCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // ColorDrawable(0) is fully transparent (ARGB 0), so what lies behind the window can show
        // through.
        this.mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The decor view's own background is cleared too, or it would still paint over the
        // transparent window.
        this.mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with a null parent, so it is not in any hierarchy until attachToActivity runs
        // in onPostCreate.
        this.mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this.mActivity).inflate(R.layout.swipeback_layout, null);
    }

    public void onPostCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            // Throws NullPointerException if onActivityCreate has not run first.
            this.mSwipeBackLayout.attachToActivity(this.mActivity);
        }
    }

    public View findViewById(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, id});
        }
        SwipeBackLayout swipeBackLayout = this.mSwipeBackLayout;
        // Before inflation there is nothing to search, so null is returned.
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (SwipeBackLayout) surgeon.surgeon$dispatch("4", new Object[]{this}) : this.mSwipeBackLayout;
    }
}
