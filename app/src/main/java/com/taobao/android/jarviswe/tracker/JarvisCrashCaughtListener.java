/*
 * Adds engine state to crash reports. The current beta list is joined into one string, which is
 * pushed into the native crash header whenever the list is set and returned as extra info for each
 * caught crash. In debug builds a crash also posts a failure record for every registered mock test
 * bean on the engine's init executor.
 */
package com.taobao.android.jarviswe.tracker;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.jsbridge.AutoMockTest;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.taobao.android.jarviswe.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JarvisCrashCaughtListener implements IUTCrashCaughtListener {

    private static final String         JARVIS_BETA = "jarvis_beta";
    private static final String         NO_BETA     = "no_beta";
    /**
     * setBetaList stores the caller's list directly rather than a copy, so later changes to that
     * list show up in the next crash report.
     */
    private              List<String>   mBetaList   = new ArrayList<>();
    /**
     * Beans registered through addMockTestSolution; each one gets a failure record when a crash
     * occurs in a debug build.
     */
    private List<AutoMockTest.MockTestBean> mMockTestSolution = new ArrayList<>();

    static {
        Dog.watch(109, "com.taobao.android:crashreporter");
        Dog.watch(522, "com.tmall.android:dai");
    }

    public void setBetaList(List<String> betaList) {
        mBetaList = betaList;
        // 动态添加beta信息到header
        addHeaderInfo();
    }

    public void addMockTestSolution(AutoMockTest.MockTestBean mockTestBean) {
        mMockTestSolution.add(mockTestBean);
    }

    public void removeMockTestSolution(AutoMockTest.MockTestBean mockTestBean) {
        mMockTestSolution.remove(mockTestBean);
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        Map<String, Object> crashSpecificInfo = new HashMap<>();
        try {
            // If building the string throws, the exception is swallowed and the returned map has
            // no beta entry, so the crash report still goes through.
            crashSpecificInfo.put(JARVIS_BETA, getBetaInfoString());
            sendMockTestFailure();
        } catch (Exception e) {
            // This is ok
        }
        return crashSpecificInfo;
    }

    private void sendMockTestFailure() {
        if(!PackageUtil.isInDebug(JarvisEngine.getInstance().getContext())) {
            return;
        }

        // The requests run on the executor, so the crash callback returns without waiting on the
        // network; the list is read when the task runs, not at the moment of the crash.
        JarvisEngine.getInstance().getInitExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (AutoMockTest.MockTestBean mockTestBean : mMockTestSolution) {
                    Map<String, String> params = new HashMap<>();
                    params.put("model_name", mockTestBean.taskName);
                    params.put("mmd5", mockTestBean.mmd5);
                    params.put("os", "Android");
                    // Fixed state label meaning the test crashed.
                    params.put("mock_test_state", "测试中崩溃");
                    String url = "http://api.tpp.example/jarvis/api.json/openApi/deviceCheck/gather";
                    JarvisHttpUtil.doRequest(url, "POST", null, params);
                }
            }
        });
    }

    private void addHeaderInfo() {
        try {
            MotuCrashReporter.getInstance().addNativeHeaderInfo(JARVIS_BETA, getBetaInfoString());
        } catch (Throwable e) {
            // This is ok
        }
    }

    /**
     * Entries are joined with "&"; for example ["a", "b"] gives "a&b", and an empty list gives
     * "no_beta".
     */
    private String getBetaInfoString() {
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < mBetaList.size(); i++) {
            info.append(mBetaList.get(i));
            if (i != mBetaList.size() - 1) {
                info.append("&");
            }
        }
        if (info.length() == 0) {
            info.append(NO_BETA);
        }
        return info.toString();
    }
}
