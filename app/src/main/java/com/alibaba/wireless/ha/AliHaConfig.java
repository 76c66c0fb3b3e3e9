/*
 * Bundles app, device and release settings as public mutable fields with no validation or behavior
 * of its own.
 */
package com.alibaba.wireless.ha;

import android.app.Application;
import android.content.Context;

/**
 * 初始化配置
 */
public class AliHaConfig {

    public Application application;
    public Context context;
    public String appKey;
    public String appVersion;

    /**
     * A boxed Boolean, so it can be assigned null, and unboxing it then throws.
     */
    public Boolean isAliyunos = false;
    public String channel;
    public String userNick;
    public String process;

    public String appBuild;
    public String ttid;
    public String appPatch;
    public String deviceId;

    /**
     * Leaves every field null except isAliyunos, which stays false.
     */
    public AliHaConfig() {
        application = null;
        context = null;
        appKey = null;
        appVersion = null;
        isAliyunos = false;
        channel = null;
        userNick = null;
        process = null;
        appBuild = null;
        ttid = null;
        appPatch = null;
        deviceId = null;
    }
}
