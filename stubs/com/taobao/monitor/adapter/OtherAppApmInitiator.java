// Stand-in for the APM SDK class OtherAppApmInitiator: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter;

import android.app.Application;
import com.taobao.application.common.ApmState;
import java.util.HashMap;

public class OtherAppApmInitiator {
    // Starts activity tracking for the APM answers (top activity, foreground and background).
    public void init(Application application, HashMap<String, Object> params) {
        ApmState.INSTANCE.attach(application);
    }

    public void initExpendLauncher(Application application) {
    }

    public void initPage(Application application) {
    }

    public void initParams(Application application, HashMap<String, Object> params) {
    }
}
