/*
 * Sets up crash reporting and safe mode for the application. The caller builds it with the
 * Application, may set an app key and channel infix, then calls init, which skips the crash
 * reporter for preload packages but always starts safe mode. The setters only matter if called
 * before the crash handler first succeeds, because initCrashHandler does its work at most once per
 * instance after that.
 */
package com.alibaba.wireless.galio;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.wireless.R;
import com.alibaba.wireless.safemode.SafeModeManager;
import com.alibaba.wireless.util.AppUtil;

public class Galio {

    public static final String TAG = "Galio";
    private final Application mApplication;
    private String mAppKey;
    private String mChannelInfix;

    /**新crash是否已经初始化过*/
    private boolean isinitCrashInited = false;

    public Galio(Application application) {
        mApplication = application;
    }

    public void init() {
        if (!AppUtil.isPreloadPkg()) {
            /**
             * 预安装不加载motu
             */
            initCrashHandler();
        }
        initSafeMode();
    }

    public void setAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    public void setChannelInfix(String channelInfix) {
        this.mChannelInfix = channelInfix;
    }

    public void initCrashHandler() {
        if (isinitCrashInited) {
            return;
        }
        String version = null;
        // If the package lookup fails, version stays null; the reporter is still enabled, but ttid
        // is then left null as well.
        try {
            PackageInfo info = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            version = info.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        MotuCrashReporter.getInstance().setAppVersion(version);
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = true;
        // Null or empty values fall back to fixed strings; the chosen key is also reused with an
        // "@android" suffix as the first identifier given to enable.
        String nAppKey = !TextUtils.isEmpty(mAppKey) ? mAppKey : "YOUR_APP_KEY";
        String channelInfix = !TextUtils.isEmpty(mChannelInfix) ? mChannelInfix : "@alibaba_android_";

        String ttid = null;
        if (version != null) {
            try {
                // ttid is the ttid string resource, then the infix, then the version; any failure
                // here is ignored and leaves ttid null.
                ttid = mApplication.getResources().getString(R.string.ttid) + channelInfix + version;
            } catch (Exception e) {

            }
        }
        MotuCrashReporter.getInstance().enable(mApplication, nAppKey + "@android", nAppKey, version,
                ttid, null,
                configure);
        // Set only after enable returns, so if enable throws, the flag stays false and a later
        // call tries again.
        isinitCrashInited = true;
    }

    private void initSafeMode() {
        SafeModeManager.getInstance().init(mApplication);
    }
}
