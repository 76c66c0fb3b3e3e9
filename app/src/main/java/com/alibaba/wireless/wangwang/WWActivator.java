/*
 * Registers an IWW implementation with the shared application bundle context, either when the
 * bundle starts or through local init. start adds a fresh WWImpl with no configuration.
 * localBundleInit first pre-initialises one with the IM app key and app id, then adds it. stop
 * removes the service registered under the IWW class.
 */
package com.alibaba.wireless.wangwang;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.constant.B2BConstant;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

public class WWActivator implements AliBundleActivator, IlocalBundleActivator {

    @Override
    public void start() throws Exception {

        Log.i("WWImpl", "WWActivator start this is change");

        IWW.class.getName();
        ApplicationBundleContext.getInstance().addService(IWW.class, new WWImpl());
    }

    @Override
    public void stop() throws Exception {
        // Removal is keyed by the IWW class alone and does not refer to the instance that was
        // added.
        ApplicationBundleContext.getInstance().removeService(IWW.class);
    }

    @Override
    public void localBundleInit() {
        // The bundle's init params: the IM kit's app key and id of this app (prefix cnalichn).
        WWImpl ww = new WWImpl();
        JSONObject config = new JSONObject();
        config.put("appkey", B2BConstant.APPKEY.APPKEY_CHN);
        config.put("appid", B2BConstant.APPID.APPID_CNH);
        ww.preInit(config);
        ApplicationBundleContext.getInstance().addService(IWW.class, ww);
    }
}
