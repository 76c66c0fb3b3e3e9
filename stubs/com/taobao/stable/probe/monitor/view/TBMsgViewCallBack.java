// Stand-in for the stable-probe monitor SDK class TBMsgViewCallBack: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.monitor.view;

import android.util.Log;

public class TBMsgViewCallBack {
    public void onData(Object value) {
        Log.d("TBMsgViewCallBack", "onData: " + String.valueOf(value));
    }

    public void onError(Throwable throwable) {
        Log.d("TBMsgViewCallBack", "onError: " + String.valueOf(throwable));
    }
}
