// Stand-in for the Falco full-link tracing SDK class FalcoAbilitySpan: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import android.util.Log;

public class FalcoAbilitySpan {
    public Object customStage(String value) {
        return null;
    }

    public void finish() {
    }

    public void releaseLog(String value) {
        Log.d("FalcoAbilitySpan", "releaseLog: " + String.valueOf(value));
    }
}
