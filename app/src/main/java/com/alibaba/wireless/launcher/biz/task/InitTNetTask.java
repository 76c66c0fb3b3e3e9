package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import anet.channel.SessionCenter;

import com.alibaba.wireless.net.detect.DiagnosisConfig;

import java.util.HashMap;

/**
 * TNet warm-up: opens the long connection to the mtop gateway early in the launch, so that the
 * first requests find it ready. A failure only leaves the connection to be made on first use.
 */
public class InitTNetTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitTNetTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public boolean needParam() {
        return false;
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        try {
            SessionCenter.getInstance().getThrowsException("https://" + DiagnosisConfig.mtopHost, 3000);
        } catch (Exception e) {
            Log.w("InitTNetTask", "tnet warm-up failed: " + e.getMessage());
        }
    }
}
