/*
 * Startup task that sets up cookies through a job handed to ThreadPoolHelper. The job first
 * initialises cookies for the application and then checks the sid cookie. needParam answers false
 * unless a dispatch overrides it.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anetwork.channel.stat.CommonUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import cookie.CookieInitializer;
import thread.ThreadPoolHelper;

public class InitCookieTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitCookieTask(String name) {
        super(name);
    }


    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (InstrumentAPI.support(
                $surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, application, hashMap});
            return;
        }
        // The cookie work is passed to ThreadPoolHelper with argument 1 rather than done inline in
        // run.
        ThreadPoolHelper.execute(1, new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    // Cookie initialisation comes before the sid check, so the check runs after
                    // cookies have been set up.
                    CookieInitializer.init(application);
                    CommonUtils.checkSidCookie();
                }
            }
        });
    }


    @Override
    public boolean needParam() {
        // needParam uses dispatch key "1" while run uses "2", so the two can be overridden
        // separately.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return false;
    }


}
