/*
 * Exposes TelvoTecManager through the two IZCacheProxy point interfaces. Path lookups, cache
 * removal and the config sync pass straight through, with a debug log on some of them, while
 * updatePackRemote turns the manager's callback-based updatePack into a synchronous call. Each
 * updatePackRemote call creates its own Bundle and one-count CountDownLatch. The callback fills
 * the Bundle and counts down, and the calling thread waits on the latch, then returns a copy. No
 * state is kept between calls, and onInitialized and onFinalized do nothing.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.telvotec.TelvoTecManager;
import com.taobao.zcachecorewrapper.IZCacheCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bridges the IZCacheProxy local and remote entry points to TelvoTecManager; updatePackRemote blocks
 * the calling thread for up to 8 seconds.
 */
public class TelvoTecProxyImpl implements IZCacheProxy.TelvoTecPoint, IZCacheProxy.TelvoTecPointRemote {

    private static final String TAG = ".telvotec";

    static {
        Dog.watch(361, "com.taobao.android:triver_kit_telvotec");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
    }

    @Override
    public String getMiniAppFilePathRemote(String packName, String packeInfo) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") +TAG, "getMiniAppFilePathRemote , packName = " + packName + ", packeInfo = " + packeInfo);
        return TelvoTecManager.instance().getMiniAppFilePath(packName, packeInfo);
    }

    @Override
    public String getMiniAppFilePath(String packName, String packeInfo) {
        // The local lookup delegates to the remote variant, so both paths reach the same
        // TelvoTecManager call.
        return getMiniAppFilePathRemote(packName, packeInfo);
    }

    @Override
    public Bundle updatePackRemote(String packName, String packageData, int updateMode) {
        final Bundle bundle = new Bundle();
        final CountDownLatch cdl = new CountDownLatch(1);
        // The callback may run on another thread. It writes the result into bundle and releases
        // the latch that the caller waits on below.
        TelvoTecManager.instance().updatePack(packName, packageData, 6, new IZCacheCore.UpdateCallback() {

            // Lets only the first finish call store its result and count down. Later calls return
            // at once.
            volatile boolean called = false;

            @Override
            public void finish(String packName, com.taobao.zcachecorewrapper.model.Error error) {
                if (called) {
                    return;
                }
                called = true;
                // The writes here and the copy taken after the wait both lock bundle, so the
                // caller never copies a half-written result.
                synchronized (bundle) {
                    bundle.putString("packName", packName);
                    bundle.putSerializable("error", error);
                }
                cdl.countDown();
            }
        });

        try {
            // Returns when the latch opens or after 8000 ms, whichever comes first. The copy below
            // is returned in both cases, and if finish has not run yet it has no packName or error
            // entry.
            cdl.await(8000, TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") +TAG, "updatePackRemote success, packName = " + packName);
            synchronized (bundle) {
                // A copy is returned so the caller does not share the instance that a late finish
                // call could still write into.
                return new Bundle(bundle);
            }
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("TriverRes") +TAG, "updatePackRemote fail, packName = " + packName);
            // Null marks an interrupted wait. TelvoTecResourceManager.downloadApp treats a null
            // bundle as a failed update and falls back to the wrapped manager.
            return null;
        }
    }

    @Override
    public void removeAZCacheRemote(String packName) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") +TAG, "removeAZCacheRemote , packName = " + packName);
        TelvoTecManager.instance().removeAZCache(packName);
    }

    @Override
    public void syncSubProcessConfig() {
        TelvoTecManager.instance().syncSubProcessConfig();
    }
}
