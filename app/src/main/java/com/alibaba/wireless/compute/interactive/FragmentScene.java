/*
 * Adapts a Fragment into an interactive scene whose name is the fragment's canonical class name
 * and whose scene object is the fragment itself. Both methods first ask the static hook whether it
 * handles their key and, if so, return its result instead.
 */
package com.alibaba.wireless.compute.interactive;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class FragmentScene extends InteractiveScene {
    private static transient ISurgeon $surgeonFlag;

    public final Fragment fragment;

    public FragmentScene(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String getSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        // A null fragment yields an empty name; getCanonicalName can still return null for
        // anonymous or local fragment classes.
        if (fragment != null) {
            return fragment.getClass().getCanonicalName();
        } else {
            return "";
        }

    }

    @Override
    public final Object getScene() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return fragment != null ? fragment : null;
    }

}
