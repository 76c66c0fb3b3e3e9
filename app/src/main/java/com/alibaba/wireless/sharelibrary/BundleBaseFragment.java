/*
 * Base for fragments that run inside a bundle: subclasses give their class name and bundle
 * location, and the saved state records that location.
 */
package com.alibaba.wireless.sharelibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 在Bundle中运行的Fragment的基类
 */
public abstract class BundleBaseFragment extends Fragment {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 每个Bundle中运行起来的Fragment类名
     */
    public abstract String getClassName();

    /**
     * Bundle的名字
     */
    public abstract String getBundleLocation();

    /**
     * 把Bundle名字存储到SaveInstanceState中
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, outState});
            return;
        }
        // The bundle location is stored under ali_BundleFragmentState before the Fragment's own
        // state is saved, so it can be read back from the saved Bundle.
        outState.putString("ali_BundleFragmentState", getBundleLocation());
        super.onSaveInstanceState(outState);
    }
}
