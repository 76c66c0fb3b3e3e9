// Stand-in for the app-update SDK class Config: the options that UpdateManager is started with.
package com.taobao.update;

import android.app.Application;

public class Config {

    public Application application;
    public String ttid;
    public String group;
    public String appName;
    public int logoResourceId;
    public long delayedStartTime;
    public Class<?> uiConfirmClass;
    public boolean isOutApk;
    public boolean foregroundRequest;

    public Config(Application application) {
        this.application = application;
    }
}
