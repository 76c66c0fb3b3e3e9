/*
 * Initialises ExperimentManager2 with the debuggable flag and an environment taken from the config
 * env key. It then passes the logged-in nick and user id to EVO.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.evo.EVO;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.login4android.Login;

import java.util.HashMap;

import abtest2.ExperimentManager2;

import logging.GlobalFlags;

public class InitValveTask extends LaunchTask {
    public InitValveTask(String name) {
        super(name);
    }

    /**
     * Maps the env key 1 to Prepare and 2 to Daily. Any other value, including 0 or a negative
     * number, falls to Product.
     */
    private UTABEnvironment getAbEnv() {
        int envKey = AliConfigHolder.getEnvKey();
        switch (envKey) {
            case 1: {
                return UTABEnvironment.Prepare;
            }
            case 2: {
                return UTABEnvironment.Daily;
            }
            default: {
                return UTABEnvironment.Product;
            }
        }
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        // Uses AppUtil.getApplication() rather than the app parameter. The account update runs
        // only after initialize has returned.
        ExperimentManager2.initialize(AppUtil.getApplication(), GlobalFlags.isDebuggable(), getAbEnv());
        EVO.updateUserAccount(Login.getNick(), Login.getUserId());
    }
}
