// Stand-in for the SLS log-service SDK class IPService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.util.Log;

public class IPService {
    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    // There is no network here: no address is looked up, so the handler gets no message.
    public void asyncGetIp(String host, Handler handler) {
    }
}
