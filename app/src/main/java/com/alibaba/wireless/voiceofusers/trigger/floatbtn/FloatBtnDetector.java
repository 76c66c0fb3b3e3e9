/*
 * Keeps one floating feedback button per activity and turns taps on it into feedback requests.
 * start registers lifecycle callbacks that create a FloatBtnContainer for each activity, hide it
 * on pause, show it and reload the shared position on resume, and remove it on destroy. trigger
 * screenshots the top activity and hands the result to ScreenshotCallback, while a button tap
 * calls the callback's onFeedbackStart with this detector.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;

import app.voice.core.AppHolder;

import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.support.utils.ScreenshotUtils;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerDetector;

import java.util.HashMap;
import java.util.Map;

public class FloatBtnDetector extends ActivityMgr.FDActivityLifecycleCallbacks implements ITriggerDetector, FloatBtnContainer.OnClickListener {
    /**
     * Keyed by Activity.toString(), so entries stay apart only while each activity instance yields
     * a distinct string.
     */
    private Map<String, FloatBtnContainer> mFloatBtnMap = new HashMap<>();

    private ITriggerCallback mCallback;

    public FloatBtnDetector(ITriggerCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean start() {
        AppHolder.instance.activityMgr.registerActivityLifecycleCallbacks(new ActivityMgr.FDActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                if (isActivitySupportGesture(activity)) {
                    mFloatBtnMap.put(activity.toString(), new FloatBtnContainer(activity, activity.getWindowManager(), FloatBtnDetector.this));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (isActivitySupportGesture(activity)) {
                    FloatBtnContainer container = mFloatBtnMap.get(activity.toString());
                    if (container != null) {
                        container.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                if (isActivitySupportGesture(activity)) {
                    FloatBtnContainer container = mFloatBtnMap.get(activity.toString());
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.updatePosition();
                    } else {
                        mFloatBtnMap.put(activity.toString(), new FloatBtnContainer(activity, activity.getWindowManager(), FloatBtnDetector.this));
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The view is removed before super's onActivityDestroyed runs, and the map entry
                // is dropped even when no container was found.
                if (isActivitySupportGesture(activity)) {
                    FloatBtnContainer container = mFloatBtnMap.get(activity.toString());
                    if (container != null) {
                        container.remove();
                    }
                    mFloatBtnMap.remove(activity.toString());
                    com.google.gson.internal.a_2.b("FloatBtnCount = " + mFloatBtnMap.size());
                }
                super.onActivityDestroyed(activity);
            }
        });
        return true;
    }

    @Override
    public void trigger() {
        // With no top activity there is nothing to capture, and trigger returns silently.
        Activity activity = AppHolder.instance.activityMgr.getTopActivity();
        if (activity == null) {
            return;
        }
        ScreenshotUtils.takeScreenshot(activity, new ScreenshotCallback(activity));
    }

    /**
     * Activities hosted as tabs inside an ActivityGroup get no button, and neither does null.
     */
    private boolean isActivitySupportGesture(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Tab页中的Activity不支持添加FloatView;
        return !(activity instanceof ActivityGroup);
    }

    /**
     * The clicked container is not passed on; the callback only learns that this detector started
     * feedback.
     */
    @Override
    public void onClicked(View container) {
        mCallback.onFeedbackStart(this);
    }
}
