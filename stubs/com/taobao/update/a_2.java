// Stand-in for the app-update SDK's start options under their obfuscated name (a): the same
// fields as com.taobao.update.Config.
package com.taobao.update;

import android.app.Application;

public class a_2 {

    public Application application;
    public String ttid;
    public String group;
    public String appName;
    public int logoResourceId;
    public long delayedStartTime;
    public Class<?> uiConfirmClass;
    public boolean isOutApk;
    public boolean foregroundRequest;

    public a_2(Application application) {
        this.application = application;
    }
}
