/*
 * Answers the resource layer's environment queries: both sign public key getters return null, and
 * the config variable is the host's appName environment value, read through IEnvProxy.
 */
package com.alibaba.triver.inside.impl;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;

public class TriverResourceEnvProxy implements RVResourceEnviromentProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(9, "com.alibaba.ariver:ariver-resource-api");
    }

    @Override
    @Nullable
    public String getNewSignPublicKey() {
        return null;
    }

    @Override
    @Nullable
    public String getLegacySignPublicKey() {
        return null;
    }

    @Override
    public String getConfigVariable() {
        // The value is looked up again on every call, so a change in the environment shows up
        // without any cache to clear.
        return RVProxy.get(IEnvProxy.class).getEnvValue("appName");
    }
}
