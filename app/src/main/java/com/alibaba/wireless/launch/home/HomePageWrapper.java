/*
 * Keeps the home Fragment most recently built by newFragment and forwards activity results and
 * reload requests to it; before one is built those calls do nothing.
 */
package com.alibaba.wireless.launch.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.HomeInfo;
import com.alibaba.wireless.home.homepage.IHomeFragment;

public class HomePageWrapper {
    private static transient ISurgeon $surgeonFlag;

    private Fragment mCurrentFragment;

    public Fragment newFragment(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
        }

        // A null bundle is replaced by HomeInfo.getHomeArgs(), and each call replaces the stored
        // fragment, so later calls reach only the newest one.
        if (bundle == null) {
            bundle = HomeInfo.getHomeArgs();
        }
        mCurrentFragment = (Fragment) HomeInfo.newInstance(bundle);
        return mCurrentFragment;
    }

    public Fragment getCurrentHomePage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Fragment) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        return mCurrentFragment;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void reload(boolean request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, request});
            return;
        }

        if (mCurrentFragment == null) {
            return;
        }
        // Only an IHomeFragment can reload, always with a null second argument; any other fragment
        // type ignores the request.
        if (mCurrentFragment instanceof IHomeFragment) {
            ((IHomeFragment) mCurrentFragment).reload(request, null);
        }
    }
}
