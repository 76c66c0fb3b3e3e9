/*
 * Static view helpers: one detaches a view from its parent, and one walks up the parent chain to
 * the activity's android.R.id.content container, which getActivity uses to reach the hosting
 * Activity.
 */
package com.alibaba.wireless.detail_dx.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ODViewUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void removeFromParent(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{view});
            return;
        }
        // Null views and views already without a parent are ignored.
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(view);
    }

    public static Activity getActivity(View view) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("2",new Object[]{view});
        }
        ViewGroup parent = getActivityContentView(view);
        // Returns null when no content container is found or its context is not an Activity
        // instance.
        if (parent != null && parent.getContext() instanceof Activity) {
            return (Activity) parent.getContext();
        }
        return null;
    }

    public static ViewGroup getActivityContentView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ViewGroup) $surgeonFlag.surgeon$dispatch("3",new Object[]{view});
        }
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // walk up the ancestors until the activity's content view is found
            while (view != null && !(parent != null && parent.getId() == android.R.id.content)) {
                parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
                view = parent;
            }
            return parent;
        }
        return null;
    }
}
