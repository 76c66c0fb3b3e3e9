/*
 * Keeps fragments of a sized activity at the design width: creating a fragment forces a resize of
 * its host activity, and starting one resizes only if the host's screenWidthDp differs.
 */
package com.alibaba.wireless.autosize;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class AliAutoSizeFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);

        // f.getActivity() must be non-null here, because autoSize reads the context's resources.
        AliAutoSize.autoSize(f.getActivity(), AliAutoSizeConfig.getInstance().getDesignWidthInDp(), true);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);

        AliAutoSize.autoSize(f.getActivity(), AliAutoSizeConfig.getInstance().getDesignWidthInDp(), false);
    }
}
