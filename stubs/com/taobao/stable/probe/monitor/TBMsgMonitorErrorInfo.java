// Stand-in for the stable-probe monitor SDK class TBMsgMonitorErrorInfo: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.monitor;

import java.util.HashMap;
import java.util.Map;

public class TBMsgMonitorErrorInfo {
    private final Map<String, Object> values = new HashMap<>();

    public TBMsgMonitorErrorInfo(int number, String value) {
        values.put("number", number);
        values.put("value", value);
    }

    public TBMsgMonitorErrorInfo(int number) {
        values.put("number", number);
    }
}
