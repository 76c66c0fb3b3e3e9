/*
 * Starts the DAI component at launch by passing DaiInit a configuration built from the application
 * plus a map holding the configured app name and TTID. The configuration's user adapter supplies
 * user id, UTDID and TTID, and debug mode follows the global debuggable flag.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import config.ConfigProvider;

import com.alibaba.wireless.dai.DaiInit;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.ut.device.UTDevice;

import java.util.HashMap;

import logging.GlobalFlags;

public class InitDaiTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitDaiTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        // Both values may be null if the config key or TTID is absent; they are passed to DaiInit
        // as they are.
        HashMap<String, String> config = new HashMap<>();
        config.put("appName", (String) ConfigProvider.getValue("alibaba", "dai_app_name"));
        config.put("ttid", AppUtil.getTTID());

        DaiInit.daiInit(application, DAI.newConfigurationBuilder(application)
                .setUserAdapter(new DAIUserAdapter() {
                    @Override
                    public String getUserId() {
                        return UserInfoManager.getInstance().getUserId();
                    }

                    @Override
                    public String getUtdid() {
                        // The UTDID lookup uses the application captured from run's parameter.
                        return UTDevice.getUtdid(application);
                    }

                    @Override
                    public String getTtid() {
                        return AppUtil.getTTID();
                    }
                })
                .setDebugMode(GlobalFlags.isDebuggable())
                .create(), config);
    }
}
