/*
 * Registers a WhiteListInterceptor on the Navn router under the fixed key "white_list". Unlike the
 * JSON-based tasks, it is configured from the raw "urlWList" url-rules string.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.nav.Navn;

import app.config3.InitDataConfig;

import java.util.HashMap;

import app.nav.intercept.WhiteListInterceptor;

import logging.GlobalFlags;

public class InitNavWhiteListInterceptorTask extends com.taobao.android.launcher.biz.task.a_2 {

    private static final String TAG = "InitNavWhiteListInterceptorTask";

    public InitNavWhiteListInterceptorTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, final HashMap<String, Object> hashMap) {
        // In debuggable builds, the interceptor is installed only when enableWhiteListInterceptor
        // is true. In non-debuggable builds it is installed unconditionally.
        if (GlobalFlags.isDebuggable()) {
            Boolean open = InitDataConfig.getInstance().getBoolean("enableWhiteListInterceptor");
            if (!open) {
                return;
            }
        }
        Navn router = Navn.from();

        String config = Utils.getNavConfig("com.alibaba.mobile.common.configcenter.urlRules", "urlWList");
        WhiteListInterceptor interceptor = new WhiteListInterceptor();
        interceptor.setConfig(config);
        interceptor.init("com.alibaba.mobile.common.configcenter.urlRules", "urlWList");
        router.registeInterceptor("white_list", interceptor);
    }
}
