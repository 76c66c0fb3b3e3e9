/*
 * Supplies the remote RPC layer with its app id and app key from the host environment through
 * IEnvProxy. The app id is the rpcAppName value as it stands. The app key prefers rpcAppKey and,
 * when that is null or empty, falls back to the appKey in the config of an Mtop instance chosen by
 * the host's app group.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.intf.Mtop;

public class TriverRpcEnvProxy implements RVRpcEnviromentService {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    public String getAppId() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppName");
    }

    public String getAppKey() {
        String result = RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppKey");
        // TextUtils.isEmpty treats both null and "" as absent, so either case falls through to the
        // Mtop config.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).getMtopConfig().appKey;
    }

    private Mtop getMtopInstance(Context context) {
        // A host whose app group is AliApp uses the INNER Mtop instance; any other group,
        // including null, uses OPEN.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", context);
        } else {
            return Mtop.instance("OPEN", context);
        }
    }
}
