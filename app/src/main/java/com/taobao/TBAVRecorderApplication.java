/*
 * Puts the running Application instance into the static SystemUtil.sApplication field as soon as
 * the process creates it.
 */
package com.taobao;

import android.app.Application;

import com.taobao.av.util.SystemUtil;

/**
 * Application for AVRecorder
 */
public class TBAVRecorderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SystemUtil.sApplication = this;
    }

}
