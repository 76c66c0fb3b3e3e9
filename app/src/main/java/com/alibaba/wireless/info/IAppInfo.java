/*
 * Exposes host application details to callers: identifiers, version, icon, the Application
 * instance, and flags for APM and simulator.
 */
package com.alibaba.wireless.info;

import android.app.Application;

public interface IAppInfo {

    String getTTID();

    String getAppKey();

    String getVersionName();

    int getVersionCode();

    int getPackageIcon();

    Application getApplication();

    String getPackageName();

    boolean disableAPM();

    boolean isSimulator();

}
