/*
 * Reacts to feedback triggers. onFeedbackStart checks the feedback setting, a 1500 ms debounce and
 * the top activity before calling the detector's trigger(). notifyLaunch forwards a launch to the
 * registered launch callback and records a screenshot click event.
 */
package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerCallback;
import com.alibaba.wireless.voiceofusers.trigger.ITriggerDetector;

import app.voice.VoiceSettings;

import app.voice.core.AppHolder;

import logging.AppLog;

@SuppressWarnings("rawtypes")
public final class TriggerMgr
implements ITriggerCallback
{
    /**
     * Time of the last accepted trigger in milliseconds; 0 means none yet.
     */
    public long lastTriggerTime;
    public static void notifyLaunch(Activity activity, String description)
    {
        ITriggerLaunchCallback triggerLaunchCallback = AppHolder.components.triggers.triggerLaunchCallback;
        // With no callback registered nothing happens, not even the tracking event.
        if(triggerLaunchCallback != null)
        {
            triggerLaunchCallback.onLaunch(activity, description);

            if(activity != null)
            {
                // For example, an activity class MainActivity gives the key
                // android_screenshot_MainActivity_click.
                String key = "android_screenshot_" + activity.getClass().getSimpleName() + "_click";
                DataTrack.getInstance().viewClick("PageScreenShot", key);
            }
        }
    }


    public final void launchFeedback(Activity activity, String path)
    {
        notifyLaunch(activity, path);
    }

    @Override
    public final void onFeedbackStart(ITriggerDetector detector)
    {
        AppLog.logDebug("FeedbackDebug", "TriggerMgr onFeedbackStart");

        boolean add = 1 == VoiceSettings.getFeedbackOpen(AppHolder.components.application);
        if(add)
        {
            long now = System.currentTimeMillis();
            // Rejected triggers don't move the window: if a trigger is accepted at 10000, one at
            // 11200 is dropped and one at 11600 is accepted, since 1600 ms have passed.
            if(this.lastTriggerTime > 0 && now - this.lastTriggerTime < 1500)
                return;
            // The time is stored before the top-activity check, so a trigger with no top activity
            // still blocks triggers for the next 1500 ms.
            this.lastTriggerTime = now;

            Activity topActivity = AppHolder.components.activityTracker.getTopActivity();
            AppLog.logDebug("FeedbackDebug", "TriggerMgr onFeedbackStart topActivity\t" + topActivity);
            if(topActivity == null)
                return;

            detector.trigger();
        }
    }


    public static interface ITriggerLaunchCallback
    {
        void onLaunch(Activity paramActivity, String paramString);
    }
}
