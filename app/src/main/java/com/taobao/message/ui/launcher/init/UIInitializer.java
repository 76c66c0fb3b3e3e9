/*
 * Starts up the message UI modules and acts as the initialiser for services requested later.
 * injectDependencies stores the UIConfig in a static field and makes sure one InitUIService is
 * registered in GlobalContainer; if none exists, it creates a UIInitializer and makes it the
 * DelayInitContainer callback. It then runs initUIComponent and, on a background thread, starts
 * template sync and registers a listener that rechecks template and layout sync and clears the
 * Orange config cache. Most module steps are wrapped in their own try, so a failing module is
 * logged and skipped rather than stopping the rest. The doInitMethod overloads dispatch by service
 * class to the matching init method, and initialize does the per-identifier setup of chat, video
 * chat and preloading.
 */
package com.taobao.message.ui.launcher.init;

import android.annotation.SuppressLint;
import android.util.Log;

import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.a_2;
import com.taobao.message.aop.custom.FileTransferCustomManager;
import com.taobao.message.bizfriend.TaoFriendModuleEntry;
import com.taobao.message.chat.CardDiagnosisModule;
import com.taobao.message.chat.ChatModule;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.messageflow.view.extend.BasicCardPkgModule;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.facade.ChatInitConfigInfo;
import com.taobao.message.chat.interactive.InteractiveModule;
import com.taobao.message.chat.interactive.MediaViewerServiceImp;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.feature.FeatureModule;
import com.taobao.message.filetransfer.FileTransferModule;
import com.taobao.message.filetransfer.adapter.FileTransferCustomServiceImpl;
import com.taobao.message.kit.InitUIService;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.jsi.manage.JSIManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.message_open_api_adapter.OpenAPIModule;
import com.taobao.message.official.OfficialModule;
import com.taobao.message.ui.biz.map.MapModule;
import com.taobao.message.ui.biz.mediapick.IMMediaPickService;
import com.taobao.message.ui.biz.videochat.VideoChatModule;
import com.taobao.message.ui.biz.videoservice.component.VideoServiceModuel;
import com.taobao.message.ui.launcher.provider.JSICustom;
import com.taobao.message.uibiz.BizBCModule;
import com.taobao.message.uibiz.gifexpression.EmotionModule;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.x.decoration.DecorationModule;
import com.taobao.message.x.search.SearchModule;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import java.util.HashSet;

/**
 * 统一管理各个子组件的初始化接口类
 */
public class UIInitializer implements InitUIService,DelayInitContainer.InitMethodCallback {

    private static final String TAG = "UIInitializer";

    //全局UI组件初始化参数配置
    private static UIConfig sUiConfig;

    /**
     * 如果使用config, 则需要调用该方法注入依赖的服务类
     */
    public static void injectDependencies(UIConfig uiConfig){
        // Must be set before globalUIComponentInit runs, because initChatComponent reads the
        // business config from it.
        sUiConfig = uiConfig;
        globalUIComponentInit();
    }


    private static void globalUIComponentInit() {
        InitUIService uiService = GlobalContainer.getInstance().get(InitUIService.class);

        // Registration happens only when no InitUIService exists yet, so repeated calls reuse the
        // first instance and it stays the single DelayInitContainer callback; an implementation
        // registered elsewhere is used as is, and this class is then not made the callback.
        if(uiService == null){
            UIInitializer uiInitializer = new UIInitializer();
            GlobalContainer.getInstance().register(InitUIService.class, uiInitializer);
            DelayInitContainer.getInstance().setInitMethodCallback(uiInitializer);
            uiService = uiInitializer;
        }

        // Runs on the calling thread before the background work below is queued.
        uiService.initUIComponent();

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @SuppressLint("CheckResult")
            @Override
            public void execute() {
                final ITemplateSyncService templateService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
                if (templateService != null) {
                    templateService.init();
                }
                // The listener only reacts to event type 2, and then queues further async work
                // rather than doing the sync checks inside the callback itself.
                a_2.b(new IApmEventListener() {
                    @Override
                    public void onEvent(int eventType) {
                        // event 2: the app came to the foreground
                        if (eventType == 2) {
                            MessageLog.e("BaseRunnable", "App enter foreground!");
                            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    // templateService was captured when the outer task ran, so a
                                    // template service registered later is not picked up here,
                                    // while the layout sync service is looked up fresh on each
                                    // event.
                                    if (templateService != null) {
                                        templateService.checkSync();
                                    }
                                    ILayoutSyncService layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
                                    if (layoutSyncService != null) {
                                        layoutSyncService.checkSync();
                                    }
                                    OrangeConfigCacheUtil.clearCache();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public UIInitializer() {

    }

    /**
     * Records which one-time initialisations have finished, under the keys "UIComponent" and
     * "Wangx"; a key is added only after its steps have run, so a second call returns early.
     */
    private HashSet<String> intedSet = new HashSet<>(16);

    /**
     * 初始化通用UI组件
     */
    @Override
    public void initUIComponent() {
        MessageLog.e(TAG, "initUIComponent");
        if (intedSet.contains("UIComponent")) {
            MessageLog.e(TAG, "initUIComponent inited return ");
            return;
        }

        // Each step has its own try, so one failing module is logged and the following ones still
        // run.
        try {
            MDCMonitor.register();                     //消息内核观察哨
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }

        try {
            FeatureModule.injectDependencies();     //内置特性
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
        try {
            OpenAPIModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }

        try {
            JSIManager manager = JSIManager.INSTANCE;
            JSIManager.customService = new JSICustom();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
        // Both calls share one try, so a throw from initChatComponent, for example from
        // ChatModule.injectDependencies, also skips initDefaultChat.
        try {
            initChatComponent();
            initDefaultChat();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }

        try {
            initEmotion();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
        try {
            TaoFriendModuleEntry.injectDependencies();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Reached even when steps failed, since their throwables are caught, so failed modules are
        // not retried on a later call.
        intedSet.add("UIComponent");
    }

    /**
     * 初始化wangx
     */
    @Override
    public void initWangx() {
        if (intedSet.contains("Wangx")) {
            return;
        }

        // Runs once per instance; later calls return at the check above.
        BasicCardPkgModule.initDefaultActionRule();

        intedSet.add("Wangx");
    }
    /**
     * Compares the class by identity and runs at most one matching init method. Each check sits in
     * its own try, so a throw is printed and does not reach the caller, and classes not listed are
     * ignored.
     */
    @Override
    public <T> void doInitMethod(Class<T> serviceClass) {

        try {
            if (serviceClass == IMediaViewerService.class) {
                initMediaViewer();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            if (serviceClass == IUnitCenterService.class) {
                initUnitCenter();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            if (serviceClass == ITemplateSyncService.class) {
                initTemplateSync();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            if (serviceClass == ILayoutSyncService.class) {
                initLayoutSync();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            if (serviceClass == MediaPicker.class) {
                initMediaPicker();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Per-conversation variant: identify and bizType are passed through to the matching init.
     * Unlike the single-argument overload there is no try, so failures propagate to the caller.
     */
    @Override
    public <T> void doInitMethod(Class<T> serviceClass, String identify, String bizType) {
        if (serviceClass == IExpressionService.class) {
            initExpression(identify, bizType);
        } else if (serviceClass == IWXActionService.class) {
            initSyriBex(identify, bizType);
        } else if (serviceClass == IVideoService.class) {
            initShortVideo(identify, bizType);
        } else if (serviceClass == ILikeCommentDanmakuService.class) {
            initLikeCommentDanmakuService(identify, bizType);
        }
    }

    @Override
    public void initMediaViewer() {
        // Registration is skipped when a viewer is already present, so an implementation
        // registered earlier is kept.
        IMediaViewerService mediaViewerService = DelayInitContainer.getInstance().getWithoutInit(IMediaViewerService.class);
        if (mediaViewerService != null) {
            return;
        }

        //图片查看器
        DelayInitContainer.getInstance().register(IMediaViewerService.class, new MediaViewerServiceImp());
    }

    @Override
    public void initMediaPicker() {
        // Same guard as initMediaViewer; this registers in DelayInitContainer, separate from the
        // GlobalContainer registration made in initChatComponent.
        Object object = DelayInitContainer.getInstance().getWithoutInit(MediaPicker.class);
        if(object != null){
            return;
        }
        //图片选择器
        IMMediaPickService iMMediaPickService = IMMediaPickService.getInstance();
        DelayInitContainer.getInstance().register(MediaPicker.class, iMMediaPickService);
    }

    @Override
    public void initFileTransfer() {
        //文件传输模块初始化
        FileTransferCustomManager manager = FileTransferCustomManager.getInstance();
        // A custom file-transfer service registered earlier wins; the default implementation is
        // installed only when none exists.
        if(manager.hasFileTransferCustomService()){
            return;
        }else{
            FileTransferCustomServiceImpl impl = new FileTransferCustomServiceImpl();
            FileTransferCustomManager.getInstance().registerFileTransferCustomService(impl);
        }
    }

    @Override
    public void initUnitCenter() {
        ChatModule.initUnitCenter();
    }

    @Override
    public void initTemplateSync() {
        ChatModule.initTemplateSync();
    }

    @Override
    public void initLayoutSync() {
        ChatModule.initLayoutSync();
    }

    @Override
    public void initExpression(final String identify,String bizType) {
        ChatModule.initExpression(identify, bizType);
    }

    @Override
    public void initSyriBex(final String identify,String bizType) {
        BasicCardPkgModule.initSyriBex(identify, bizType);
    }

    @Override
    public void initShortVideo(String identify, String bizType) {
        ChatModule.initShortVideo(identify, bizType);
    }

    @Override
    public void initLikeCommentDanmakuService(String identify, String bizType) {
        // Only performs the lookup by identify and bizType; the result is not kept and any
        // Throwable is ignored.
        try {
            DelayInitContainer.getInstance().getWithoutInit(ILikeCommentDanmakuService.class, identify, bizType);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void initShareGoods() {
    }

    @Override
    public void initVideoChat(String identify, String bizType) {
        try {
            // Only identify is passed on; bizType is not used.
            VideoChatModule.initVideoChat(identify);
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
    }

    @Override
    public void initVideoChatDetail() {
        try {
            VideoChatModule.initVideoChatDetail();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
    }

    /**
     * ChatModule.injectDependencies runs outside any try with the category option disabled, so a
     * throw there ends this method and none of the following modules are set up.
     */
    private void initChatComponent() {
        //基础配置初始化
        ChatModule.injectDependencies(new ChatInitConfigInfo.Builder().enableCategory(false).build());

        try {
            //图片选择器
            IMMediaPickService iMMediaPickService = IMMediaPickService.getInstance();
            GlobalContainer.getInstance().register(MediaPicker.class, iMMediaPickService);
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        try {
            BasicCardPkgModule.injectDependencies();     //动态卡片
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }
        try {
            // If injectDependencies was never called, sUiConfig is null; the resulting exception
            // is caught and logged, and the business module is skipped.
            BizBCModule.injectDependencies(sUiConfig.getBizBCGlobalConfig());        //商务沟通配置
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }
        try {
            OfficialModule.injectDependencies(); //默认服务窗
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }
        try {
            SearchModule.injectDependencies();    //搜索
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }
        try {
            MapModule.injectDependencies();        //位置分享
        } catch (Throwable e) {
            MessageLog.e(TAG, e.toString());
        }

        //文件传输模块初始化
        try {
            FileTransferModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
        //short video
        try {
            VideoServiceModuel.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
        //互动组件
        try {
            InteractiveModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }

        //会话诊断
        try {
            CardDiagnosisModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
    }

    private void initDefaultChat() {
        try {
            DecorationModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }

    }


    //初始化表情
    private void initEmotion() {
        try {
            EmotionModule.injectDependencies();
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable.toString());
        }
    }


    /**
     * Per-identifier setup. Video chat is initialised only when ChannelHelper reports BC init,
     * using the InitUIService registered by globalUIComponentInit with bizType "im_bc"; if none is
     * registered, it only logs. Chat module init and preloading run in every case.
     */
    public static void initialize(String identify) {
        MessageLog.e(TAG, "UIInitializer.initialize");
        if(ChannelHelper.getInstance().isInitBc()) {
            InitUIService uiService = GlobalContainer.getInstance().get(InitUIService.class);
            if (uiService != null) {
                uiService.initVideoChat(identify, "im_bc");
            } else {
                MessageLog.e("initVideoChat fail because globalUIComponents init not success!! GlobalContainer.getInstance().get(InitUIService.class) is null !!!");
            }
        }
        ChatModule.initModule(identify);
        initPreloadProcessor(identify);
    }

    /**
     * Each preload step has its own try, so one failing source does not stop the others.
     */
    private static void initPreloadProcessor(String identify) {
        try {
            ChatModule.preloadMessageRes(identify);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            OfficialModule.preloadMessageRes(identify);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            BasicCardPkgModule.initPreLoadProcessor();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
