/*
 * Supplies application facts through IAppInfo: the Application, package name and icon, app key,
 * TTID, a simulator check and fixed version values. The state lives in static fields, so every
 * instance shares it. AppInitializer creates one instance, registers it with AppUtil, then calls
 * setApplication, setTTID and setAppKey. Getters that read the Application need setApplication to
 * have run first to give a real answer. Each method first offers its call to the ISurgeon in
 * $surgeonFlag and runs its own body only when InstrumentAPI.support reports its key unhandled.
 */
package com.alibaba.wireless;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.util.ApplicationHolder;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import logging.AppLog;

public final class AppInfoImpl implements IAppInfo {

    private static transient ISurgeon $surgeonFlag;
    public static String ttid;
    public static Application application;
    public static String appKey;

    public final void setAppKey(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        } else {
            appKey = str;
        }
    }

    public final void setApplication(Application application2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, application2});
            return;
        }
        // The same Application is also pushed to ApplicationHolder and AppBaseUtil, so all three
        // holders agree after this call.
        application = application2;
        ApplicationHolder.setApplication(application2);
        // AppBaseUtil is the holder that AliAppInfo fills and that the live and util code reads.
        com.alibaba.wireless.util.AppBaseUtil.setApplication(application2);
    }

    public final void setTTID(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
        } else {
            ttid = str;
        }
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final String getAppKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // TextUtils.isEmpty treats null and an empty string alike, so the lookup below runs on
        // every call until a non-empty key is stored. A key set through setAppKey takes precedence
        // over the lookup.
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        // Reads the key at index 0 from the security component's static data store, using the
        // stored Application, and caches the result in the shared field.
        appKey = SecurityGuardManager.getInstance(getApplication()).getStaticDataStoreComp().getAppKeyByIndex(0);
        return appKey;
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final Application getApplication() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Application) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        Application application2 = application;
        if (application2 != null) {
            return application2;
        }
        return null;
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final int getPackageIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        int i = 0;
        try {
            // Any failure here, including a missing Application, is logged under the tag
            // VersionUtil and yields 0.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).applicationInfo.icon;
        } catch (Exception e) {
            AppLog.errorThrowable("VersionUtil", e.getMessage(), e);
            return i;
        }
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final String getPackageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Requires setApplication to have run first, because this reads the static Application
        // directly.
        return application.getPackageName();
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final String getTTID() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return ttid;
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final boolean isSimulator() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        // Returns false without asking the security component when no Application is stored, and
        // also when that component throws SecException.
        if (application == null) {
            return false;
        }
        try {
            return com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(application).getSimulatorDetectComp().isSimulator();
        } catch (SecException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final boolean disableAPM() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        // This is always false unless surgeon dispatch answers instead.
        return false;
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final int getVersionCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        // The version code and version name are constants in the code rather than values read from
        // the package manager.
        return 2134122874;
    }

    @Override // com.alibaba.wireless.info.IAppInfo
    public final String getVersionName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "12.24.0.0";
    }
}
