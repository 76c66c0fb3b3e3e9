/*
 * Runs a developer simulation mode around one lazily created instance that holds MockFactory's
 * scene mocks and the DacuModel parsed from a payload. onSimulateStart clears the cached server
 * time, starts the mocks, then in work handed to AliThreadPool.runNow parses the payload and may
 * enable gray mode. onSimulateStop clears the time, stops the mocks and may disable gray mode. The
 * dacuModel field is shared, so a stop after a start reuses the start's model instead of parsing
 * its own payload.
 */
package com.alibaba.wireless.launch.developer.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.developer.dacu.DacuModel;
import com.alibaba.wireless.launch.developer.mock.ISceneMock;
import com.alibaba.wireless.launch.developer.mock.MockFactory;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.lang.reflect.Field;
import java.util.List;

public class SimulateSettingManager {
    /**
     * When InstrumentAPI.support accepts a method's id for this flag, that method hands its
     * receiver and arguments to surgeon$dispatch and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_SWITCH = "log";
    private static final String SIMULATE_DRAFT = "true";
    private static final String SPACEX_URL_HEADER = "spacex.internal.example/getQrCode?data=";
    /**
     * Written by the start work and read by the stop work; stays null until a payload parses to a
     * non-null model.
     */
    private DacuModel dacuModel;
    private List<ISceneMock> sceneMocks;
    private static SimulateSettingManager instance;

    private SimulateSettingManager() {
        sceneMocks = MockFactory.createMockEvns();
    }

    /**
     * After the first call, the same instance and the same scene mock list are returned.
     */
    static SimulateSettingManager instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SimulateSettingManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        if (instance == null) {
            instance = new SimulateSettingManager();

        }
        return instance;
    }


    final void onSimulateStart(final String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, content});
            return;
        }

        resetSeverTime();
        for (ISceneMock sceneMock : sceneMocks) {
            sceneMock.startMockConfig();
        }
        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // When parsing yields null, the work ends here and gray mode keeps its current
                // value.
                dacuModel = JSONObject.parseObject(content, DacuModel.class);
                if (dacuModel == null) {
                    return;
                }
                // The match is exact and case-sensitive: draft "true" turns on debug and gray
                // mode, while "TRUE" or null does not.
                boolean isDraft = SIMULATE_DRAFT.equals(dacuModel.getDraft());
                if (isDraft && !Global.isGray()) {
                    AliSettings.TAO_SDK_DEBUG = true;
                    Global.setGray(true);
                }
            }
        });
    }

    final void onSimulateStop(final String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, content});
            return;
        }

        resetSeverTime();
        for (ISceneMock sceneMock : sceneMocks) {
            sceneMock.stopMockConfig();
        }
        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // Both are switched off only when no simulate config remains and gray mode is
                // currently on.
                if (!SimulatorConfig.getInstance().hasSimulateConfig()) {
                    if (Global.isGray()) {
                        AliSettings.TAO_SDK_DEBUG = false;
                        Global.setGray(false);
                    }
                }
                // Parses the stop payload only when no start left a model; a null result ends the
                // work before the mocks are stopped again.
                if (dacuModel == null) {
                    dacuModel = JSONObject.parseObject(content, DacuModel.class);
                }
                if (dacuModel == null) {
                    return;
                }
                for (ISceneMock sceneMock : sceneMocks) {
                    sceneMock.stopMockConfig();
                }
            }
        });
    }

    /**
     * Uses reflection on TimeStampManager's static fields, setting serverBaseTime to 0 and future
     * to null. A missing field is logged and the rest skipped; if serverBaseTime cannot be
     * written, future stays unchanged.
     */
    private void resetSeverTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        try {
            Field serverBaseTime = TimeStampManager.class.getDeclaredField("serverBaseTime");
            serverBaseTime.setAccessible(true);
            try {
                serverBaseTime.setLong(null, 0L);
                Field future = TimeStampManager.class.getDeclaredField("future");
                future.setAccessible(true);
                future.set(null, null);
            } catch (IllegalAccessException e) {
                Log.e("SimulateSettingManager", "SimulateSettingManager");
            }
        } catch (NoSuchFieldException e) {
            Log.e("SimulateSettingManager", "NoSuchFieldException");
        }
    }

}
