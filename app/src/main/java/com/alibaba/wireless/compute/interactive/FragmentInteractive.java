/*
 * Forwards fragment pause and resume events to the PageInteractive given at construction. Nothing
 * here registers for fragment events, so the caller must report each one explicitly. Each method
 * first lets the static hook take the call.
 */
package com.alibaba.wireless.compute.interactive;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Description : fragment的生命周期管理适配
 *
 */
public class FragmentInteractive {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Not checked for null, so constructing with null makes both forwarding methods throw
     * NullPointerException unless the hook handles the call.
     */
    private PageInteractive mPageInteractive;

    public FragmentInteractive(PageInteractive pageInteractive) {
        mPageInteractive = pageInteractive;
    }


    public void onFragmentPause(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fragment});
            return;
        }
        mPageInteractive.onFragmentPause(fragment);
    }

    public void onFragmentResume(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
            return;
        }
        mPageInteractive.onFragmentResume(fragment);
    }

}
