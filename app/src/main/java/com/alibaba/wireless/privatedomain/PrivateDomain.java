/*
 * Registers the private-domain entry points with several app-wide registries in one pass. These
 * are six H5 bridge plugins under string names, a native download plugin factory, three PelriTo
 * widget builders and five event handlers under long ids, and a navigation interceptor; it then
 * starts realtime reporting. The two static maps are only declared here; they hold weak
 * references, so an entry does not keep its web view or component alive.
 */
package com.alibaba.wireless.privatedomain;

import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_behavior_reportEventHandler;
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_delete_momentEventHandler;
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_followEventHandler;
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_switch_tabEventHandler;
import com.alibaba.wireless.privatedomain.moments.event.DXDownload_fileEventHandler;
import com.alibaba.wireless.privatedomain.moments.event.DownloadFileHandler;
import com.alibaba.wireless.privatedomain.moments.event.DownloadFilePlugin;
import com.alibaba.wireless.privatedomain.moments.event.FirstScreenHandler;
import com.alibaba.wireless.privatedomain.moments.event.GetPurchaseToolJSBridge;
import com.alibaba.wireless.privatedomain.moments.event.MomentsStatusSyncHandler;
import com.alibaba.wireless.privatedomain.moments.event.PrivateDomainHandler;
import com.alibaba.wireless.privatedomain.moments.event.SelectGoodsHandler;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.DXCBUExpandableTextViewWidgetNode;
import com.alibaba.wireless.privatedomain.moments.widget.fullParentView.DXCBUFullParentViewWidgetNode;
import com.alibaba.wireless.privatedomain.moments.widget.like.DXCBUFeedsLottieLikeViewWidgetNode;
import com.alibaba.wireless.privatedomain.purchase.PrivatePurchaseInterceptor;
import com.alibaba.wireless.privatedomain.track.RealtimeReport;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

import app.plugin3.PluginManager2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the private-domain setup: H5 bridge plugins, the native plugin, PelriTo widgets and event
 * handlers, the purchase interceptor and realtime reporting.
 */
public class PrivateDomain {

    //状态同步需要缓存webview和roc组件
    public static Map<String, WeakReference<RocUIComponent>> statusSyncComponents = new HashMap<>();
    /**
     * Unlike the String-keyed component map, this map is keyed by Integer. A reference whose
     * target has been collected returns null from get(), so readers must check each entry before
     * use.
     */
    public static Map<Integer, WeakReference<IWVWebView>> statusSyncWebViews = new HashMap<>();

    /**
     * The guard flag is set only at the very end of init(). If any registration throws, the flag
     * stays false and a later call runs every registration again from the start.
     */
    private static boolean hasInited = false;
    /**
     * Returns at once after a completed run. A repeated call therefore does not register the
     * plugins, widgets, handlers or interceptor a second time, and does not re-run RealtimeReport
     * init().
     */
    public static void init() {
        if (hasInited) {
            return;
        }
        //h5 downloadFile
        WVPluginManager.registerPlugin("AliDownload", DownloadFileHandler.class);
        //purchase tool
        WVPluginManager.registerPlugin("SYJHDPurchaseTool", GetPurchaseToolJSBridge.class);
        //状态同步
        WVPluginManager.registerPlugin("MomentsStatusSync", MomentsStatusSyncHandler.class);
        //私域插件
        WVPluginManager.registerPlugin("PrivateDomain", PrivateDomainHandler.class);

        // Each H5 plugin is registered by class and not by instance. The bridge is handed only the
        // type for these names.
        WVPluginManager.registerPlugin("FirstScreen", FirstScreenHandler.class);

        WVPluginManager.registerPlugin("SelectGoods", SelectGoodsHandler.class);

        //native downloadFile
        PluginManager2.getInstance().registerPlugin("AliDownload", new IPluginFactory() {
            // The anonymous factory is what binds the name "AliDownload" on the native side. It is
            // a separate registry from the WindVane plugin of the same name above.
            @Override
            public IPlugin getPlugin() {
                // Builds a new DownloadFilePlugin on every call, so each getPlugin() request gets
                // its own instance rather than a shared one.
                return new DownloadFilePlugin();
            }
        });


        //expand text view
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-2418441553726729181l,new DXCBUExpandableTextViewWidgetNode.Builder());
        //full parent view
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(-3006976110590278525l,new DXCBUFullParentViewWidgetNode.Builder());

        //点赞
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(7009274079968679016l,new DXCBUFeedsLottieLikeViewWidgetNode.Builder());

        // register event handler for dynamic
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(6079917005744289380l, new DXDownload_fileEventHandler());
        // The long keys bind PelriTo templates to these handlers. A changed key means the
        // template event no longer reaches its handler.
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(712388361409625496l, new DXCbu_private_followEventHandler());
        // Each handler is a new object passed in here, so the engine keeps this one instance for
        // its key.
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(1714063627417482545l, new DXCbu_private_switch_tabEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(8546039805685387886l, new DXCbu_private_delete_momentEventHandler());
        RocPelritoManager.getInstance().getPelriToEngine()
                .registerEventHandler(255107361734618969l, new DXCbu_private_behavior_reportEventHandler());

        //私域卖家购买拦截器
        final PrivatePurchaseInterceptor interceptor = new PrivatePurchaseInterceptor();
        // The interceptor is registered under the key it reports itself. Changing getKey()
        // therefore changes which navigation entry it is filed under.
        Navn.from().registeInterceptor(interceptor.getKey(), interceptor);

        //实时上报
        RealtimeReport.getInstance().init();

        // Set only after every registration has returned, so the guard marks a completed run
        // rather than a started one.
        hasInited = true;
    }

}
