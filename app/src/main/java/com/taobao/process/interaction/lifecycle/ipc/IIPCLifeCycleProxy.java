package com.taobao.process.interaction.lifecycle.ipc;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.process.interaction.annotation.AutoGenerate;
import com.taobao.process.interaction.annotation.Remote;
import com.taobao.process.interaction.common.Proxiable;
import com.taobao.process.interaction.extension.Extension;

/**
 * Cross-process lifecycle callbacks, one per Activity event plus process exit. The receiving side
 * calls bundle methods without a null check, so callers must always pass a non-null Bundle. A
 * bundle holding the key tbProcessNullBundle stands for null, and tbProcessDispatchTime carries
 * the send time used for ordering checks.
 */
@Remote
@AutoGenerate
public interface IIPCLifeCycleProxy extends Proxiable , Extension {

    /**
     * 进程推出走通知
     * @param pid
     * @param bundle
     */
    void onProcessDestroyed(int pid, Bundle bundle);

    /**
     * Activity Created
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivityCreated(final int pid, final int activityTag, Activity activity, Bundle bundle);

    /**
     * Activity Destroyed
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivityDestroyed(final int pid, final int activityTag, Activity activity, Bundle bundle);

    /**
     * Activity Paused
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivityPaused(final int pid, final int activityTag, Activity activity, Bundle bundle);

    /**
     * Activity Resumed
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivityResumed(final int pid, final int activityTag, final Activity activity, Bundle bundle);

    /**
     * Activity SaveInstanceState
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivitySaveInstanceState(final int pid, final int activityTag, final Activity activity, Bundle bundle);

    /**
     * Activity Started
     * @param pid
     * @param activityTag
     * @param bundle
     */
    void onActivityStarted(final int pid, final int activityTag, final Activity activity, Bundle bundle);

    /**
     * Activity Stopped
     * @param pid
     * @param activityTag
     * @param activity
     * @param bundle
     */
    void onActivityStopped(final int pid, final int activityTag, final Activity activity, Bundle bundle);
}
