// Stand-in for the UT user-tracking SDK class UTLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTLog {
    private final Map<String, Object> values = new HashMap<>();

    public UTLog(String value, List<String> list, String value2, String value3, String value4) {
        values.put("value", value);
        values.put("list", list);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
    }

    public String key;
    public String eventId;
    public String time;
    public String priority;
    public int id;

    public String getCipherContent() {
        Object v = values.get("cipherContent");
        return v instanceof String ? (String) v : null;
    }

    public String getContent() {
        Object v = values.get("content");
        return v instanceof String ? (String) v : null;
    }

    public void setCipherContent(String value) {
        values.put("cipherContent", value);
    }

    public UTLog() {
    }
}
