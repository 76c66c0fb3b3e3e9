// Stand-in for the launch-task scheduler class LaunchScheduler: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher;

import com.taobao.android.launcher.common.OnDemandExtReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import java.util.HashMap;
import java.util.Map;

public class LaunchScheduler {
    private final Map<String, Object> values = new HashMap<>();

    public LaunchScheduler(Configuration configuration) {
        values.put("configuration", configuration);
    }

    public static LaunchScheduler create(String value, Configuration configuration) {
        return null;
    }

    public OnDemandExtReceiver asExtReceiver() {
        return null;
    }

    public OnDemandReceiver asReceiver() {
        return null;
    }

    public void schedule() {
    }
}
