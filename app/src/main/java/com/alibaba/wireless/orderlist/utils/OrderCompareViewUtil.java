/*
 * View helpers that detach a view from its parent and find the Activity hosting a view by walking
 * up to the container whose id is android.R.id.content. getActivity relies on
 * getActivityContentView and returns that container's context only if it is an Activity.
 */
package com.alibaba.wireless.orderlist.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OrderCompareViewUtil {
    /**
     * Shared static settings that default to right alignment and no vertical offset.
     */
    public static boolean AI_ORDER_IS_ALIGN_RIGHT = true;
    public static int AI_ORDER_MOVED_POSITION_Y = 0;
    private static transient ISurgeon $surgeonFlag;

    public static void removeFromParent(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{view});
        } else if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup == null) {
                return;
            }
            viewGroup.removeView(view);
        }
    }

    public static Activity getActivity(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Activity) iSurgeon.surgeon$dispatch("2", new Object[]{view});
        }
        ViewGroup activityContentView = getActivityContentView(view);
        // Null is returned when no content container is found or its context is not an Activity.
        if (activityContentView != null && (activityContentView.getContext() instanceof Activity)) {
            return (Activity) activityContentView.getContext();
        }
        return null;
    }

    public static ViewGroup getActivityContentView(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ViewGroup) iSurgeon.surgeon$dispatch("3", new Object[]{view});
        }
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            // Walk up the hierarchy until the activity's content container is reached
            while (view != null) {
                // The first pass tests the view's parent and later passes test the current
                // ancestor; for a view in a LinearLayout inside the content FrameLayout, the
                // LinearLayout fails the test and the next step returns the FrameLayout.
                if (viewGroup != null && viewGroup.getId() == android.R.id.content) {
                    break;
                }
                // Each step makes view and viewGroup the same ancestor; past the top (a parent
                // that is not a ViewGroup) both become null, so null is returned.
                view = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
                viewGroup = (ViewGroup) view;
            }
            return viewGroup;
        }
        return null;
    }
}
