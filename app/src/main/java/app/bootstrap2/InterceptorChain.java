/*
 * Combines navigation interceptors into one, under key "container". The constructor registers
 * seven interceptors. `intercept` first starts a request prefetch for the uri, then asks each
 * interceptor in registration order and stops at the first that handles the navigation.
 * `interceptorMap` and `keyOrder` are both changed and read only while holding the map's monitor.
 * `shouldIntercept` defers to `NavInterceptChecker` with this chain.
 */
package app.bootstrap2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.nav.intercept.RocInterceptor;
import app.nav.intercept.WingInterceptor;
import com.alibaba.wireless.weex2.interceptor.Weex2Interceptor;
import app.nav2.NavInterceptChecker;
import app.pha.bridge.PhaIntentInterceptor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CybertronInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.roc.util.WeexInterceptor;

import prefetch.MtopPrefetcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class InterceptorChain implements Interceptor {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps key to interceptor. Its monitor is also the lock guarding `keyOrder`.
     */
    public final LinkedHashMap interceptorMap;
    /**
     * Keys in the order they were first added; this order is the order in which `intercept` tries
     * them.
     */
    public final ArrayList keyOrder;

    public InterceptorChain() {
        this.interceptorMap = new LinkedHashMap();
        this.keyOrder = new ArrayList();
        // Trial order: wing, cybertron, weex2, weex, native url, roc, then pha.
        WingInterceptor wingInterceptor = new WingInterceptor();
        addInterceptor(wingInterceptor.getKey(), wingInterceptor);
        Interceptor cybertronInterceptor = new CybertronInterceptor();
        addInterceptor(cybertronInterceptor.getKey(), cybertronInterceptor);
        Interceptor weex2Interceptor = new Weex2Interceptor();
        addInterceptor(weex2Interceptor.getKey(), weex2Interceptor);
        Interceptor weexInterceptor = new WeexInterceptor();
        addInterceptor(weexInterceptor.getKey(), weexInterceptor);
        NativeUrlInterceptor nativeUrlInterceptor = new NativeUrlInterceptor();
        addInterceptor(nativeUrlInterceptor.getKey(), nativeUrlInterceptor);
        RocInterceptor rocInterceptor = new RocInterceptor();
        addInterceptor(rocInterceptor.getKey(), rocInterceptor);
        // The PHA interceptor is registered under a literal key instead of its own `getKey()`.
        addInterceptor("pha_container", new PhaIntentInterceptor());
    }


    public final void addInterceptor(String str, Interceptor interceptor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str, interceptor});
        } else if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        } else {
            LinkedHashMap hashMap = this.interceptorMap;
            synchronized (hashMap) {
                // `put` returns the previous value, so only a new key is appended. Re-adding "cui"
                // swaps the interceptor but keeps its original slot and adds no duplicate key.
                if (((Interceptor) hashMap.put(str, interceptor)) == null) {
                    this.keyOrder.add(str);
                }
            }
        }
    }

    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        boolean z = false;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, context, uri, intent})).booleanValue();
        }
        // The prefetch runs before any interceptor is asked, so it happens even when no
        // interceptor takes the uri.
        MtopPrefetcher.prefetch(uri, intent);
        ISurgeon surgeon2 = $surgeonFlag;
        // A second hook check, after the prefetch: slot "2" replaces only the walk through the
        // interceptors.
        if (InstrumentAPI.support(surgeon2, "2")) {
            return ((Boolean) surgeon2.surgeon$dispatch("2", new Object[]{this, context, uri, intent})).booleanValue();
        }
        LinkedHashMap hashMap = this.interceptorMap;
        synchronized (hashMap) {
            // The walk happens under the lock, so a concurrent `addInterceptor` waits until it
            // finishes, and each interceptor runs while the lock is held.
            Iterator it = this.keyOrder.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((Interceptor) this.interceptorMap.get((String) it.next())).intercept(context, uri, intent)) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    @Override // com.alibaba.wireless.nav.Interceptor
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }


    @Override // com.alibaba.wireless.nav.Interceptor
    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        // Without the hook, the chain's key is "container".
        return InstrumentAPI.support(surgeon, "5") ? (String) surgeon.surgeon$dispatch("5", new Object[]{this}) : "container";
    }

    @Override // com.alibaba.wireless.nav.Interceptor
    public final void setConfig(String str) {
        ISurgeon surgeon = $surgeonFlag;
        // Without slot "4", the config string is ignored.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
        }
    }
}
