/*
 * Reads the TaopaiParams launch parameters through ObjectLocator, either from a fragment's host
 * activity or from the fragment itself, passing null as the lookup's first argument.
 */
package com.taobao.taopai.inject;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;

@dagger.Module
public class FragmentModule {
    public static TaopaiParams getActivityLaunchParameters(Fragment fragment) {
        // Throws ClassCastException if the host activity is not an ObjectLocator.
        final ObjectLocator parent = (ObjectLocator) fragment.getActivity();
        return (TaopaiParams) parent.locate(null, TaopaiParams.class);
    }

    public static TaopaiParams getFragmentLaunchParameters(Fragment fragment) {
        // The fragment itself must implement ObjectLocator.
        return (TaopaiParams) ((ObjectLocator) fragment).locate(null, TaopaiParams.class);
    }
}
