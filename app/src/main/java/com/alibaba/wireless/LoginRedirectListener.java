/*
 * A login callback that opens the URL given at construction when login succeeds. Each callback
 * first asks InstrumentAPI whether $surgeonFlag supports its key, and if so passes the call there
 * instead of running its own body.
 */
package com.alibaba.wireless;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginListener;

public final class LoginRedirectListener implements LoginListener {

    private static transient ISurgeon $surgeonFlag;
    public final String redirectUrl;

    @Override
    public final void success() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            // The default path parses the stored string into a Uri and opens it with the Navn
            // navigator.
            Navn.from().to(Uri.parse(redirectUrl));
        }
    }

    public LoginRedirectListener(final String str) {
        this.redirectUrl = str;
    }

    @Override
    public final void cancel() {
        // cancel, failured and weedout have no default action, so without a dispatch they do
        // nothing.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public final void failured() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public final boolean isOnlyCallback() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The dispatched result is cast to Boolean and unboxed, so a null or non-Boolean
            // result throws here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public final void weedout() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
