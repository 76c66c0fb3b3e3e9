/*
 * Brings the messaging SDK up and down for one account identifier at a time, after a single
 * process-wide injectGlobalDependency call has set up dependencies and one shared listener
 * dispatcher. initSDK stores the account and derives the identifier from it. It then registers
 * per-channel initializers, starts the channels, creates and registers the data services in
 * GlobalContainer, and begins receiving messages. Progress is kept as a string state per
 * identifier in InitSateManager, which unInit also reads, so an unInit that arrives mid-init is
 * deferred until initSDK finishes. identifierChannelMap carries each identifier's channel list
 * from initChannel to unInit.
 */
package com.taobao.message.launcher.init;

import android.app.Application;
import android.util.Log;

import com.alibaba.dingtalk.accs.DtAccsManager;
import com.alibaba.dingtalk.accs.Logger;
import com.alibaba.dingtalk.accs.connection.BridgeLogger;
import com.taobao.accs.ACCSManager;
import com.taobao.message.UserConfigManger;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.inter.ServiceInitState;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.datasdk.facade.service.IConversationService;
import com.taobao.message.datasdk.facade.service.IGroupMemberService;
import com.taobao.message.datasdk.facade.service.IGroupService;
import com.taobao.message.datasdk.facade.service.IMessageService;
import com.taobao.message.datasdk.facade.service.IProfileService;
import com.taobao.message.datasdk.facade.service.IRelationService;
import com.taobao.message.datasdk.openpoint.IDataOpenPointProvider;
import com.taobao.message.datasdk.openpoint.impl.DataOpenPointProviderImpl;
import com.taobao.message.datasdk.service.ConversationServiceImpl;
import com.taobao.message.datasdk.service.GroupMemberServiceImpl;
import com.taobao.message.datasdk.service.GroupServiceImpl;
import com.taobao.message.datasdk.service.IModelServiceBuilder;
import com.taobao.message.datasdk.service.MessageServiceImpl;
import com.taobao.message.datasdk.service.ModelServiceBuilderImpl;
import com.taobao.message.datasdk.service.ProfileServiceImpl;
import com.taobao.message.datasdk.service.RelationServiceImpl;
import com.taobao.message.init.accs.AccsReceiverCallback;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.launcher.IEventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.dependency.DingPaasDenpendencyImpl;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.message.launcher.init.dependency.NewDependencyImpl;
import com.taobao.message.launcher.init.sync.NewMessageSyncInit;
import com.taobao.message.launcher.init.sync.SyncHostApplicationImp;
import com.taobao.message.launcher.login.ILoginListener;
import com.taobao.message.launcher.monitor.MonitorInitializer;
import com.taobao.message.launcher.monitor.PaasAccsDataMonitor;
import com.taobao.message.launcher.provider.DefaultDependencyProviderImpl;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.sync_sdk.ISyncSDK;
import com.taobao.message.sync_sdk.MessageSyncFacade;
import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;
import com.taobao.taobao.message.pelviren.PelviRenManager;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only the channel map is held here; per-identifier state lives in InitSateManager,
 * SdkInitContainer and GlobalContainer.
 */
public final class SdkInitManager implements IMessageSdkInit {
    private static final String TAG = "SdkInitManager";

    private static volatile SdkInitManager instance;
    /**
     * Becomes true only after the last registration in injectGlobalDependency, so a call that
     * throws before that point leaves it false and a later call runs the whole injection again.
     */
    private static boolean isInjectGlobalDependency = false;
    /**
     * ACCS service id, registered with AccsReceiverCallback's class name as its receiver.
     */
    public static final String AMP_SYNC_SERVICE_ID = "amp-sync";
    private SdkInitManager() {
    }

    /**
     * Written by initChannel only for a non-empty channel list, and read then removed by unInit.
     * An identifier whose list was empty therefore has no entry, and its unInit stops after
     * logging the null lookup.
     */
    private Map<String, List<String>> identifierChannelMap = new ConcurrentHashMap<>();

    /**
     * Double-checked lazy singleton; the field is volatile, so every thread sees a fully
     * constructed instance.
     */
    public static SdkInitManager getInstance() {
        if (null == instance) {
            synchronized (SdkInitManager.class) {
                if (null == instance) {
                    instance = new SdkInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void injectGlobalDependency(Application application, GlobalConfigInfo globalConfigInfo) {
        // Missing arguments throw instead of returning, so a misconfigured host fails at startup
        // rather than at first use.
        if (application == null) {
            throw new RuntimeException(" hi brother injectGlobalDependency  application is  null ");
        }
        if (globalConfigInfo == null) {
            throw new RuntimeException(" hi brother injectGlobalDependency  configInfo is  null ");
        }
        // A repeated call keeps the first configuration and changes nothing.
        if (isInjectGlobalDependency) {
            MessageLog.e(TAG, " injected GlobalDependency return ");
            return;
        }
        DefaultDependencyProviderImpl defaultDependencyProvider = new DefaultDependencyProviderImpl(new EnvParamsProviderImpl(application, globalConfigInfo));
        DependencyManager.injectDependency(defaultDependencyProvider);
        //注册消息通道
        ACCSManager.registerSerivce(Env.getApplication(), AMP_SYNC_SERVICE_ID, AccsReceiverCallback.class.getName());
        // One dispatcher instance is registered under three interfaces, so login, init and event
        // callbacks all reach the same object; registerListener and unRegister later fetch it as
        // IInitListener.
        GlobalListenerDispatchImpl globalListenerDispatch = new GlobalListenerDispatchImpl();
        GlobalContainer.getInstance().register(ILoginListener.class,globalListenerDispatch);
        GlobalContainer.getInstance().register(IInitListener.class,globalListenerDispatch);
        GlobalContainer.getInstance().register(IEventListener.class,globalListenerDispatch);
        isInjectGlobalDependency = true;
    }

    /**
     * 先调用 injectGlobalDependency
     */
    @Override
    public String initSDK(UserParam userParam) {
        // A null argument throws. Off the main process the method returns "" without touching any
        // state, and isInit("") is false.
        if (userParam == null) {
            throw new RuntimeException(" hi brother initSDK userParam is  error ");
        }
        if (!Env.isMainProgress()) {
            MessageLog.e(TAG, " initSDK is not mainProgress ");
            return "";
        }
        long startTime = System.currentTimeMillis();
        IAccount account = initAccount(userParam);
        // The identifier comes from the stored account's numeric id, e.g. userId "123" gives "" +
        // 123 = "123", which goes to TaoIdentifierProvider.
        final String identifier = TaoIdentifierProvider.getIdentifier("" + account.getUserId());
        MessageLog.e(TAG, "start initSDK V2 " + identifier + " userId " + userParam.getUserId() +" -->" + Env.getUtDeviceId());


        //add 校验
        if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")) {
            //已经初始化成功。
            MessageLog.e(TAG, "init SDk  return because success " + identifier);
            postDuplicateInitEvent(identifier);
            return identifier;
        }
        // Marked "4" before any step, so an unInit that comes in meanwhile only flags "3" and
        // leaves teardown to checkAndSetSuccessInitState.
        InitSateManager.getInstance().setInitState(identifier,"4");
        initUserConfig(identifier);
        // Fetched once and passed to every later step, so all of them act on the same channel
        // list.
        List<String> channelList = getInitChannelList(identifier);
        // initChannel and startReceiveMessage look initializers up in SdkInitContainer by
        // identifier and channel; without this registration those lookups find nothing.
        injectInitServiceImpl(identifier,channelList);/*必须在service 和channel 初始化之前*/
        MonitorInitializer.init(identifier,String.valueOf(account.getUserId()));
        initNewSDkDependency(identifier,channelList);/*must before initChannel*/
        ExtServiceInit.init(identifier);
        // Channels start before the data services are created, and the open points are told only
        // after all services are in place.
        initChannel(identifier,channelList);
        initService(identifier,channelList);
        AllServiceInit.init(identifier,channelList);
        callBackInitProgressOpenPoint(identifier);
        // Receiving starts only after every service is registered.
        startReceiveMessage(identifier,channelList);
        //----流程结束 ，抛出onSdkInitSuccess ,
        checkAndSetSuccessInitState(identifier);
        MessageLog.e(TAG, "initSDK use time is " + (System.currentTimeMillis() - startTime) +" " +identifier);
        // The cost is recomputed here, so it includes the time spent on the log call above.
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(1)
                .point(5)
                .ext("cost", String.valueOf(System.currentTimeMillis() - startTime),"identifier",identifier)
                .build());
        OpenTracing.complete(identifier,"Init");
        return identifier;
    }
    @Override
    public void unInit(String identifier) {
        // The whole teardown is wrapped so an exception is only logged. After a caught exception
        // the final success log still runs, but every early return skips it.
        try {
            MessageLog.e(TAG, "--start unInit " + identifier);
            // A running init is not torn down here; flagging "3" makes initSDK call unInit itself
            // once it finishes.
            if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "4")) {
                //初始化进行中，标记为需要中断。
                InitSateManager.getInstance().setInitState(identifier,"3");
                MessageLog.e(TAG, "unInit interrupt is : init is running " + identifier);
                return;
            }
            // Only "2" (logged-in identity) or "1" (no-login identity) proceed. For example, a
            // second unInit sees "-1" from the first one and returns.
            if (!TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")
                    && !TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "1")) {
                //如果没有初始化成功。
                MessageLog.e(TAG, "unInit  is end "+" : init is not success " + identifier);
                return;
            }
            // Open points hear of the teardown while the caches and state are still intact.
            callBackUnInitOpenPoint(identifier);
            ConversationCacheManager.getInstance(identifier).clearAll();
            //处理标记
            InitSateManager.getInstance().setInitState(identifier,"-1");
            List<String> channelList = identifierChannelMap.get(identifier);
            if (channelList == null) {
                String erroInfo = " unInit identifierChannelMap get channelList is null " + identifier + " : " + identifierChannelMap.size() + " " + AccountContainer.getInstance();
                MessageLog.e(TAG, "unInit error is :" + erroInfo);
                return;
            }
            // Each channel is stopped inside its own try, so one failing initializer does not stop
            // the rest.
            for (String channel : channelList) {
                MessageChannelInitializer messageChannelInitializer = getInitService(identifier, channel);
                if (messageChannelInitializer == null) {
                    MessageLog.e(TAG, "unInit error is : MessageChannelInitializer impl is null");
                }
                try {
                    messageChannelInitializer.unInit();
                }catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e(TAG, " unInit error " + Log.getStackTraceString(e));
                }
            }
            // Runs only after every channel has been handled: services are marked down, the
            // channel map entry is dropped, and listeners are told.
            ServiceInitState.getInstance().setState(identifier,false);
            identifierChannelMap.remove(identifier);
            IInitListener iInitListener = GlobalContainer.getInstance().get(IInitListener.class);
            if (iInitListener != null) {
                iInitListener.onUnitSuccess(identifier);
            }
        }catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, " unInit error " + Log.getStackTraceString(e));
        }
        MessageLog.e(TAG, "unInit success :" + identifier);
    }

    @Override
    public void registerListener(EventListener listener) {
       // Relies on injectGlobalDependency having registered the dispatcher under IInitListener.
       GlobalContainer.getInstance().get(IInitListener.class).addEventListener(listener);
    }
    @Override
    public void unRegister(EventListener listener) {
        GlobalContainer.getInstance().get(IInitListener.class).removeEventListener(listener);
    }

    private void startReceiveMessage(String identifier,List<String> channelList) {
        // The no-login identity never starts receiving; every other identity starts each channel
        // in list order.
        if(TextUtils.equals(identifier,"default_identity_no_login"))
            return;
        for (String channel : channelList) {
            getInitService(identifier, channel).startReceiveMessage();
        }
    }
    private void setInitSuccessState(String identifier) {
        IAccount iAccount = AccountContainer.getInstance().getAccount(identifier);
        // The login callback fires only when the account reports login on the im_cc channel; the
        // code "00006" is passed on as is.
        if (iAccount != null && iAccount.isLogin(identifier, "im_cc")) {
            //--------- 通知登陆成功。局部
            ILoginListener loginListener = GlobalContainer.getInstance().get(ILoginListener.class);
            if (loginListener != null) {
                loginListener.onLoginSuccess("00006",identifier);
            }
        }
        // For example, "default_identity_no_login" gives "1", an empty identifier gives "-1", and
        // any other identifier gives "2". isInit reads the same mapping back.
        String state = TextUtils.equals(identifier, "default_identity_no_login") ? "1" :
                (TextUtils.isEmpty(identifier) ? "-1" : "2");
        InitSateManager.getInstance().setInitState(identifier,state);
        IInitListener iInitListener = GlobalContainer.getInstance().get(IInitListener.class);
        if (iInitListener != null) {
            iInitListener.setInitStatus(identifier,state);
            // onInitSuccess fires only for "2", so the no-login identity receives
            // setInitStatus("1") but never onInitSuccess.
            if (state == "2") {
                //--------- 通知身份初始化成功局部
                iInitListener.onInitSuccess(identifier);
            }
        }
    }
    private void checkAndSetSuccessInitState(String identifier) {
        //----流程结束 ，抛出onSdkInitSuccess ,
        // ----- 通知sdk 全局的成功 ，把唯一标记都改好之后，
        if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier),"3")) {
            MessageLog.e(TAG, "start is interrupt unit ");
            InitSateManager.getInstance().setInitState(identifier,"2");
            unInit(identifier);
        } else {
            setInitSuccessState(identifier);
        }
    }
    /**
     * Both branches register the same account under the raw userId and under the derived
     * identifier; they differ only in the numeric id, which is the parsed userId or -1 when userId
     * is empty.
     */
    private AccountProvider initAccount(UserParam userParam) {
        String domain = DingPaasDenpendencyImpl.prefixFromTargetType(userParam.getTargetType());
        MessageLog.e(TAG, "-- domain : " + domain);
        if (!TextUtils.isEmpty(userParam.getUserId())) {
            // For example, userId "123" and targetType "3" give an account with id 123L and type
            // 3. A non-numeric userId or targetType throws from parseLong or parseInt.
            AccountProvider account = new AccountProvider(userParam.getUserNick(), Long.parseLong(userParam.getUserId()), Integer.parseInt(userParam.getTargetType()),domain);
            account.setAvatorUrl(userParam.getAvator());
            AccountContainer.getInstance()
                    .putAccount(userParam.getUserId(), account);
            String identifier = TaoIdentifierProvider.getIdentifier(userParam.getUserId());
            AccountContainer.getInstance()
                    .putAccount(identifier, account);
            MessageLog.e(TAG, "initAccount put  : " + identifier + " : " + account.getLongNick());
            return account;
        } else {
            AccountProvider account = new AccountProvider(userParam.getUserNick(), -1L, Integer.parseInt(userParam.getTargetType()),domain);
            account.setAvatorUrl(userParam.getAvator());
            AccountContainer.getInstance()
                    .putAccount(userParam.getUserId(), account);
            String identifier = TaoIdentifierProvider.getIdentifier(userParam.getUserId());
            AccountContainer.getInstance()
                    .putAccount(identifier, account);
            MessageLog.e(TAG, "initAccount put  : " + identifier + " : " + account.getLongNick());

            return account;
        }

    }


    /**
     * 在注册channel的时候，调用注册service 自己处理
     * 这里是初始化service
     */
    private static void injectInitServiceImpl(String identifier,List<String> channelList) {
        /*这里面 拆分成channel 和 service 处理*/
        if (channelList.contains("im_bc"))
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "im_bc"
                    , new BCNewChannelInitialize(identifier, "im_bc"));

        if (channelList.contains("im_cc"))
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "im_cc"
                    , new CCNewChannelInitialize(identifier, "im_cc"));

       if (channelList.contains("imba"))
            SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "imba"
                    , new ImbaNewChannelInitialize(identifier, "imba"));
    }

    private List<String> getInitChannelList(String identifier) {
        return ChannelHelper.getInstance()
                .getInitChannelList(identifier);
    }
    /*初始化消息通道*/
    private void initChannel(String identifier,List<String> channelList) {
        // A null or empty list returns before anything is registered, so ServiceInitState and
        // identifierChannelMap stay untouched for this identifier.
        if (channelList == null || channelList.isEmpty())
            return;
        // The per-identifier conversation cache registered here is the same instance that unInit
        // clears.
        GlobalContainer.getInstance().register(IConversationCache.class, identifier, "", ConversationCacheManager.getInstance(identifier));
        // Stored before the loop, so the entry remains even when a missing initializer ends the
        // loop early.
        identifierChannelMap.put(identifier,channelList);
        for (String channel : channelList) {
            MessageChannelInitializer messageChannelInitializer = getInitService(identifier, channel);
            if (messageChannelInitializer == null) {
                // Debug builds throw on a missing initializer. Release builds log and return,
                // leaving later channels uninitialized, ServiceInitState unset and monitorLaunch
                // skipped.
                if(Env.isDebug()) {
                    throw new RuntimeException(" MessageChannelInitializer impl is null" + identifier + " " + channel);
                }
                MessageLog.e(TAG, " MessageChannelInitializer impl is null " + identifier + " " + channel);
                return;
            }
            MessageLog.e(TAG, "channelInitializer initService with " + identifier + " " + channel);
            messageChannelInitializer.initService();
        }
        // Reached only when every channel's initService returned.
        ServiceInitState.getInstance().setState(identifier,true);
        monitorLaunch(identifier);
    }
    private void initNewSDkDependency(String identifier,List<String> channelList) {
        // The logger bridge and the channel manager are set up only for identities whose list
        // contains im_bc.
        if (channelList.contains("im_bc")) {
            long time = System.currentTimeMillis();
                BridgeLogger.setLogger(new Logger() {
                private final String ACCS_MODULE = "ACCS_MODULE";

                @Override
                public void d(String tag, String msg) {
                    MessageLog.d(ACCS_MODULE, tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    MessageLog.i(ACCS_MODULE, tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    MessageLog.w(ACCS_MODULE, tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    MessageLog.e(ACCS_MODULE, tag, msg);
                }
            });
            BridgeLogger.setLevel(2);
            DtAccsManager.getInstance().init(Env.getApplication(), "accs-impaas");
            // Registered after init, so downstream data on this channel reaches
            // PaasAccsDataMonitor.
            DtAccsManager.getInstance().registerListener(PaasAccsDataMonitor.getInstance());//消息通道下行监控

            MessageLog.e(TAG, "DtAccsManager init time is " + (System.currentTimeMillis() - time));
        }
        //同步SDK
        MessageSyncFacade.getInstance().init(new SyncHostApplicationImp(), Env.getApplication(), new ISyncSDK.ISyncHost() {
            // The host callbacks look the account up by identifier when they are called, so they
            // rely on the entry initAccount stored for that identifier.
            @Override
            public int getAccountType(String identifier) {
                return AccountContainer.getInstance().getAccount(identifier).getTargetType();
            }

            @Override
            public String getUserID(String identifier) {
                return String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
            }
        });
        // Runs after the sync facade init above, because it acts on the sync SDK for this
        // identifier.
        NewMessageSyncInit.checkSyncSDKReset(identifier);//SDK 同步内部升级处理逻辑
        MessageSDKBizMgr.getInstance().initMessageSDK(new NewDependencyImpl());
    }

    private MessageChannelInitializer getInitService(String identifier, String channel) {
        // Looks up with the same interface, identifier and channel key used in
        // injectInitServiceImpl.
        return SdkInitContainer.getInstance().get(MessageChannelInitializer.class, identifier, channel);
    }


    /**
     * For example, "" gives false, "default_identity_no_login" is true only in state "1", and any
     * other identifier is true only in state "2".
     */
    public boolean isInit(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        if (TextUtils.equals(identifier, "default_identity_no_login")) {
            return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "1");
        } else {
            return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier),"2");
        }
    }

    public void postDuplicateInitEvent(String identifier) {
        IInitListener iInitListener = GlobalContainer.getInstance().get(IInitListener.class);
        if (iInitListener != null) {
            iInitListener.duplicateInitSuccess(identifier);
        }
    }
    private void callBackInitProgressOpenPoint(String identifier) {
        // Each open point runs in its own try, so a Throwable from one is logged and neither stops
        // the others nor aborts init.
        List<IInitProgressOpenPoint> iInitProgressOpenPoints = DataOpenPointManager.getInstance().getInitProgressOpenPointInstance();
        if (iInitProgressOpenPoints.size() > 0) {
            for (IInitProgressOpenPoint iInitProgressOpenPoint : iInitProgressOpenPoints) {
               try {
                   iInitProgressOpenPoint.onSDKServiceInjectAfter(identifier);
               }catch (Throwable e) {
                    e.printStackTrace();
                   MessageLog.e(TAG, "callBackInitProgressOpenPoint error " + e);
               }
            }
        }
    }
    private void callBackUnInitOpenPoint(String identifier) {
        // Same isolation as the init callback: one failing open point does not block the rest of
        // unInit.
        List<IInitProgressOpenPoint> iInitProgressOpenPoints = DataOpenPointManager.getInstance().getInitProgressOpenPointInstance();
        if (iInitProgressOpenPoints.size() > 0) {
            for (IInitProgressOpenPoint iInitProgressOpenPoint : iInitProgressOpenPoints) {
                try {
                    iInitProgressOpenPoint.onUnInit(identifier);
                }catch (Throwable e) {
                    e.printStackTrace();
                    MessageLog.e(TAG, "callBackUnInitOpenPoint error " + e);
                }
            }
        }
    }
    /**
     * Counts at most one launch per identifier and target type per day. The key, e.g.
     * "LaunchMonitorTimeV2#123#3", holds the last counted time, which defaults to 0, so the first
     * launch always counts.
     */
    private void monitorLaunch(String identifier) {
        IAccount iAccount = AccountContainer.getInstance().getAccount(identifier);
        MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
        String bizType = "" + iAccount.getTargetType();
        String launch = "LaunchMonitorTimeV2" + "#" + identifier + "#" + bizType;
        long launchTime = SharedPreferencesUtil.getLongSharedPreference(
                launch, 0L);
        //如果启动时间小于零点时间
        if (launchTime < TimeUtil.getCurDay0ClockInMillis()) {
            monitorProvider.commitCount(
                    "MessagePlatformNew", "Launcher", bizType, 1.0);
            SharedPreferencesUtil.addLongSharedPreference(launch,
                    ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
        }
    }
    // --------------- user config -------------------
    private void initUserConfig(final String identifier) {
        // Every monitor call is routed to the PelviRenManager of this identifier, which is
        // captured by the anonymous provider.
        UserConfigManger.getInstance(identifier).setPelviRenProvider(new ILinkMonitorProvider() {
            @Override
            public void monitorError(MonitorErrorInfo monitorErrorInfo, String s) {
                PelviRenManager.getInstance(identifier).reportError(monitorErrorInfo, s);
            }

            @Override
            public String addStartNode(String s, Map<String, Object> map, CountInfo countInfo) {
               return PelviRenManager.getInstance(identifier).addStartNode(s, map, countInfo);
            }

            @Override
            public void addMonitorError(String s, MonitorErrorInfo monitorErrorInfo) {
                PelviRenManager.getInstance(identifier).addErrorNode(s, monitorErrorInfo);
            }

            @Override
            public void addCompleteNode(String s) {
                PelviRenManager.getInstance(identifier).addCompleteNode(s);
            }

            @Override
            public String addStartNodeIfNotExist(String s, Map<String, Object> map, CountInfo countInfo) {
               return PelviRenManager.getInstance(identifier).addStartNodeIfNotExist(s, map, countInfo);
            }

            @Override
            public void addNodeExtInfo(String s, Map<String, Object> map) {
                PelviRenManager.getInstance(identifier).addNodeExtInfo(s, map);
            }
        });
    }
    /**
     * Each service runs init() before it is registered, so nothing can fetch it from
     * GlobalContainer before its init has run.
     */
    private void initService(String identifier,List<String> channelList){
        IMessageService messageService = new MessageServiceImpl(identifier, channelList);
        messageService.init();
        IConversationService conversationService = new ConversationServiceImpl(identifier, channelList);
        conversationService.init();
        IProfileService userService = new ProfileServiceImpl(identifier, channelList);
        userService.init();
        IGroupMemberService groupMemberService = new GroupMemberServiceImpl(identifier, channelList);
        groupMemberService.init();
        IGroupService groupService = new GroupServiceImpl(identifier, channelList);
        groupService.init();
        IRelationService relationService = new RelationServiceImpl(identifier, channelList);
        relationService.init();
        // The services are registered under the identifier with no name, so lookups must use the
        // identifier alone.
        GlobalContainer.getInstance().register(IConversationService.class, identifier, conversationService);
        GlobalContainer.getInstance().register(IMessageService.class, identifier, messageService);
        GlobalContainer.getInstance().register(IProfileService.class, identifier, userService);
        GlobalContainer.getInstance().register(IGroupService.class, identifier, groupService);
        GlobalContainer.getInstance().register(IGroupMemberService.class, identifier, groupMemberService);
        GlobalContainer.getInstance().register(IRelationService.class, identifier, relationService);
        // The open-point provider and the model builder are also per-identifier instances
        // registered alongside the services.
        IDataOpenPointProvider dataOpenPointProvider = new DataOpenPointProviderImpl();
        GlobalContainer.getInstance().register(IDataOpenPointProvider.class,identifier,dataOpenPointProvider);
        IModelServiceBuilder modelServiceBuilder = new ModelServiceBuilderImpl(identifier);
        GlobalContainer.getInstance().register(IModelServiceBuilder.class,identifier,modelServiceBuilder);
    }
}
