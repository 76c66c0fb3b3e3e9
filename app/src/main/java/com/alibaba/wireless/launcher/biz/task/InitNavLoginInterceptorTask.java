/*
 * Builds a LoginInterceptor from the "domConf" entry of the url-rules config namespace and
 * registers it on the Navn router under the interceptor's own key.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.nav.Navn;

import app.nav.intercept.LoginInterceptor;

import java.util.HashMap;

public class InitNavLoginInterceptorTask extends com.taobao.android.launcher.biz.task.a_2 {

    private static final String TAG = "InitNavLoginInterceptorTask";

    public InitNavLoginInterceptorTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, final HashMap<String, Object> hashMap) {
        JSON json = Utils.getNavConfJSON("com.alibaba.mobile.common.configcenter.urlRules", "domConf");

        Navn router = Navn.from();
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        // The JSON is set before init. init is given the same namespace and key as the lookup
        // above, so both refer to one config entry.
        loginInterceptor.setJSONConfig(json);
        loginInterceptor.init("com.alibaba.mobile.common.configcenter.urlRules", "domConf");
        router.registeInterceptor(loginInterceptor.getKey(), loginInterceptor);
    }
}
