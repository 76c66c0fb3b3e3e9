/*
 * Runs the container's adapter setup once: the H5, Dinamic and MibeZo API initializers, then
 * event-handler plugin registration, in that order, behind a static flag.
 */
package com.alibaba.wireless.container.adapter;

import android.app.Application;

import com.alibaba.mibezo.api.MibeZoApiInitializer;
import com.alibaba.wireless.container.adapter.dxadapter.DxAdapterInitializer;
import com.alibaba.wireless.container.adapter.h5adapter.H5AdapterInitializer;
import com.alibaba.wireless.event.service.EventHandlerRegister;

public class ContainerXAdapterInitializer {

    private static boolean isInit = false;

    public static void init(Application application){
        if(isInit){
            return;
        }
        // The flag is set before the calls, so if any initializer throws, later calls still return
        // early and nothing is retried.
        isInit = true;
        H5AdapterInitializer.init(application);
        DxAdapterInitializer.init();
        MibeZoApiInitializer.init(application);
        EventHandlerRegister.registerPlugin();
    }
}
