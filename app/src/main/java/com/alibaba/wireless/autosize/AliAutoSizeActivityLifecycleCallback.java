/*
 * Applies design-width sizing per activity as activities are created and resumed. An activity
 * whose class name is in the configured list gets AliAutoSize.autoSize with the design width.
 * Every other activity, or every activity when the list is null, is put back to the configured
 * initial density and width through AliAutoSize.reset.
 */
package com.alibaba.wireless.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

public class AliAutoSizeActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * One fragment callback instance is shared by every sized FragmentActivity.
     */
    AliAutoSizeFragmentLifecycleCallback mAutoSizeFragmentLifecycleCallback = new AliAutoSizeFragmentLifecycleCallback();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (AliAutoSizeConfig.getInstance().getAutoSizeActivities() != null &&
                AliAutoSizeConfig.getInstance()
                        .getAutoSizeActivities().contains(activity.getClass().getName())) {

            // Registered recursively, so child fragments also trigger resizing of the host
            // activity.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(mAutoSizeFragmentLifecycleCallback, true);
            }

            // Forced on creation, so the configuration is written even when screenWidthDp already
            // matches.
            AliAutoSize.autoSize(activity, AliAutoSizeConfig.getInstance().getDesignWidthInDp(), true);

        } else {

            String content = "onCreate : widthPixels" + activity.getResources().getDisplayMetrics().widthPixels;
            AliAutoSize.reset(activity,
                    AliAutoSizeConfig.getInstance().getInitDensity(),
                    AliAutoSizeConfig.getInstance().getInitScreenWidthDP()
            );
        }

    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        if (AliAutoSizeConfig.getInstance().getAutoSizeActivities() != null &&
                AliAutoSizeConfig.getInstance()
                        .getAutoSizeActivities().contains(activity.getClass().getName())) {

            // Not forced: resizes only if the activity's screenWidthDp differs from the design
            // width.
            AliAutoSize.autoSize(activity, AliAutoSizeConfig.getInstance().getDesignWidthInDp(), false);

        } else {

            String content = "onResume : widthPixels" + activity.getResources().getDisplayMetrics().widthPixels;


            // Runs on every resume of an unlisted activity, notifying the engines and callbacks
            // each time.
            AliAutoSize.reset(activity,
                    AliAutoSizeConfig.getInstance().getInitDensity(),
                    AliAutoSizeConfig.getInstance().getInitScreenWidthDP()
            );

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
