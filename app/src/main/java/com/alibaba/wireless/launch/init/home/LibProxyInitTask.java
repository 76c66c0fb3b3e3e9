/*
 * Wires several library-facing hooks at startup, in the order execute lists them. It registers a
 * supplier for the IWXLib adapter, a loading-view supplier and three named UI component suppliers.
 * It then initialises the config, live, pick and favorite modules, and registers a Dinamic event
 * handler. Workbench components are registered through the IWorkbench service when it is
 * available. Otherwise, a bundle-installed listener retries registration once the workbench bundle
 * reports that it is installed.
 */
package com.alibaba.wireless.launch.init.home;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.BundleInstalledListener;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.weex.component.pluginlist.PluginListComponent;
import com.alibaba.wireless.launch.weex.headline.RelationEventHandler;
import com.alibaba.wireless.live.LiveManager;
import com.alibaba.wireless.pick.PickManager;
import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.view.AlibabaLoadingView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class LibProxyInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "libproxy";
    }

    @Override
    public void execute(String arg) {
        // The adapter keeps no IWW reference. Each count method looks the service up again, so its
        // answer reflects whatever ApplicationBundleContext returns at the moment of the call.
        ProxyManager.register(IWXLib.class, new Supplier<Object>() {
            @Override
            public Object get() {
                return new IWXLib() {
                    @Override
                    public int getNoRedPointNum() {
                        IWW iwwSubs = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        // A missing IWW service yields 0 rather than a null dereference, and the
                        // red-point count below handles it the same way.
                        return iwwSubs != null ? iwwSubs.getNoRedPointNum() : 0;
                    }

                    @Override
                    public int getRedPointNum() {
                        IWW iwwSubs = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        return iwwSubs != null ? iwwSubs.getRedPointNum() : 0;
                    }
                };
            }
        });

        registerCommonView();

        registerRocUIComponent();

        // Relies on AppUtil.getApplication() already being non-null when this task runs, because
        // its context is dereferenced immediately.
        CybertronConfig.init(AppUtil.getApplication().getApplicationContext());

        LiveManager.init();

        PickManager.init();

        FavoriteInit.init();

        registerDinamic();
    }

    /**
     * Keyed by the view's fully qualified class name; each call to the supplier builds a new
     * AlibabaLoadingView on the application context.
     */
    private void registerCommonView() {
        CommonViewManager.register(AlibabaLoadingView.class.getName(), new Supplier<View>() {
            @Override
            public View get() {
                return new AlibabaLoadingView(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    private void registerRocUIComponent() {
        ComponentRegister.register("fl_promotion_bubble", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PromotionBubbleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Two different keys map to the same component type, and each supplier call creates a
        // separate PluginListComponent instance.
        ComponentRegister.register("myAli_ActivitySpecific", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PluginListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_ActivitySpecific", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PluginListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Workbench registration is chained from here, so it runs before the config, live, pick
        // and favorite initialisations in execute.
        registerComponents();
    }

    /**
     * A DinamicException is printed and swallowed, so a failed handler registration does not stop
     * the task.
     */
    private void registerDinamic() {
        try {
            //注册事件处理器
            Dinamic.registerEventHandler("toutiao_relation", new RelationEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * With the IWorkbench service present, components are registered directly. Without it, and
     * only when the application is an AliBaseApplication, a listener is attached for the workbench
     * bundle location. If the application is null or of another type, nothing is registered and no
     * retry is set up.
     */
    public void registerComponents() {
        IWorkbench workbenchService = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (workbenchService != null) {
            workbenchService.registerComponents();
        } else {
            Application app = AppUtil.getApplication();
            if (app != null && app instanceof AliBaseApplication) {
                ((AliBaseApplication) app).registBundleInstalledListener(getWorkbenchBundleLocation(), new BundleInstalledListener() {
                    @Override
                    public void onInstalled(String bundleLocation) {
                        // Empty or non-matching locations are ignored. A match re-enters
                        // registerComponents, which registers directly if the service now exists,
                        // or attaches another listener if it still does not.
                        if (!TextUtils.isEmpty(bundleLocation)
                                && bundleLocation.equals(getWorkbenchBundleLocation())
                                ) {
                            registerComponents();
                        }

                    }
                });
            }
        }
    }

    /**
     * Falls back to a fixed default location string when the service is absent. On the listener
     * path the service was absent, so the listener is registered against that default.
     */
    public String getWorkbenchBundleLocation() {
        IWorkbench workbenchService = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        return workbenchService != null ? workbenchService.getLocation() : "com.alibaba.wireless.workbench";
    }
}
