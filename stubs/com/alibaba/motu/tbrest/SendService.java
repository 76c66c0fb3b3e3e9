// Stand-in for the motu crash-reporter SDK class SendService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {
    public Context context;
    private static final SendService INSTANCE = new SendService();

    public static SendService getInstance() {
        return INSTANCE;
    }

    public boolean sendRequest(String value, long number, Object value2, Integer number2, String value3, String value4, String value5, Object value6) {
        return false;
    }
}
