/*
 * Owns a single home Fragment. createFragment builds it from HomeInfo's home arguments and keeps
 * it, and the other methods forward activity results and reload requests to whatever fragment is
 * held. Until createFragment has run, getFragment returns null and both forwarders do nothing.
 */
package com.alibaba.wireless.launch.home;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.HomeInfo;
import com.alibaba.wireless.home.homepage.IHomeFragment;

public final class HomeFragmentHolder {
    private static transient ISurgeon $surgeonFlag;
    public Fragment fragment;

    public final Fragment getFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Fragment) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.fragment;
    }

    public final Fragment createFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Fragment) surgeon.surgeon$dispatch("1", new Object[]{this, null});
        }
        // The result of newInstance is cast to Fragment, so a value that is not a Fragment throws
        // ClassCastException before the field changes; each call replaces the held fragment.
        return fragment = (Fragment) HomeInfo.newInstance(HomeInfo.getHomeArgs());
    }

    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // The field is read once into a local, so the null check and the call act on the same
        // instance.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void reloadFragment(boolean auto) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, auto});
            return;
        }
        Fragment fragment = this.fragment;
        if (fragment == null) {
            return;
        }
        // A held fragment that is not an IHomeFragment ignores reload requests; one that is gets
        // auto and a null second argument.
        if (fragment instanceof IHomeFragment) {
            ((IHomeFragment) fragment).reload(auto, null);
        }
    }
}
