// Stand-in for the motu crash-reporter SDK class RestOrangeConfigure: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.tbrest.data;

import java.util.HashMap;
import java.util.Map;

public class RestOrangeConfigure {
    private static final RestOrangeConfigure INSTANCE = new RestOrangeConfigure();

    public static RestOrangeConfigure instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void setMessageCount(int number) {
        values.put("messageCount", number);
    }
}
