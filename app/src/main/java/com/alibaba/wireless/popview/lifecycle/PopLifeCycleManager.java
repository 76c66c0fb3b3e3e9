/*
 * Forwards page lifecycle callbacks to the PopViewManager singleton so that pop views follow
 * activity resume, pause and destroy, and fragment resume; activity create and fragment pause do
 * nothing here.
 */
package com.alibaba.wireless.popview.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.compute.interactive.PageInteractive;
import com.alibaba.wireless.popview.PopViewManager;

public class PopLifeCycleManager implements PageInteractive {
    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {
        PopViewManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PopViewManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        PopViewManager.getInstance().onActivityDestroy(activity);
    }

    /**
     * Fragment resume is the only fragment event passed on, so PopViewManager hears nothing when a
     * fragment pauses.
     */
    @Override
    public void onFragmentResume(Fragment fragment) {
        PopViewManager.getInstance().onFragmentResume(fragment);
    }

    @Override
    public void onFragmentPause(Fragment fragment) {

    }
}
