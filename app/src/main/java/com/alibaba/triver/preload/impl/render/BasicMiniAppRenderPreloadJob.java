/*
 * Render warm-up job for basic mini-app components, built on WVRenderPreLoadJob. preLoad gives up
 * early on an A/B flag or a native switch. Otherwise it times the parent preload, rewraps the
 * parent's webview, page id and appx deploy version as a BasicMiniAppRenderPreloadResource, and
 * reports success. getAppxJs supplies the appx script, preferring the appx package and falling
 * back to a bundled asset.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 *  基础组件预热
 */
public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    @RunningAfterAppxJob(true)
    public BasicMiniAppRenderPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // Any nonzero value from enableWorkerAB skips the preload before timing starts.
        int ab = TROrangeController.enableWorkerAB();
        if (ab!=0) {
            return null;
        }
        try{
            // Skips only when native mode is on and render preload is off. An exception from these
            // checks is logged and the preload continues.
            if(NativeSwitchController.isEnableNative() && !NativeSwitchController.enableRenderPreload()){
                Log.e("Render","render preload native switch is disable");
                return null;
            }
        }catch (Throwable t){
            RVLogger.e("Render预启失败："+t.getMessage());
        }

        // The start time is set before the parent call so that the cost covers it. A null parent
        // result returns without reporting success.
        setStartTime(System.currentTimeMillis());
        RenderPreloadResource preloadResource = super.preLoad(params, pointType);
        if (preloadResource == null) {
            return null;
        }
        // Only the webview, page id and appx deploy version are copied to the new resource. The
        // template version and template-render flag are not copied.
        BasicMiniAppRenderPreloadResource resource = new BasicMiniAppRenderPreloadResource(preloadResource.getWebView(), preloadResource.getPageId());
        resource.setAppxDepolyVersion(preloadResource.getAppxDepolyVersion());
        setEndTime(System.currentTimeMillis());
        // Runs after the end time is set, so the reported cost spans the parent preload and the
        // rewrapping.
        onSuccess(getCostTime());
        return resource;
    }

    /**
     * Looks up appId in the given appx package. A null package, a missing entry or a null stream
     * all fall through to the bundled asset.
     */
    @Override
    public InputStream getAppxJsResource( String appId,  AppxResourcePackage appxResourcePackage) {
        Resource appxResource = null;
        InputStream inputStream = null;
        if (appxResourcePackage != null) {
            appxResource = appxResourcePackage.get(new ResourceQuery(appId));
        }
        if (appxResource != null) {
            inputStream = appxResource.getStream();
        }

        Context mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();

        // A failure to open "af-appx.min.js" is only printed, and null is returned.
        if (inputStream == null && mContext!=null) {
            try {
                inputStream = mContext.getResources().getAssets().open("af-appx.min.js");
            } catch (IOException e) {
            e.printStackTrace();
            }
        }
        return inputStream;
    }

    @Override
    public String getJobName() {
        return "BasicMiniAppRenderPreloadJob";
    }

    @Override
    public String getRenderType() {
        return "BasicRender";
    }
}
