// Stand-in for the TLog logging SDK class RealTimeUploadController: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.collect;

import java.util.HashMap;
import java.util.Map;

public class RealTimeUploadController {
    private final Map<String, Object> values = new HashMap<>();
    private static final RealTimeUploadController INSTANCE = new RealTimeUploadController();

    public static RealTimeUploadController getInstance() {
        return INSTANCE;
    }

    public void setDuration(long number) {
        values.put("duration", number);
    }

    public void setNetworkCondition(String[] strings) {
        values.put("networkCondition", strings);
    }

    public void setParams(Map<String,String> map) {
        values.put("params", map);
    }

    public void setRetryTimes(int number) {
        values.put("retryTimes", number);
    }

    public void setStrategy(Map<String,Integer> map) {
        values.put("strategy", map);
    }

    public void start() {
    }

    public void stop() {
    }
}
