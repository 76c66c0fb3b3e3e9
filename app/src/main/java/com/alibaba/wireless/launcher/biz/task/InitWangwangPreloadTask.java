package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.im.init.BuyerPreInit;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

/**
 * One-time task that runs the buyer-side IM preload with the launch parameters passed through
 * unchanged.
 */
public class InitWangwangPreloadTask extends OneTimeTask {
    public InitWangwangPreloadTask(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new BuyerPreInit().init(application, params);
        // The old IM too (the wangwang bundle's service, with the params its activator gave it), as
        // the older start's wangwang task started it.
        ((IWW) ApplicationBundleContext.getInstance().getService(IWW.class)).init();
    }
}
