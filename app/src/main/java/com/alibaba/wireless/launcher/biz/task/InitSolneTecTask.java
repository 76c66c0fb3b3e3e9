/*
 * Launch task that starts the ApmGodEye and SolneTec components only when the remote quality
 * config turns on the white_screen_switcher flag. run reads the apm_config JSON object from the
 * quality group, checks the flag and, if it is true, calls initSolneTec. That method sets the
 * logger's debug mode, initialises ApmGodEyeLauncher with the launch params, runs SolneTecSetup,
 * registers a stage observer on Global, and finally gives Global a single-thread executor.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.monitor.terminator.ApmGodEyeLauncher;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import logging.AppLog;
import logging.GlobalFlags;

import solnetec.SolneTecSetup;
import solnetec.SolneTecStageObserver;

public class InitSolneTecTask extends LaunchTask{

    public InitSolneTecTask(String id) {
        super(id);
    }

    /**
     * Lookup keys into the quality group: apm_config names the JSON object, and
     * white_screen_switcher names the boolean inside it that gates the whole setup.
     */
    public static final String SPACEX_CONFIG_KEY_APM_CONFIG = "apm_config";
    public static String SPACEX_GROUP_ID_QUALITY = "com.alibaba.wireless.quality";
    public static final String SPACEX_WHITE_SCREEN = "white_screen_switcher";

    private void initSolneTec(Application application, HashMap<String, Object> params) {
        AppLog.logInfo("WhitePageDetector", "Init");
         // 设置开启调试时才输出插件日志
        Logger.setDebug(GlobalFlags.isDebuggable());
        ApmGodEyeLauncher apmGodEyeLauncher = new ApmGodEyeLauncher();
        apmGodEyeLauncher.init(application, params);
        SolneTecSetup solneTecSetup = new SolneTecSetup();
        solneTecSetup.execute();
        Global.instance().registerStageObserver(new SolneTecStageObserver());
        // 构造一个单线程的线程池，设置为ApmGodEye
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "ApmGodEye");
            }
        };
        // A single named thread means every task handed to Global's executor runs one at a time,
        // in the order it was submitted.
        ExecutorService executor = Executors.newSingleThreadExecutor(threadFactory);
        Global.instance().setExecutor(executor);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        try {
            // If the group, the apm_config entry or the flag is absent, the cast or the unboxing
            // of getBoolean's result throws; the catch below prints it and the task returns with
            // nothing initialised.
            JSONObject apmConfig = (JSONObject) SpacexServiceSupport.instance().getData(SPACEX_GROUP_ID_QUALITY, SPACEX_CONFIG_KEY_APM_CONFIG);
            boolean white_screen_switcher = apmConfig.getBoolean(SPACEX_WHITE_SCREEN);
            if(white_screen_switcher) {
               initSolneTec(application,params);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
