/*
 * Drives application start-up through a static AppDelegate: attach passes the Application to its
 * attachBaseContext, init calls its onCreate, and schemaWaked calls its onSchemaWaked.
 * setAppDelegate must have stored the delegate before any of those three run. attach and init each
 * reach the delegate at most once, guarded by the static attached and inited flags. All three
 * return early when guide32bit reports true. Every method except the listener accessors first asks
 * InstrumentAPI whether the ISurgeon in $surgeonFlag supports its id and, if so, forwards to
 * surgeon$dispatch.
 */
package com.alibaba.wireless.launch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;

public class AppInitialization {
    public static final boolean useYasuo = true;
    /**
     * Lazily created by getInstance and cleared by exitApp, so a later getInstance builds a fresh
     * object.
     */
    private static AppInitialization mV5AppUtils = null;
    private static boolean attached = false;
    private static boolean inited = false;
    private static AppDelegate sAppDelegate;
    /** Told when each init action starts and finishes; null until the init flow installs it. */
    private static InitEventListener sInitEventListener;
    private static transient ISurgeon $surgeonFlag;

    public static AppInitialization getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (mV5AppUtils == null) {
                mV5AppUtils = new AppInitialization();
            }
            return mV5AppUtils;
        }
        return (AppInitialization) iSurgeon.surgeon$dispatch("1", new Object[0]);
    }

    public static void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            if (guide32bit()) {
                return;
            }
            if (!inited) {
                // The flag is set before onCreate runs, so a second init does nothing even if the
                // first onCreate threw.
                inited = true;
                sAppDelegate.onCreate();
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
    }

    public static void attach() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            if (guide32bit()) {
                return;
            }
            if (!attached) {
                // Set before the delegate call, so a repeat attach returns without reaching the
                // delegate even if the first attachBaseContext threw.
                attached = true;
                sAppDelegate.attachBaseContext(AppUtil.getApplication());
            }
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
        }
    }

    public static void schemaWaked() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            if (guide32bit()) {
                return;
            }
            // Unlike attach and init, this has no once-only flag, so each call reaches the
            // delegate.
            sAppDelegate.onSchemaWaked();
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[0]);
    }

    public static void setAppDelegate(AppDelegate appDelegate) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            sAppDelegate = appDelegate;
        } else {
            iSurgeon.surgeon$dispatch("5", new Object[]{appDelegate});
        }
    }

    public static void setsInitEventListener(InitEventListener listener) {
        sInitEventListener = listener;
    }

    public static InitEventListener getsInitEventListener() {
        return sInitEventListener;
    }

    /**
     * Reports whether the class named below can be loaded. Class.forName throws rather than
     * returning null when it cannot, so a missing class is logged under the tag guide32bit and the
     * method returns false.
     */
    private static boolean inMiniApp() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean found = false;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[0])).booleanValue();
        }
        try {
            if (Class.forName("com.alibaba.wireless.FlexaApp") != null) {
                found = true;
            }
        } catch (Exception e) {
            Log.e("AppInitialization", "guide32bit", e);
        }
        return found;
    }

    /**
     * Without a supporting ISurgeon this always returns false, so the early returns in init,
     * attach and schemaWaked are taken only when the dispatched call returns true.
     */
    public static boolean guide32bit() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return false;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[0])).booleanValue();
    }

    /**
     * Finishes activities through ActivityLifecycleManager, stops the TimeLooper singleton, then
     * drops the cached instance. The static attached and inited flags are not reset, so attach and
     * init stay no-ops afterwards within the same process.
     */
    public void exitApp() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            Log.d("V5AppUtils", "exit App");
            ActivityLifecycleManager.finishActivity();
            TimeLooper.instance().stop();
            mV5AppUtils = null;
            return;
        }
        iSurgeon.surgeon$dispatch("8", new Object[]{this});
    }
}
