/*
 * Builds the fragment that loads and renders the user-growth page. newInstance takes the caller's
 * bundle, or a new one if none is given, and forces "disable_refresh" to "true" in it.
 * initInstance turns on cache use before network, then lets the base class set up.
 * createCtInstance builds a UserGrowthContainer over a UserGrowthDataSource made from the
 * inherited url, links the container back to this fragment and registers the fragment as its
 * render listener.
 */
package com.alibaba.wireless.valrilor.page;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.usergrowth.UserGrowthContainer;
import app.usergrowth.UserGrowthDataSource;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;

import java.util.HashMap;

public class UserGrowthFragment extends CyberDataTrackFragment {
    // Hotfix hook: when a patch is installed, method calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public static UserGrowthFragment newInstance(Bundle paramsBundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UserGrowthFragment) surgeon.surgeon$dispatch("1", new Object[]{paramsBundle});
        }
        // A missing bundle is replaced so that the put below never meets null.
        if (paramsBundle == null) {
            paramsBundle = new Bundle();
        }
        // Stored as the string "true", not as a boolean. It overwrites any value the caller set,
        // and it is written into the caller's own bundle.
        paramsBundle.putString("disable_refresh", Boolean.TRUE.toString());
        UserGrowthFragment fragment = new UserGrowthFragment();
        fragment.setArguments(paramsBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Put into the map before super.initInstance, so the entry is already there when the base
        // setup runs.
        mParamMap.put("cyber_useCacheBeforeNet", "true");
        super.initInstance();
    }

    @Override
    public void createCtInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The data source is given an empty header map, so its requests carry no extra headers
        // from here.
        HashMap<String, String> headers = new HashMap<>();
        mInstance = new UserGrowthContainer(mPageContext, new UserGrowthDataSource(url, headers));
        ((UserGrowthContainer) mInstance).setRootFragment(this);
        // This fragment receives the container's render callbacks.
        mInstance.registerRenderListener(this);
    }
}
