// Stand-in for the SLS log-service SDK class LogProducerClient: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.producer;

import java.util.HashMap;
import java.util.Map;

public class LogProducerClient {
    private final Map<String, Object> values = new HashMap<>();

    public LogProducerClient(LogProducerConfig logProducerConfig, Object value) {
        values.put("logProducerConfig", logProducerConfig);
        values.put("value", value);
    }

    public void addLog(Log log) {
        values.put("log", log);
    }

    public LogProducerClient(LogProducerConfig logProducerConfig, LogProducerCallback logProducerCallback) {
        values.put("logProducerConfig", logProducerConfig);
        values.put("logProducerCallback", logProducerCallback);
    }
}
