/*
 * Builds a UrlRedirector from the "urlMapping" url-rules entry and registers it on the Navn router
 * under the redirector's own key.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.launcher.biz.Utils;
import com.alibaba.wireless.nav.Navn;

import app.nav.intercept.UrlRedirector;

import java.util.HashMap;

public class InitNavRedirectorTask extends com.taobao.android.launcher.biz.task.a_2 {

    private static final String TAG = "InitNavRedirectorTask";

    public InitNavRedirectorTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, final HashMap<String, Object> hashMap) {
        JSON json = Utils.getNavConfJSON("com.alibaba.mobile.common.configcenter.urlRules", "urlMapping");

        Navn router = Navn.from();
        final UrlRedirector urlRedirector = new UrlRedirector();
        // setJSONConfig runs before init. init is given the same namespace and key as the lookup
        // above, so both point at one config entry.
        urlRedirector.setJSONConfig(json);
        urlRedirector.init("com.alibaba.mobile.common.configcenter.urlRules", "urlMapping");
        router.registeRedirector(urlRedirector.getKey(), urlRedirector);
    }
}
