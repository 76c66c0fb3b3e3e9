package com.alibaba.triver.jscworker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.nio.charset.Charset;

/**
 * Loads the scripts that the JSC worker imports (the appx framework, plugins, the app's worker
 * bundle) through the app's resource load point and runs them in the worker.
 */
public class ImportScriptsCallback {

    private final App mApp;
    private final JSCWorker mWorker;

    public ImportScriptsCallback(App app, JSCWorker worker) {
        mApp = app;
        mWorker = worker;
    }

    /** The script at url as text, or null when no resource answers for it. */
    public String loadResource(String url) {
        Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create()
            .load(ResourceLoadContext.newBuilder().originUrl(url).build());
        if (resource == null || resource.getBytes() == null) {
            RVLogger.e("AriverEngine:JSC_", "importScripts: no resource for " + url);
            return null;
        }
        return new String(resource.getBytes(), Charset.forName("UTF-8"));
    }

    /** Imports the script at uri; a plugin's script runs in that plugin's context. */
    public void handleResourceRequest(boolean isPlugin, String pluginId, String uri) {
        String script = loadResource(uri);
        if (TextUtils.isEmpty(script)) {
            return;
        }
        if (isPlugin) {
            mWorker.createPluginContext(mApp.getAppId(), pluginId, script, null);
        } else {
            mWorker.executeScript(script, uri, 0);
        }
    }

    /** An importScripts call from the JS context: data is the script's url. */
    public void invoke(String data) {
        handleResourceRequest(false, "", data);
    }
}
