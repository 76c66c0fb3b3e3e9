/*
 * Supplies Mtop instances chosen by the host app group: "AliApp" gets the "INNER" instance and
 * every other group the "OPEN" one, both built with the application context from
 * RVEnvironmentService. MtopProxyImpl.getMtopInstance uses getTBMtopInstance whenever this proxy
 * is registered.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class MultiMtopProxyImpl implements IMultiMtopProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    @Override
    public Mtop getTBMtopInstance() {
        Mtop mtopInstance;
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            mtopInstance = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            mtopInstance =  Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return mtopInstance;
    }

    /**
     * The tag argument does not affect the choice, so the result matches getTBMtopInstance.
     */
    @Override
    public Mtop getMtopInstance(String tag) {
        Mtop mtopInstance;
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            mtopInstance = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            mtopInstance =  Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return mtopInstance;
    }

    /**
     * Returns null for every environment mode and instance.
     */
    @Override
    public String getCustomDomain(EnvModeEnum envModeEnum, Mtop mtop) {
        return null;
    }
}
