/*
 * Runs the image-search module's one-time startup. init() creates the shared sInstance on first
 * use and, while sInit is false, sets it and calls initialize(), which runs eight steps in a fixed
 * order. The steps start the OpSin engine, copy Orange config values into SPUtil storage, may
 * start the floating screenshot service, and log notification and float state through UTLog. They
 * also register a Valve parameter group, register native view factories and DX handlers with the
 * search renderer, and request experiment state. Later init() calls see sInit set and skip
 * initialize().
 */
package com.alibaba.wireless.divine_imagesearch.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.divine_imagesearch.dxnode.DXCBUImageSearchZuHuoViewWidgetNode;
import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.HalfZuHuoRegionBar;
import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.HalfZuHuoTitleView;
import com.alibaba.wireless.divine_imagesearch.permission.PermissionUtils;
import com.alibaba.wireless.divine_imagesearch.brivitia.exp.ImageSearchExpConfig;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.SearchRenderContext;
import app.searchlist.HostContext;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageQuickFilterBar;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.ZgcRegionBarView;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.SortAndCategoryFilterView;
import com.alibaba.wireless.divine_imagesearch.util.PriceRadarStateUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.cyrarex.imagesearch.utils.SPUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.opsin.core.OpSinEngine;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

/**
 * 初始化以及管理配置
 */
public class ImageSearchConfig {

    protected static ImageSearchConfig sInstance;
    /**
     * Set to true before initialize() runs, so if any step throws, the flag stays true and later
     * init() calls do not retry.
     */
    protected static AtomicBoolean sInit = new AtomicBoolean(false);

    /**
     * Protected so instances come from init(), which stores them in sInstance, while subclasses
     * may still extend the class.
     */
    protected ImageSearchConfig(){

    }

    public static void init() {
        if (sInstance == null) {
            sInstance = new ImageSearchConfig();
        }
        // Only the first call that sees the flag false runs initialize(); later calls return after
        // the null check.
        if (!sInit.get()) {
            sInit.set(true);
            sInstance.initialize();
        }
    }
    /**
     * OpSin and the Orange config copy run before the floating-service check and the component
     * registrations, and the experiment request is issued last.
     */
    private void initialize() {
        initOpSinTask();
        initImageBaseOrangeConfig();
        initFloatService();
        initValve();
        initQuickImageSearch();
        initDxEvent();
        initDxNode();
        initExp();
    }

    private void initExp() {
        //获取图搜实验状态
        ImageSearchExpConfig.INSTANCE.requestFindFactoryImageSearchExpState();
    }

    private void initQuickImageSearch() {
        initQuickImageSearchComponent();
    }

    private void initDxEvent() {
        // Registers the handler in the search renderer under the "search"/"default" namespace,
        // keyed by the fixed long identifier given here; changing the number changes which key the
        // handler is found under.
        ComponentRenderer.INSTANCE.getDxRenderer().register("search","default",-714646224571574235L, new DXAddUserHoldingStatusEventHandler());
    }

    private void initDxNode() {
        // Same namespace as the event handler, but registers a widget node builder under its own
        // fixed identifier.
        ComponentRenderer.INSTANCE.getDxRenderer().register("search","default",-187879226329178432L, new DXCBUImageSearchZuHuoViewWidgetNode.Builder());

    }

    private void initQuickImageSearchComponent() {
        // Each factory below casts the supplied Context to the context type its view takes (HostContext,
        // or SearchRenderContext for the filter bar) and throws
        // ClassCastException for any other Context. The CyberContext argument is ignored.
        NativeComponentManager.INSTANCE.register("search", "default", "image_search_zuhuo_title", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new HalfZuHuoTitleView((HostContext) context);
            }
        });
        NativeComponentManager.INSTANCE.register("search", "default", "image_search_zuhuo_regionList", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new HalfZuHuoRegionBar((HostContext) context);
            }
        });


        // The plain region list and the "zgc_" key map to different view classes, so each key
        // yields its own region bar implementation.
        NativeComponentManager.INSTANCE.register("search", "default", "image_search_region_list", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new RegionBarView((HostContext) context);
            }
        });

        NativeComponentManager.INSTANCE.register("search", "default", "zgc_image_search_region_list", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new ZgcRegionBarView((HostContext) context);
            }
        });

        NativeComponentManager.INSTANCE.register("search", "default", "image_search_sort_category_filter", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new SortAndCategoryFilterView((HostContext) context);
            }
        });

        NativeComponentManager.INSTANCE.register("search", "default", "image_search_highfrequency_filter", new Function2<Context, CyberContext, INativeComponent>() {
            @Override
            public INativeComponent invoke(Context context, CyberContext cyberContext) {
                return new ImageQuickFilterBar((SearchRenderContext) context);
            }
        });

    }

    private void initValve() {
        // Registers one parameter group with Valve under the "AB_" prefix and a fixed group value,
        // once per process through init().
        Valve.put(new ParamGroup("AB_", "202312191044_5072"));
    }

    private void initOpSinTask() {
        // Initialises the OpSin engine with the application and the TTID string built below.
        OpSinEngine.getInstance().init(AppUtil.getApplication(), getTTID());
    }

    /**
     * Joins the channel code and the version with a fixed separator: channel "c1" and version "v2"
     * give "c1@alibaba_android_v2".
     */
    private String getTTID() {
        return AppUtils.getChannelCode(AppUtil.getApplication())
                + "@alibaba_android_" + AliBaseApplication.getInstance().getV5Version();
    }

    /**
     * Orange namespace read by both parse helpers; the four keys below are looked up in it.
     */
    public final static String IMAGE_SEARCH_BASE_CONFIG = "image_search_base_config";
    /**
     * Copies two integer and two string values from Orange into SPUtil, each stored under the same
     * key name it was read with, so code reading SPUtil sees the values as they were at startup.
     */
    private void initImageBaseOrangeConfig() {
        parseAndStoreIntConfig("imageRuleExpGroup1");
        parseAndStoreIntConfig("imageRuleExpGroup2");

        parseAndStoreStringConfig("photoSearchIconLink");
        parseAndStoreStringConfig("photoSearchRouterLink");
    }

    private void parseAndStoreIntConfig(String key) {
        // A missing key yields "0". An empty or non-numeric value is stored as 0.
        int int1;
        try {
            // For example "12" stores 12, while " 12" with a leading space makes parseInt throw
            // and stores 0.
            int1 = Integer.parseInt(OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, key, "0"));
        } catch (NumberFormatException e) {
            int1 = 0;
        }
        SPUtil.setInt(AppUtil.getApplication().getApplicationContext(), key, int1);
    }

    private void parseAndStoreStringConfig(String key) {
        // A missing key stores the default passed here, overwriting whatever SPUtil held before
        // rather than keeping it.
        String config = OrangeConfig.getInstance().getConfig(IMAGE_SEARCH_BASE_CONFIG, key, "");
        SPUtil.setString(AppUtil.getApplication().getApplicationContext(), key, config);
    }


    /**
     * Logs the notification channel state first, then may start the floating service, then logs
     * the float state; starting the service depends only on the switch and the background
     * preference, not on the permission check.
     */
    private void initFloatService() {
        //冷启动打开截屏开关后开启截屏能力
        testNotifyChannelState();
        boolean isOpen = PriceRadarStateUtil.INSTANCE.getPriceRadarSwitchState();
        // The preference defaults to true, so when it has never been written the app counts as in
        // the background and the service is not started.
        boolean isSwitchOn = ApmManager.getAppPreferences().getBoolean("isInBackground", true);
        if (isOpen && !isSwitchOn) {//截屏开关开启且应用在前台时启动悬浮服务
            // Setting the package limits the intent to this app's own service with that action.
            Intent intent = new Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService");
            intent.setPackage(AppUtil.getPackageName());
            IntentPackageAdapter.startService(AppUtil.getApplication(), intent);
        }

        // The permission and a second read of the switch state are only logged; the first read
        // goes out as "isOpen" and this one as "outerSwitchState".
        boolean permission1 = PermissionUtils.checkPermission(AppUtil.getApplication());
        boolean isOpen1 = PriceRadarStateUtil.INSTANCE.getPriceRadarSwitchState();

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("hasFloatPermission", String.valueOf(permission1));
        map1.put("isOpen", String.valueOf(isOpen));
        map1.put("outerSwitchState", String.valueOf(isOpen1));
        UTLog.customEvent("imagesearch_float_state", map1);
    }

    private void testNotifyChannelState() {
        // Notification channels exist only from API 26 (O); below that no channel event is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = PriceRadarStateUtil.INSTANCE.getShotScreenNotificationChannelId();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppUtil.getApplication().getApplicationContext());
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            HashMap<String, String> map1 = new HashMap<String, String>();
            // A null channel means none with that id is registered, which is logged as "null".
            if(notificationChannel!=null) {
                int importance = notificationChannel.getImportance();
                // Any importance other than IMPORTANCE_NONE counts as open, so a channel at
                // IMPORTANCE_LOW is logged as "open".
                boolean channelState = importance != NotificationManager.IMPORTANCE_NONE;
                if(!channelState){
                    //渠道关闭
                    map1.put("channelState", "close");
                }else{
                    //渠道打开
                    map1.put("channelState", "open");
                }

            } else{
                //渠道丢了
                map1.put("channelState", "null");
            }
            map1.put("channelId", channelId);
            UTLog.customEvent("radar_notification_channel", map1);
        }
    }
}
