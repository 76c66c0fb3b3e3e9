/*
 * Forwards an event name and its key-value payload to one static IAlibabaLog sink that callers
 * install with setAlibabaLog; while no sink is set, events are dropped.
 */
package android.taobao.zenlarex.util;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class AlibabaWirelessLog {
    private static IAlibabaLog alibabaLog;

    static {
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    public static void log(String event, HashMap<String, Object> msg) {
        // Reading the field once means the null check and the call use the same reference, even if
        // another thread clears the sink in between.
        IAlibabaLog log = alibabaLog;
        if (log != null) {
            log.log(event, msg);
        }
    }

    public static IAlibabaLog getAlibabaLog() {
        return alibabaLog;
    }

    public static void setAlibabaLog(IAlibabaLog log) {
        alibabaLog = log;
    }
}
