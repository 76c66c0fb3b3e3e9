// Stand-in for the EFS reporting SDK class EfsReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base;

import android.util.Log;
import com.efs.sdk.base.protocol.record.EfsJSONLog;
import java.util.HashMap;
import java.util.Map;

public class EfsReporter {
    public void getWPKReporter() {
    }

    public void send(EfsJSONLog efsJSONLog) {
        Log.d("EfsReporter", "send: " + String.valueOf(efsJSONLog));
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder(Object value, String value2, String value3) {
            values.put("value", value);
            values.put("value2", value2);
            values.put("value3", value3);
        }

        public Builder uid(String uid) {
            values.put("uid", uid);
            return this;
        }

        public Builder debug(boolean debug) {
            values.put("debug", debug);
            return this;
        }

        public EfsReporter build() {
            return new EfsReporter();
        }
    }
}
