// Stand-in for the SLS log-service SDK class LogProducerConfig: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.producer;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class LogProducerConfig {
    private final Map<String, Object> values = new HashMap<>();

    public LogProducerConfig(String value, String value2, String value3, String value4, String value5, String value6) {
        values.put("value", value);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("value5", value5);
        values.put("value6", value6);
    }

    public LogProducerConfig(String value, String value2, String value3, String value4, String value5) {
        values.put("value", value);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("value5", value5);
    }

    public void addTag(String value, String value2) {
        values.put(value, value2);
    }

    public void resetSecurityToken(String value, String value2, String value3) {
        Log.d("LogProducerConfig", "resetSecurityToken: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }

    public void setPersistent(int number) {
        values.put("persistent", number);
    }

    public void setPersistentFilePath(String value) {
        values.put("persistentFilePath", value);
    }

    public void setPersistentMaxFileCount(int number) {
        values.put("persistentMaxFileCount", number);
    }

    public void setPersistentMaxFileSize(int number) {
        values.put("persistentMaxFileSize", number);
    }

    public void setPersistentMaxLogCount(int number) {
        values.put("persistentMaxLogCount", number);
    }

    public void setTopic(String value) {
        values.put("topic", value);
    }

    @Override
    public String toString() {
        return values.get("value") + "/" + values.get("value2");
    }
}
