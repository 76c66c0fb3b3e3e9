/*
 * Startup task that fills shared registries with app-side implementations: an IWXLib proxy backed
 * by the IWW bundle service, a combine adapter for cached JS packages, a loading-view factory, ROC
 * UI component factories keyed by type string, Cybertron, Pick and Favorite initialisation, and a
 * Dinamic logger with one event handler. Each registered supplier builds a new object whenever its
 * get is called. Workbench components are registered directly when the IWorkbench service exists,
 * otherwise after its bundle reports installation through a listener on AliApplication.
 */
package com.alibaba.wireless.common.init.home;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.BundleInstalledListener;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.home.component.promotionbubble.PromotionBubbleComponent;
import com.alibaba.wireless.pick.PickManager;
import com.alibaba.wireless.proxy.ProxyManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.proxy.impl.IWXLib;
import com.alibaba.wireless.roc.business.components.dplbanner.DPLBannerComponent;
import com.alibaba.wireless.roc.business.components.dpltab.DPLTabRocComponent;
import com.alibaba.wireless.roc.business.components.dpltitle.DPLTitleComponent;
import com.alibaba.wireless.roc.business.components.verticalofferlist.VerticalOfferListComponent;
import com.alibaba.wireless.roc.business.components.verticalrecommand.VerticalRecommendComponent;
import com.alibaba.wireless.roc.business.components.verticalrocjinrituan.VerticalJinrituanComponent;
import com.alibaba.wireless.roc.business.components.verticaltab.VerticalTabRocComponent;
import com.alibaba.wireless.roc.business.components.verticalyoushang.VerticalYoushangComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.AliApplication;
import com.alibaba.wireless.v5.headline.RelationEventHandler;
import com.alibaba.wireless.v5.newhome.component.pluginlist.PluginListComponent;
import com.alibaba.wireless.weex.cache.AliPackage;
import com.alibaba.wireless.weex.cache.AliPackageRepository;
import com.alibaba.wireless.widget.view.AlibabaLoadingView;
import com.alibaba.wireless.widget.view.CommonViewManager;
import com.pnf.dex2jar2;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.log.IDinamicLog;

import java.util.ArrayList;
import java.util.List;

public class LibProxyInitTask extends BaseInitTask {
    @Override
    public void execute(String name) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The supplier returns a new anonymous IWXLib on each get; both count methods fetch IWW
        // from ApplicationBundleContext on every call instead of holding a reference, and return 0
        // when the service is absent.
        ProxyManager.register(IWXLib.class, new Supplier<Object>() {
            @Override
            public IWXLib get() {
                return new IWXLib() {
                    @Override
                    public int getNoRedPointNum() {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        return iww != null ? iww.getNoRedPointNum() : 0;
                    }

                    @Override
                    public int getRedPointNum() {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        return iww != null ? iww.getRedPointNum() : 0;
                    }
                };
            }
        });

        // 注册外部拓展
        registerCombineAdapter();

        registerCommonView();

        registerRocUIComponent();

        // Needs AppUtil to already hold the Application, since a null getApplication would throw
        // here; the same holds whenever the view and component suppliers below run.
        CybertronConfig.init(AppUtil.getApplication().getApplicationContext());

        PickManager.init();

        FavoriteInit.init();

        registerDinamic();
    }

    private void registerCombineAdapter() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The adapter maps each AliPackage.Info to a CombineDependDO, copying path into the CDN
        // url along with name and version in list order, then passes the list to
        // CombineDependUtil.getJsBundle with null as the second argument. For infos [a, b] the
        // list holds a then b; an empty bundle yields an empty list, and a null bundle would throw
        // in the for-each.
        AliPackageRepository.getInstance().setCombineAdapter(new AliPackageRepository.ICombineAdapter() {
            @Override
            public String combine(ArrayList<AliPackage.Info> bundle) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                List<CombineDependDO> dependDOs = new ArrayList<CombineDependDO>();
                for (AliPackage.Info info : bundle) {
                    CombineDependDO dependDO = new CombineDependDO();
                    dependDO.setCdnurl(info.path);
                    dependDO.setName(info.name);
                    dependDO.setVersion(info.version);
                    dependDOs.add(dependDO);
                }
                return CombineDependUtil.getJsBundle(dependDOs, null);
            }
        });
    }

    private void registerCommonView() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The key is the view's fully qualified class name, and each AlibabaLoadingView is built
        // on the application context rather than an activity context.
        CommonViewManager.register("com.alibaba.wireless.widget.view.AlibabaLoadingView", new Supplier<View>() {
            @Override
            public AlibabaLoadingView get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new AlibabaLoadingView(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    private void registerRocUIComponent() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Each ROC type key maps to a factory for its component; the DPL and vertical components
        // receive the Application object itself, while the promotion bubble and plugin list
        // components below receive getApplicationContext(). The eleven keys registered here are
        // all distinct.
        ComponentRegister.register("dpl_title", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new DPLTitleComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("dpl_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new DPLTabRocComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("dpl_banner", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new DPLBannerComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("vertical_list_offer", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new VerticalOfferListComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("vertical_recommend", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new VerticalRecommendComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("vertical_jinrituan", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new VerticalJinrituanComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("vertical_youshang", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new VerticalYoushangComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register("vertical_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new VerticalTabRocComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("fl_promotion_bubble", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new PromotionBubbleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // This key and DPL_ActivitySpecific below both build PluginListComponent through separate
        // suppliers, each call giving a separate instance. Narrowing the get return type to
        // PluginListComponent is a covariant override that Java permits for
        // Supplier<RocUIComponent>.
        ComponentRegister.register("myAli_ActivitySpecific", new Supplier<RocUIComponent>() {
            @Override
            public PluginListComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new PluginListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("DPL_ActivitySpecific", new Supplier<RocUIComponent>() {
            @Override
            public PluginListComponent get() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new PluginListComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // Runs at the end of ROC registration, so workbench components are added after all eleven
        // built-in keys.
        registerComponents();
    }

    private void registerDinamic() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Only the two-argument loge is forwarded, to Log.e with the same tag and message;
        // verbose, debug, info, both warning methods and the three-argument loge drop their
        // output, including any Throwable.
        DinamicLog.setCustomerLogger(new IDinamicLog() {
            @Override
            public void logv(String s, String s1) {
            }

            @Override
            public void logd(String s, String s1) {
            }

            @Override
            public void logi(String s, String s1) {
            }

            @Override
            public void logw(String s, String s1) {
            }

            @Override
            public void logw(String s, String s1, Throwable throwable) {

            }

            @Override
            public void loge(String s, String s1) {
                Log.e(s, s1);
            }

            @Override
            public void loge(String s, String s1, Throwable throwable) {

            }
        });
        // A DinamicException from registering the toutiao_relation handler is printed and not
        // rethrown, so execute still returns normally.
        try {
            Dinamic.registerEventHandler("toutiao_relation", new RelationEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTaskName() {
        return "libproxy";
    }

    /**
     * Registers workbench components at once when IWorkbench is available. Otherwise, if the
     * Application is an AliApplication, it subscribes to installation of the workbench bundle and
     * re-enters this method once that bundle reports in; for a null or other Application type
     * nothing is registered and no retry is set up.
     */
    public void registerComponents() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (workbench != null) {
            workbench.registerComponents();
        } else {
            Application application = AppUtil.getApplication();
            if (application != null && application instanceof AliApplication) {
                ((AliApplication) application).registBundleInstalledListener(getWorkbenchBundleLocation(), new BundleInstalledListener() {
                    @Override
                    public void onInstalled(String bundleLocation) {
                        // Only a non-empty location equal to the current workbench location
                        // triggers the retry; while the service is missing that location is the
                        // fallback string, so an event for "com.alibaba.wireless.workbench" calls
                        // registerComponents again and an event for any other bundle is ignored.
                        if (!TextUtils.isEmpty(bundleLocation) && bundleLocation.equals(getWorkbenchBundleLocation())) {
                            registerComponents();
                        }
                    }
                });
            }
        }
    }

    /**
     * Prefers the location reported by the live IWorkbench service and falls back to the fixed
     * package string when it is absent, so the listener registration and the match in onInstalled
     * compare against the same value before installation.
     */
    public String getWorkbenchBundleLocation() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        return workbench != null ? workbench.getLocation() : "com.alibaba.wireless.workbench";
    }

}
