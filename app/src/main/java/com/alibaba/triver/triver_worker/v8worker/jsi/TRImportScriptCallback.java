/*
 * Loads scripts imported by a V8 worker and adds one case to the inherited loader. Before an App
 * is attached, the appx worker script URL is served from the appx package held in memory. setApp
 * keeps the local app field in step with the parent, so that this check sees the attached app.
 * Every other request, and any failure of the special case, falls through to the parent loader.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.utils.AppxLoadUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.UnsupportedEncodingException;

public class TRImportScriptCallback extends ImportScriptsCallback {
    private App app;

    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
    }

    public  TRImportScriptCallback(App app, V8Worker v8Worker) {
        super(app, v8Worker);
        this.app = app;
    }

    @Override
    public String loadResource(String URL) {
        // Without an app yet, serve the appx worker script from the in-memory appx package
        if(app == null ) {
            if("https://appx/af-appx.worker.min.js".equals(URL)){
                try {
                    ResourcePackage resourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
                    // The in-memory package may be absent or of another type; in either case the
                    // request goes to the parent loader.
                    if (resourcePackage instanceof AppxResourcePackage) {
                        Resource resource = ((AppxResourcePackage) resourcePackage).get(new ResourceQuery(URL));
                        if (resource != null) {
                            return new String(resource.getBytes(), "UTF-8");
                        }
                    }
                }catch (UnsupportedEncodingException e){
                    // A decoding error is printed, and the parent loader is tried instead.
                    e.printStackTrace();
                }
            }
        }
        return super.loadResource(URL);
    }

    @Override
    public void setApp(App app) {
        super.setApp(app);
        this.app = app;
    }
}
