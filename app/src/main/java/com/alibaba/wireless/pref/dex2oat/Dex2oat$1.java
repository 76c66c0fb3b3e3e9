/*
 * Receives the result of a shell command sent by Dex2oat.execCmd and hands it to the callback as a
 * boolean. A result code of 0 counts as success; any other code, such as 1 or -1, reports false.
 */
package com.alibaba.wireless.pref.dex2oat;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.task.Dex2oatResultCallback;
import com.taobao.tao.log.TLog;

public class Dex2oat$1 extends ResultReceiver {
    private static transient ISurgeon $surgeonFlag;
    public final Dex2oat.Callback callback;

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, resultCode, resultData});
            return;
        }
        TLog.logi("dex2oat", "D2OABAB", "onReceiveResult: " + resultCode + " " + resultData);
        boolean success = resultCode == 0;
        callback.onResult(success);
    }

    public Dex2oat$1(Dex2oatResultCallback dex2oatResultCallback) {
        // With a null handler, onReceiveResult runs on whichever thread delivers the result rather
        // than being posted to a looper.
        super(null);
        this.callback = dex2oatResultCallback;
    }
}
