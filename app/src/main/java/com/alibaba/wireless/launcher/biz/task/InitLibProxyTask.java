/*
 * When run, the task registers two suppliers and builds nothing up front. ProxyRegistry gets a
 * supplier that creates an IWXLib whose red-point counts are read from the IWW service when asked.
 * ViewSupplierRegistry gets a factory that creates a new AlibabaLoadingView on each get.
 * registerCommonView is reached only through run, which hands it the application context. Every
 * method, including those of the anonymous classes, first checks its own $surgeonFlag and, if the
 * flag reports support, returns the dispatched result instead of running its body.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.widget.view.AlibabaLoadingView;
import com.alibaba.wireless.widget.view.ViewSupplierRegistry;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import proxies.ProxyRegistry;
import service.ServiceLocator;

/**
 * Registers lazy suppliers: an IWXLib proxy and a factory for the shared loading view.
 */
public class InitLibProxyTask extends BaseLaunchTask {
    /**
     * This is a static hook. When it reports support for a method's key, that method forwards its
     * arguments through surgeon$dispatch and returns early. Each anonymous class below declares
     * its own flag, so the same key such as "1" is scoped to that class only.
     */
    private static transient ISurgeon $surgeonFlag;

    public InitLibProxyTask(String str) {
        super(str);
    }

    /**
     * Each view is built from the context captured here, which run() passes as the application
     * context, so the supplier does not hold an activity.
     */
    private void registerCommonView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        // The registry key is the view's fully qualified class name.
        ViewSupplierRegistry.register("com.alibaba.wireless.widget.view.AlibabaLoadingView", new Supplier<View>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public AlibabaLoadingView get() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return (AlibabaLoadingView) surgeon1.surgeon$dispatch("1", new Object[]{this});
                }
                // Every get builds a separate view instance. Nothing is cached, so callers never
                // share one loading view.
                return new AlibabaLoadingView(context);
            }
        });
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        // The proxy is keyed by the IWXLib interface. Each get returns a new anonymous IWXLib
        // object, and none is kept here.
        ProxyRegistry.register(IWXLib.class, new Supplier<Object>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IWXLib get() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    return (IWXLib) surgeon1.surgeon$dispatch("1", new Object[]{this});
                }
                // Each call looks up IWW again, so the count works even if the service is
                // registered after this proxy is created.
                return new IWXLib() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public int getNoRedPointNum() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        IWW iww = ServiceLocator.getInstance().getService(IWW.class);
                        // Returns 0 while the IWW service is unavailable.
                        return iww != null ? iww.getNoRedPointNum() : 0;
                    }

                    @Override
                    public int getRedPointNum() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                        IWW iww = ServiceLocator.getInstance().getService(IWW.class);
                        // This follows the same fallback as getNoRedPointNum: the count is 0 while
                        // no IWW service is registered.
                        if (iww != null) {
                            return iww.getRedPointNum();
                        }
                        return 0;
                    }
                };
            }
        });
        // The supplier keeps this application-level context for every view it builds later.
        registerCommonView(application.getApplicationContext());
    }
}
