/*
 * Base application that records when it was created, installs MultiDex while the context attaches,
 * and in onCreate publishes itself as the shared instance and caches the package name. The version
 * helpers read the package info to build version strings, and isFirstEnterApp compares a stored
 * version against getVersion. Every method except the bundle-listener pair first asks the patch
 * hook whether it handles that method's id. If it does, the arguments go to the hook and its
 * result is returned instead of running the body. Bundle listeners are kept per location in a
 * concurrent map until onBundleInstalled takes them out.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.util.AppUtil;

import device.DeviceIdProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliBaseApplication extends AliPanguApplication {
    // Set by the hotpatch runtime; when present, calls are dispatched to the patch.
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = AliBaseApplication.class.getSimpleName();
    public static String PACKAGE_NAME;
    /**
     * Set in the constructor, so it marks when the application object was made, before
     * attachBaseContext and onCreate run.
     */
    public static long appStartTime;
    /**
     * Stays null until onCreate has run, and getInstance returns it as it is.
     */
    protected static AliBaseApplication mInstance;
    /** Listeners waiting for a bundle, by bundle location; each is told once, when it installs. */
    private final Map<String, BundleInstalledListener> bundleInstalledListeners = new ConcurrentHashMap<>();

    public AliBaseApplication() {
        appStartTime = System.currentTimeMillis();
    }

    public static AliBaseApplication getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        // When the patch hook supports this id, its result replaces the body's; the same guard
        // opens each method below.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AliBaseApplication) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return mInstance;
    }

    private void initPackageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        PACKAGE_NAME = AliBaseApplication.this.getPackageName();
    }

    @Override
    public void attachBaseContext(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, base});
            return;
        }
        // super runs first so the base context is attached before MultiDex.install uses this
        // application as a context; any Throwable from the install is logged and swallowed, so
        // startup goes on.
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Throwable e) {
            Log.e(TAG, "MultiDex.install error:", e);
        }
    }

    public String getDeviceUUIDString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Passes the application returned by AppUtil, not this, to the device id provider.
        return DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());
    }

    public String getV5Version() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        StringBuilder result = new StringBuilder();
        try {
            PackageInfo pi = AliBaseApplication.this.getPackageManager().getPackageInfo(AliBaseApplication.this.getPackageName(), 0);
            String tmpVersion = pi.versionName;
            // A missing or empty versionName falls back to "5.0.0"; if the package lookup throws,
            // nothing was appended and an empty string is returned.
            if (tmpVersion == null || tmpVersion.length() <= 0) {
                result.append("5.0.0");
            } else {
                result.append(tmpVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public String getVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        StringBuilder buffer = new StringBuilder();
        // The result is PACKAGE_NAME, a colon, then the version part; PACKAGE_NAME is filled in
        // onCreate, so a call before that starts with "null:".
        buffer.append(PACKAGE_NAME).append(":");
        try {
            PackageInfo pi = AliBaseApplication.this.getPackageManager().getPackageInfo(AliBaseApplication.this.getPackageName(), 0);
            String tmpVersion = pi.versionName;
            if (tmpVersion != null && tmpVersion.length() > 8) {
                buffer.append(tmpVersion);
            } else {
                PackageInfo pi2 = AliBaseApplication.this.getPackageManager().getPackageInfo(AliBaseApplication.this.getPackageName(), 0);
                int verCode = pi2.versionCode;
                buffer.append(tmpVersion).append("_").append(verCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public boolean isFirstEnterApp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        String version = InitDataPre.getInstance().getFirstEnterAPPVer();
        // True when no version was stored or the stored one differs from getVersion, so the stored
        // value must use the same format for this to ever return false.
        if (TextUtils.isEmpty(version) || !version.equals(AliBaseApplication.this.getVersion())) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // super.onCreate runs before mInstance and PACKAGE_NAME are assigned, so code it triggers
        // still sees their earlier values.
        super.onCreate();
        mInstance = this;
        AliBaseApplication.this.initPackageName();
    }

    /**
     * Keeps the listener until the bundle at that location is installed; a later listener for the
     * same location takes its place.
     */
    public void registBundleInstalledListener(String location, BundleInstalledListener listener) {
        if (location != null && listener != null) {
            // A null location or listener is dropped without notice.
            bundleInstalledListeners.put(location, listener);
        }
    }

    /**
     * Tells the listener waiting for the bundle at that location, once, that it is installed.
     */
    public void onBundleInstalled(String location) {
        // remove hands each listener to exactly one caller, even when installs for the same
        // location are reported concurrently, so it is not told twice; a null location is skipped
        // because ConcurrentHashMap rejects null keys.
        BundleInstalledListener listener = location == null ? null : bundleInstalledListeners.remove(location);
        if (listener != null) {
            listener.onInstalled(location);
        }
    }
}
