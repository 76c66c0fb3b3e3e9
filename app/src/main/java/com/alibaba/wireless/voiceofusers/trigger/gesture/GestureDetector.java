/*
 * Puts a full-size touch overlay on each activity as it resumes, so that a two-finger long press
 * can start feedback, and shows the feedback dialog when triggered. start registers the lifecycle
 * hook. The overlay reports long presses to the callback and passes this detector along. trigger
 * shows a confirm dialog on the current top activity, and the dialog's confirm button runs a
 * FeedbackClickListener.
 */
package com.alibaba.wireless.voiceofusers.trigger.gesture;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerDetector;

import feedback.dialog.FeedbackDialogHelper;
import app.voice.core.AppHolder;

/**
 * 手势触发
 *
 */
public final class GestureDetector implements ITriggerDetector {

    public final ITriggerCallback callback;

    public GestureDetector(TriggerMgr callback) {
        this.callback = callback;
    }

    @Override
    public boolean start() {
        // Hooking resume rather than creation means activities already running when start is
        // called still get the overlay on their next resume.
        AppHolder.instance.activityMgr.registerActivityLifecycleCallbacks(new ActivityMgr.FDActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                attachGestureViewToActivity(activity);
            }
        });
        return true;
    }

    @Override
    public void trigger() {
        final Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        // With no top activity there is nowhere to show the dialog, so the trigger is dropped.
        if (activity == null) {
            return;
        }
        FeedbackDialogHelper.showDialog(activity, "反馈直通车", "点击“我要反馈”，直接提bug给开发GG，在Aone系统可查询纪录。此功能仅向内网用户开放。",
                "取消", "我要反馈", null, new FeedbackClickListener(activity));
    }

    private void attachGestureViewToActivity(Activity activity) {
        if (activity != null && !(activity instanceof ActivityGroup)) {
            int viewId = R.id.voiceofusers_gestureview;
            View view = activity.getWindow().findViewById(viewId);
            // Looking up the fixed id first stops repeated resumes of one activity from stacking
            // extra overlays.
            if (view == null) {
                view = new GestureFrameLayout(activity, callback, this);
                view.setId(viewId);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(view, lp);

                com.google.gson.internal.a_2.b("attachGestureViewToActivity(%s) viewId(%d)", activity.toString(), viewId);
            }
        }
    }
}
