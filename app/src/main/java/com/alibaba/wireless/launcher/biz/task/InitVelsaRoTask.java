/*
 * Startup task that first writes the app name, ttid and user id into the params map. While
 * VelsaroConstants.initDone is false, it initialises VelsaRo with those values and then notifies
 * the BXBRBridge protocol. Whatever happens in that block, it then asks TaskExecutor2 to run
 * BufsTask's registerExternalConfigFromSP.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;


import com.alibaba.android.split.core.splitinstall.UserIdHolder;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.dai.bufstask.BufsTask;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.velsaro.adapter.BXBRBridge;
import com.taobao.android.velsaro.adapter.VelsaRoAppAdapter;
import com.taobao.android.velsaro.VelsaroConstants;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.tao.log.TLog;
import logging.TaskExecutor2;
import config.ConfigProvider;
import runtime.BrRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class InitVelsaRoTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitVelsaRoTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, app, params});
        } else {
            // params is written to, so the caller must pass a mutable map; a null map throws
            // NullPointerException on this first put.
            params.put("appName", ConfigProvider.getValue("alibaba", "dai_app_name"));
            params.put("ttid", AppUtil.getTTID());
            String userId = UserInfoManager.getInstance().getUserId();
            params.put("userId", userId);
            if (!VelsaroConstants.initDone) {
                // The start time is recorded before the app null check, so it is set even when
                // init is then skipped.
                VelsaroConstants.initStartNanos = System.nanoTime();
                if (app != null) {
                    TLog.loge("VelsaRo", "velsaro init start");
                    // reading the field loads the adapter class
                    Map<String, Object> finalParams = VelsaRoAppAdapter.initParams;
                    boolean isTaobao = false;
                    // packageName is not written by this method and must already be in the
                    // caller's params. When it equals the fixed package string, a fixed appName
                    // replaces the configured one.
                    if (TextUtils.equals("com.taobao.taobao", (String) params.get("packageName"))) {
                        isTaobao = true;
                    }
                    String appName = isTaobao ? "taobao":(String) params.get("appName");
                    String ttid = (String) params.get("ttid");
                    String userId2 = (String) params.get("userId");
                    // An empty appName, for example when the config value is missing, skips all
                    // init steps below and only logs an error.
                    if (TextUtils.isEmpty(appName)) {
                        TLog.loge("VelsaRo", "VelsaRo", "appName cannot be null");
                    } else {
                        VelsaroConstants.init(app, appName, ttid);
                        // The whole params map, including the three entries added above, is handed
                        // to the test config loader.
                        TestConfigUtils.getInstance().loadInitParams(params);
                        // An empty user id leaves UserIdHolder.userId as it was rather than
                        // clearing it.
                        if (!TextUtils.isEmpty(userId2)) {
                            UserIdHolder.userId = userId2;
                        }
                        // A missing BrRuntime instance is only logged; the bridge is still
                        // notified afterwards.
                        if (BrRuntime.instance == null) {
                            TLog.loge("VelsaRo", "VelsaRo", "br init failed");
                        }
                        BXBRBridge.Protocol protocol = BXBRBridge.protocol;
                        // The bridge callback is skipped when no protocol has been set.
                        if (protocol != null) {
                            protocol.onBXInitEnd();
                        }
                        TLog.loge("VelsaRo", "velsaro init end");
                    }
                } else {
                    TLog.loge("VelsaRo", "VelsaRo", "application and params cannot be null");
                }
            }
            // This step runs whatever the initDone flag, the app null check or the appName check
            // decided above.
            BufsTask instance = BufsTask.INSTANCE;
            // Fails fast with NullPointerException if the singleton is missing.
            Objects.requireNonNull(instance);
            // The external config registration is passed as a method reference to TaskExecutor2
            // instead of running inline.
            TaskExecutor2.execute(instance::registerExternalConfigFromSP);
        }
    }

}
