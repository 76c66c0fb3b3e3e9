/*
 * Lifecycle callbacks for activities and fragments; InteractiveManager implements them to track
 * the current scene and forwards all but onActivityCreate to an optional listener of this type.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface PageInteractive {
    void onActivityResume(Activity activity);
    void onActivityPause(Activity activity);
    void onFragmentResume(Fragment fragment);
    void onFragmentPause(Fragment fragment);

    void onActivityCreate(Activity activity);
    void onActivityDestroy(Activity activity);
}
