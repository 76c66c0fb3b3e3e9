/*
 * Supplies a WeApp rendering engine for an activity. It asks ServiceManager for a registered
 * EngineService and uses that service's engine. Only when no service is registered does it build a
 * WeAppEngineExtender locally and attach image, network, cache, location, time, user-track and
 * navigation adapters.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.library.widget.crossui.render.EngineService;
import com.alibaba.wireless.library.widget.crossui.render.adapter.CacheAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.ImageDownLoadAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.LocationAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.MtopRequestAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.NavAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.TimeAdapter;
import com.alibaba.wireless.library.widget.crossui.render.adapter.UserTrackAdapter;

public class EngineServiceSupport {
    /**
     * The fallback path builds a new engine with new adapters on every call, so engines made this
     * way share no adapter instances.
     */
    public static WeAppEngineExtender getEngine(Activity activity){
        EngineService engineService = ServiceManager.get(EngineService.class);

        WeAppEngineExtender engine;

        if (engineService != null) {
            engine = engineService.getEngine(activity);
        } else {
            engine = new WeAppEngineExtender(activity);
            engine.setImageDownloadAdapter(new ImageDownLoadAdapter());
            engine.setNetworkRequestAdapter(new MtopRequestAdapter());
            engine.setCacheAdapter(new CacheAdapter());
            engine.setLocationAdapter(new LocationAdapter());
            engine.setTimeAdapter(new TimeAdapter());
            engine.setUserTrackAdapter(new UserTrackAdapter());
            engine.setBrowserAdapter(new NavAdapter());
        }
        return engine;
    }
}
