/*
 * Holds app-wide identity for the IAppInfo interface: the Application, TTID and app key kept in
 * static fields, plus fixed version values. Every method first asks InstrumentAPI whether the
 * ISurgeon in $surgeonFlag handles its numeric index. If it does, the method returns whatever
 * surgeon$dispatch yields for the receiver and arguments instead of running its own body.
 * AppConfigIniter.init fills the fields through setApplication, setTTID and setAppKey, and the
 * getters then read them. getAppKey and isSimulator also query security SDK components using the
 * stored Application.
 */
package com.alibaba.wireless;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.util.AppBaseUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * App 信息
 */
public class AliAppInfo implements IAppInfo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so setting it through any instance changes what every AliAppInfo returns; the same
     * holds for ttid and appkey.
     */
    private static Application application;
    private static String ttid;
    public static String appkey;

    /**
     * Volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    public static volatile int activityCount = 0;
    public static volatile boolean isFromOtherApp = false;

    @Override
    public Application getApplication() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Application) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns null when setApplication has not run yet.
        if(application != null){
            return application;
        }else{
            return null;
        }
    }

    public void setApplication(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, application});
            return;
        }
        this.application = application;
        // Also passes the Application on to AppBaseUtil, so both holders receive the same object.
        AppBaseUtil.setApplication(application);
    }

    public void setAppKey(String appkey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, appkey});
            return;
        }
        this.appkey = appkey;
    }

    @Override
    public String getAppKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // A null or empty key counts as unset. It is then fetched from the security SDK's static
        // data store at index 0 and cached in the static field, so later calls skip the lookup
        // unless that lookup also gave an empty value.
        if(!TextUtils.isEmpty(appkey)){
            return appkey;
        }
        appkey = SecurityGuardManager.getInstance(getApplication()).getStaticDataStoreComp().getAppKeyByIndex(0);
        return appkey;
    }

    @Override
    public int getVersionCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A fixed version code is returned here, and getVersionName below does the same; neither
        // is read from PackageInfo.
        return 2134122794;
    }

    @Override
    public String getVersionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "11.76.1.0";
    }

    @Override
    public String getPackageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Needs setApplication to have run first, since the name is read from the stored
        // Application.
        return application.getPackageName();
    }

    @Override
    public int getPackageIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Stays 0 if anything below throws. For example, with no Application set, the
        // NullPointerException is caught as an Exception and logged, and 0 is returned.
        int pid = 0;
        try {
            PackageManager manager = application.getPackageManager();
            PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
            pid = info.applicationInfo.icon;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }

        return pid;
    }

    public void setTTID(String ttid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, ttid});
            return;
        }
        this.ttid = ttid;
    }

    @Override
    public String getTTID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return ttid;
    }

    // 是否模拟器
    @Override
    public boolean isSimulator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Without an Application the SDK cannot be asked, so the answer defaults to false; a
        // SecException also leaves result false.
        if(application == null){
            return false;
        }
        boolean result = false;
        try {
            result = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(application).getSimulatorDetectComp().isSimulator();
        } catch (SecException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean disableAPM() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Returning false reports that APM is not disabled.
        return false;
    }

}
