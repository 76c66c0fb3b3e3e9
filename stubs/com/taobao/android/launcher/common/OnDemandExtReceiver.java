// Stand-in for the launch-task scheduler interface OnDemandExtReceiver: a later moment that
// starts a launch stage (deep idle in the background).
package com.taobao.android.launcher.common;

public interface OnDemandExtReceiver {
    void onBackgroundDeepIdle();
}
