/*
 * Receives lifecycle events for an activity; BaseLimitCountActivity creates one and forwards its
 * callbacks to it.
 */
package com.alibaba.wireless.v5.detail;

import android.app.Activity;

public interface IActivityManager{
    void onActivityCreate(Activity activity);
    void onActivityStop(Activity activity);
    void onActivityDestory(Activity activity);
    void onActivityFinish(Activity activity);
    void onActivityResume(Activity activity);
}
