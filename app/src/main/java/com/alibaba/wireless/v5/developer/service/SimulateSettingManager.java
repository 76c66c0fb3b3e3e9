/*
 * Singleton, created on first use, that applies and reverts a simulator session. onSimulateStart
 * clears TimeStampManager's cached server time, starts every ISceneMock from MockFactory, then on
 * a pool thread parses the content as a DacuModel. For draft content it switches on gray mode and
 * SDK debugging, and it requests data for each SpaceX entry. onSimulateStop clears the time again
 * and stops the mocks. On a pool thread it turns gray mode and debugging off once SimulatorConfig
 * holds no config, then pulls the SpaceX entries named in the content again.
 */
package com.alibaba.wireless.v5.developer.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.developer.dacu.DacuModel;
import com.alibaba.wireless.v5.developer.dacu.SpaceXModel;
import com.alibaba.wireless.v5.developer.mock.ISceneMock;
import com.alibaba.wireless.v5.developer.mock.MockFactory;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 模拟器开关全局设置工具类
 */
public class SimulateSettingManager {
    private static final String LOG_SWITCH = "log";
    /**
     * Value of DacuModel's draft field that marks draft content.
     */
    private static final String SIMULATE_DRAFT = "true";
    private static final String SPACEX_URL_HEADER = "config-server.example/getQrCode?data=";
    private static SimulateSettingManager instance;
    private List<ISceneMock> sceneMocks;
    private DacuModel dacuModel;

    private SimulateSettingManager() {
        sceneMocks = MockFactory.createMockEvns();
    }

    /**
     * Package-private and created on first call; the mock list built in the constructor is reused
     * for every session.
     */
    static SimulateSettingManager instance() {
        return (instance == null) ? (instance = new SimulateSettingManager()) : instance;
    }

    final void onSimulateStart(final String content) {
        // TimeStampManager's cached base is cleared before any mock runs.
        resetSeverTime();
        for (ISceneMock m : sceneMocks) {
            m.startMockConfig();
        }
        // 耗时操作放到线程中
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Parsed on the pool thread; the result stays in the dacuModel field.
                dacuModel = JSONObject.parseObject(content, DacuModel.class);
                if (dacuModel != null) {
                    // 草稿模式下打开灰度和SDK调试开关
                    if (SIMULATE_DRAFT.equals(dacuModel.getDraft()) && !Global.isGray()) {
                        AliSettings.TAO_SDK_DEBUG = true;
                        Global.setGray(true);
                    }
                    // 拉取SpaceX数据
                    pullSpaceXData(dacuModel.getSpacexArray());
                }
            }
        });
    }

    final void onSimulateStop(final String content) {
        // 重置服务器时间
        resetSeverTime();
        // 停止所有 SimulatorMocks
        for (ISceneMock m : sceneMocks) {
            m.stopMockConfig();
        }
        // 没有模拟配置时关闭灰度和SDK调试开关
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Both flags go off only when no simulate config remains and gray is currently on.
                if (!SimulatorConfig.getInstance().hasSimulateConfig() && Global.isGray()) {
                    AliSettings.TAO_SDK_DEBUG = false;
                    Global.setGray(false);
                }
                // content is parsed into a model local to this task.
                DacuModel stopModel = JSONObject.parseObject(content, DacuModel.class);
                if (stopModel != null) {
                    for (ISceneMock m : sceneMocks) {
                        m.stopMockConfig();
                    }
                    // 拉取线上数据
                    pullSpaceXData(stopModel.getSpacexArray());
                }
            }
        });
    }

    private void pullSpaceXData(List<SpaceXModel> list) {
        SpacexServiceSupport spacexService = SpacexServiceSupport.instance();
        StringBuilder sb;
        // One request URL per entry: the header followed by a JSON object. For example, appName a,
        // bizGroup b and dataKey c give the header plus
        // {"appName":"a","bizGroup":"b","dataKey":"c"}.
        for (SpaceXModel data : list) {
            sb = new StringBuilder();
            sb.append(SPACEX_URL_HEADER).append("{\"appName\":")
                    .append("\"").append(data.getAppName()).append("\",")
                    .append("\"bizGroup\":").append("\"").append(data.getBizGroup()).append("\",")
                    .append("\"dataKey\":").append("\"").append(data.getDataKey()).append("\"}");
            // Called on the pool thread, once per entry, in list order.
            spacexService.getQRCodeSyncDraftData(sb.toString());
        }

        // The toast appears only when no simulate config remains, which is the stop path; it is
        // posted through Handler_ rather than shown from the pool thread.
        if (!SimulatorConfig.getInstance().hasSimulateConfig()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("SpaceX线上数据拉取成功");
                }
            });
        }
    }

    /**
     * 通过反射重置TimeStampManager的服务器基准时间
     */
    private void resetSeverTime() {
        try {
            // Both fields are static, so the set calls pass a null receiver. serverBaseTime
            // becomes 0 and future becomes null; if serverBaseTime is not found, future is left
            // unchanged. Failures are only logged.
            Field serverBaseTime = TimeStampManager.class.getDeclaredField("serverBaseTime");
            serverBaseTime.setAccessible(true);
            try {
                serverBaseTime.setLong(null, 0);
                Field future = TimeStampManager.class.getDeclaredField("future");
                future.setAccessible(true);
                future.set(null, null);
            } catch (IllegalAccessException e) {
                Log.e("SimulateSettingManager","SimulateSettingManager");
            }
        } catch (NoSuchFieldException e) {
            Log.e("SimulateSettingManager", "NoSuchFieldException");
        }
    }
}
