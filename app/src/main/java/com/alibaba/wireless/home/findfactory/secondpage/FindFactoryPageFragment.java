/*
 * A fragment that adds only a factory method to CyberDataTrackFragment; initRecyclerView and
 * onViewCreated just pass through to the superclass. Each method first asks the static ISurgeon
 * hook whether its string key is supported. If it is, the call and its arguments go to
 * surgeon$dispatch and the superclass call is skipped.
 */
package com.alibaba.wireless.home.findfactory.secondpage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

public class FindFactoryPageFragment extends CyberDataTrackFragment {
    private static transient ISurgeon $surgeonFlag;

    public static FindFactoryPageFragment newInstance(Bundle bundles) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FindFactoryPageFragment) surgeon.surgeon$dispatch("1", new Object[]{bundles});
        } else {
            // The arguments go into a new Bundle, so later puts or removes on the caller's Bundle
            // don't reach the fragment. A null argument yields an empty Bundle, never null
            // arguments.
            Bundle bundle = new Bundle();
            if (bundles != null) {
                bundle.putAll(bundles);
            }
            FindFactoryPageFragment fragment = new FindFactoryPageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void initRecyclerView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        } else {
            super.initRecyclerView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, savedInstanceState});
            return;
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }
}
