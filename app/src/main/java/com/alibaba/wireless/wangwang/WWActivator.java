package com.alibaba.wireless.wangwang;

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
        ApplicationBundleContext.getInstance().removeService(IWW.class);
    }

    @Override
    public void localBundleInit() {

        ApplicationBundleContext.getInstance().addService(IWW.class, new WWImpl());
    }
}
