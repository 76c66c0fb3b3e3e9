/*
 * Base activity that gives its subclasses swipe-back through a SwipeBackHelper. onCreate builds
 * the helper and its layout, onPostCreate attaches it to the activity, and the remaining methods
 * reach the layout through the helper, so they depend on onCreate having run its local branch.
 * findViewById falls back to the helper for views the activity itself does not find. Every method
 * first offers its call to surgeon$dispatch when InstrumentAPI.support accepts its key, and then
 * skips its own body.
 */
package com.alibaba.wireless.swipeback;

import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

import ui.swipeback.SwipeBackHelper;
import ui.swipeback.TranslucentHelper;

public class SwipeBackActivity extends AlibabaBaseLibActivity implements SwipeBackActivityBase {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until onCreate runs its local branch; a dispatched onCreate does not create it here.
     */
    private SwipeBackHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Created after super.onCreate, and onPostCreate calls attachToActivity on it without
            // a null check.
            mHelper = new SwipeBackHelper(this);
            mHelper.initSwipeBackLayout();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
        } else {
            super.onPostCreate(savedInstanceState);
            mHelper.attachToActivity();
        }
    }

    @Override
    public View findViewById(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, id});
        } else {
            View v = super.findViewById(id);
            // The mHelper check covers lookups made before the helper exists; after that, a view
            // missing from the activity is looked up in the helper.
            if (v == null && mHelper != null)
                return mHelper.findViewById(id);
            return v;
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SwipeBackLayout) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            return mHelper.getSwipeBackLayout();
        }
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, enable});
        } else {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

    @Override
    public void scrollToFinishActivity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // The activity is made translucent first, then the layout scrolls the content away to
            // finish the activity.
            TranslucentHelper.makeActivityTranslucent(this);
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }
}
