/*
 * Starts and stops the messaging SDK for each account identifier. injectGlobalDependency runs once
 * per process and sets up the registry, the dependency provider, one listener dispatcher and the
 * ACCS connection. initSDK then works on one user: it builds the account, sets init state 4,
 * registers channel initializers, services and open points, starts receiving messages and records
 * success. Per-identifier state lives in InitSateManager, and identifierChannelMap keeps each
 * identifier's channel list so unInit tears down the same channels. An unInit that arrives while
 * initSDK is running only sets state 3; checkAndSetSuccessInitState sees that at the end and
 * performs the teardown then.
 */
package com.alibaba.wireless.im.init.msglaunch;

import android.app.Application;
import android.content.Context;

import androidx.camera.camera2.internal.i1_2;

import com.alibaba.dingtalk.accs.DtAccsManager;
import com.alibaba.dingtalk.accs.Logger;
import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.alibaba.dingtalk.accs.connection.AccsLog;
import com.alibaba.dingtalk.accs.connection.OverAccsConnection;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.alibaba.wireless.im.ui.search.engine.SearchConfig;
import com.taobao.accs.client.GlobalClientInfo;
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
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.DependencyManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.regular.Registry;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.launcher.IEventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.AllServiceInit;
import com.taobao.message.launcher.init.ExtServiceInit;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.GlobalListenerDispatchImpl;
import com.taobao.message.launcher.init.IMessageSdkInit;
import com.taobao.message.launcher.init.MessageChannelInitializer;
import com.taobao.message.launcher.init.SdkInitContainer;
import com.taobao.message.launcher.init.dependency.DingPaasDenpendencyImpl;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.message.launcher.init.dependency.NewDependencyImpl;
import com.taobao.message.launcher.login.ILoginListener;
import com.taobao.message.launcher.monitor.PaasAccsDataMonitor;
import com.taobao.message.launcher.provider.DefaultDependencyProviderImpl;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;
import com.taobao.taobao.message.opentracing.OpenTracing;

import app.util2.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pelviren.PelviRenInfo;
import message.monitor.PelviRen;

/**
 * Kept as one shared instance; the only constructor is private, so getInstance is the sole way to
 * obtain it.
 */
public final class AliSdkInitManager implements IMessageSdkInit {

  private static final String TAG = "SdkInitManager";
  private static volatile AliSdkInitManager instance;
  public final static String AMP_SYNC_SERVICE_ID = "amp-sync";
  /**
   * Static, and set only after every step of injectGlobalDependency has finished. Later calls
   * return early, while a call that throws partway leaves it false, so the next call runs all
   * steps again.
   */
  private static boolean isInjectGlobalDependency = false;
  /**
   * Filled by initChannel before any channel is started and cleared for an identifier by unInit;
   * an identifier with an empty channel list never gets an entry.
   */
  private Map<String, List<String>> identifierChannelMap = new ConcurrentHashMap<>();

  private AliSdkInitManager() {
  }

  /**
   * Double-checked lazy creation; the field is volatile, so no thread sees the reference before
   * the constructor has finished.
   */
  public static AliSdkInitManager getInstance() {
    if (instance == null) {
      synchronized (AliSdkInitManager.class) {
        if (instance == null) {
          instance = new AliSdkInitManager();
        }
      }
    }
    return instance;
  }

  /**
   * 初始化sdk 对外接口
   * 1、channel初始化
   * 2、channel服务注册
   * 3、setting初始化
   * 4、初始化结果回调
   * 5、扩展初始化 新增search init
   */
  @Override
  public String initSDK(final UserParam userParam) {

    // A null parameter fails before any account or state is touched.
    if (userParam == null) {
      throw new RuntimeException(" hi brother initSDK userParam is  error ");
    }

    // Outside the main process nothing is set up and the caller gets an empty string, not an
    // identifier.
    if (!Env.isMainProgress()) {
      MsgLog.i("im_chain_init", "AliSdkInitManager#initSDK:initSDK is not mainProgress");
      return "";
    }
    final long currentTimeMillis = System.currentTimeMillis();
    // initAccount stores the account, and the identifier is then derived from the provider's
    // numeric user id, so an empty user id in the parameter yields the identifier computed from
    // "-1".
    AccountProvider accountProvider = initAccount(userParam);
    final String identifier = TaoIdentifierProvider
        .getIdentifier("" + accountProvider.getUserId());
    MsgLog.i("im_chain_init", "AliSdkInitManager#initSDK:initSDK:",
        i1_2.b("start initSDK V2 ", identifier, " userId ").append(userParam.getUserId())
            .append(" -->").append(Env.getUtDeviceId()).toString());

    // Only state 2 short-circuits here: the caller gets a duplicate-init event and the same
    // identifier back. Any other state, including 4 while another init is running, goes through
    // the full sequence below.
    if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")) {
      MsgLog.i("im_chain_init", "AliSdkInitManager#initSDK: init SDK return because success "
          + identifier);
      postDuplicateInitEvent(identifier);
      return identifier;
    }

    // Marked as running before any work, so an unInit arriving mid-sequence records state 3
    // instead of tearing down half-built services.
    InitSateManager.getInstance().setInitState(identifier, "4");
    initUserConfig(identifier);
    // The same channel list is passed to every step below, so channels, services, search and
    // message reception all cover one set.
    List<String> initChannelList = getInitChannelList(identifier);
    // Must run before initChannel, which looks the initializers up in SdkInitContainer and stops
    // (or throws in debug) when one is missing.
    injectInitServiceImpl(identifier, initChannelList);
    ExtServiceInit.init(identifier);
    initChannel(identifier, initChannelList);
    // Services are created after the channels have been started, and each constructor receives the
    // same list.
    initService(identifier, initChannelList);
    (new SearchConfig(identifier, initChannelList)).init();
    AllServiceInit.init(identifier, initChannelList);
    // Runs only after the services are registered in GlobalContainer under this identifier.
    callBackInitProgressOpenPoint(identifier);
    // Reception starts after every service and open point is in place.
    startReceiveMessage(identifier, initChannelList);
    // Decides the final state: either success, or a deferred teardown if unInit ran while this
    // method was working.
    checkAndSetSuccessInitState(identifier);
    MsgLog.i("im_chain_init", "AliSdkInitManager#initSDK:",
        "initSDK use time is " + (System.currentTimeMillis() - currentTimeMillis) + " "
            + identifier);
    // Structured log of the total cost in milliseconds, with the identifier as an extension field.
    MessageLog.ftl(new MessageLog.FormatLog.Builder()
        .type(0)
        .module(1)
        .point(5)
        .ext("cost", String.valueOf(System.currentTimeMillis() - currentTimeMillis),
            "identifier", identifier)
        .build());
    OpenTracing.completeStage(identifier, "Init");
    return identifier;
  }

  /**
   * 注入全局依赖
   */
  @Override
  public void injectGlobalDependency(Application application, GlobalConfigInfo configInfo) {
    if (application == null) {
      throw new RuntimeException(" hi brother injectGlobalDependency  application is  null ");
    }
    if (configInfo == null) {
      throw new RuntimeException(" hi brother injectGlobalDependency  configInfo is  null ");
    }
    // Repeated calls after a successful injection do nothing. The argument checks above still run
    // first, so null arguments throw even then.
    if (isInjectGlobalDependency) {
      MsgLog.i("im_chain_init",
          "AliSdkInitManager#injectGlobalDependency:injected GlobalDependency return");
      return;
    }

    // The registry is initialised with the application before anything else is injected.
    Registry.init(application);

    DependencyManager.injectDependency(new DefaultDependencyProviderImpl(
        new EnvParamsProviderImpl(application, configInfo)));
    // One dispatcher is registered under three listener interfaces, so login, init and event
    // callbacks all reach the same object. registerListener and unRegister later fetch it through
    // IInitListener.
    GlobalListenerDispatchImpl globalListenerDispatch = new GlobalListenerDispatchImpl();
    //注册登录回调监听
    GlobalContainer.getInstance().register(ILoginListener.class, globalListenerDispatch);
    //注册初始化回调监听
    GlobalContainer.getInstance().register(IInitListener.class, globalListenerDispatch);
    //注册接受消息监听器
    GlobalContainer.getInstance().register(IEventListener.class, globalListenerDispatch);
    // The flag below is set only after the ACCS and message SDK setup has finished.
    initNewSDkDependency();
    isInjectGlobalDependency = true;
  }

  /**
   * 注册sdk全局事件监听器
   */
  @Override
  public void registerListener(EventListener eventListener) {
    GlobalContainer.getInstance().get(IInitListener.class).addEventListener(eventListener);
  }

  /**
   * 取消注册sdk全局事件监听器
   */
  @Override
  public void unRegister(EventListener eventListener) {
    GlobalContainer.getInstance().get(IInitListener.class).removeEventListener(eventListener);
  }

  /**
   * 判断当前帐号是否已经初始化过
   */
  @Override
  public boolean isInit(String identifier) {
    // An empty identifier is never initialised. The no-login identity counts as initialised at
    // state 1 and every other identifier only at state 2, so a running (4) or interrupted (3) init
    // reports false.
    if (TextUtils.isEmpty(identifier)) {
      return false;
    }
    if (TextUtils.equals(identifier, "default_identity_no_login")) {
      return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "1");
    }
    return TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2");
  }

  /**
   * 反初始化
   */
  @Override
  public void unInit(String identifier) {
    // Everything runs inside one try, so an exception from any step is logged and the method
    // continues to the final log line; the early returns below skip that line.
    try {
      MsgLog.i("im_chain_init", "AliSdkInitManager#unInit: --start unInit " + identifier);
      //如果初始化正在运行
      if (TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "4")) {
        InitSateManager.getInstance().setInitState(identifier, "3");
        MsgLog.i("im_chain_init",
            "AliSdkInitManager#unInit: unInit interrupt is : init is running " + identifier);
        return;
      }
      //如果不等于加载中，关闭的只能是加载成功的
      if (!TextUtils.equals(InitSateManager.getInstance().getInitState(identifier), "2")) {
        MsgLog.i("im_chain_init",
            "AliSdkInitManager#unInit:unInit  is end  : init is not success " + identifier);
        return;
      }
      //通知事件中心清除当前帐号
      callBackUnInitOpenPoint(identifier);
      //清除conversationCache
      ConversationCacheManager.getInstance(identifier).clearAll();
      // The state drops to -1 before the channels are shut down, so isInit already returns false
      // during channel teardown.
      InitSateManager.getInstance().setInitState(identifier, "-1");

      List<String> channelList = identifierChannelMap.get(identifier);
      // Example: initChannel returns early on an empty channel list without adding a map entry.
      // unInit of that identifier then stops here after the state has already become -1, and
      // neither the service state nor the unInit callback is updated.
      if (channelList == null) {
        String errorMsg = " unInit identifierChannelMap get channelList is null " + identifier
            + " : " + identifierChannelMap.size() + " " + AccountContainer.getInstance();
        MsgLog.i("im_chain_init", "AliSdkInitManager#unInit: unInit error is :" + errorMsg);
        return;
      }
      // Each channel's unInit has its own try, so one failing channel does not stop the rest.
      for (String channelChannel : channelList) {
        MessageChannelInitializer channelInitializer = getInitService(identifier, channelChannel);
        if (channelInitializer == null) {
          MsgLog.i("im_chain_init",
              "AliSdkInitManager#unInit: unInit error is : MessageChannelInitializer impl is null");
        }
        try {
          channelInitializer.unInit();
        } catch (Exception e) {
          e.printStackTrace();
          MsgLog.e("im_chain_init", "AliSdkInitManager#unInit: unInit error");
        }
      }
      // Only after all channels are handled is the service state cleared, the map entry dropped
      // and onUnitSuccess sent.
      ServiceInitState.getInstance().setState(identifier, false);
      identifierChannelMap.remove(identifier);
      IInitListener initListener = GlobalContainer.getInstance().get(IInitListener.class);
      if (initListener != null) {
        initListener.onUnitSuccess(identifier);
      }
    } catch (Exception e) {
      e.printStackTrace();
      MsgLog.e("im_chain_init", "AliSdkInitManager#unInit: unInit error");
    }

    MsgLog.i("im_chain_init", "AliSdkInitManager#unInit: success:" + identifier);
  }

  /**
   * 如果初始化 成功，重复初始化的话
   */
  public void postDuplicateInitEvent(String identifier) {
    // The listener is the dispatcher registered by injectGlobalDependency; when the lookup yields
    // null the event is dropped.
    IInitListener initListener = GlobalContainer.getInstance().get(IInitListener.class);
    if (initListener != null) {
      initListener.duplicateInitSuccess(identifier);
    }
  }

  /**
   * 初始化 Channel
   */
  private void initChannel(String identifier, List<String> initChannelList) {
    // A null or empty list registers nothing: no conversation cache, no map entry, no service
    // state and no launch count.
    if (initChannelList == null || initChannelList.isEmpty()) {
      return;
    }
    // The conversation cache is registered under this identifier with an empty extra key; unInit
    // clears it through ConversationCacheManager.
    GlobalContainer.getInstance().register(IConversationCache.class, identifier, "",
        ConversationCacheManager.getInstance(identifier));
    // Stored before the loop, so unInit finds the list even if the loop below stops partway.
    identifierChannelMap.put(identifier, initChannelList);
    for (String channelIdentifier : initChannelList) {
      MessageChannelInitializer channelInitializer = getInitService(identifier, channelIdentifier);
      // In debug builds a missing initializer throws. Otherwise it is logged and the method
      // returns, which leaves later channels unstarted and skips the service state and the launch
      // count.
      if (channelInitializer == null) {
        if (Env.isDebug()) {
          throw new RuntimeException(
              CommonUtils.concatStrings(" MessageChannelInitializer impl is null", identifier, " ",
                  channelIdentifier));
        } else {
          MsgLog.e("im_chain_init",
              "AliSdkInitManager#initChannel: MessageChannelInitializer impl is null " + identifier
                  + " " + channelIdentifier);
          return;
        }
      }
      MsgLog.i("im_chain_init",
          "AliSdkInitManager#initChannel: channelInitializer initService with " + identifier + " "
              + channelIdentifier);
      channelInitializer.initService();
    }
    // Reached only when every channel's initService has returned.
    ServiceInitState.getInstance().setState(identifier, true);
    monitorLaunch(identifier);
  }

  /**
   * @see ExtServiceInit
   */
  private void initService(String identifier, List<String> channelList) {
    // Each of the six services is built and initialised first, then registered under the
    // identifier. The open point provider and the model service builder are registered without an
    // init call.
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
    GlobalContainer.getInstance().register(IConversationService.class, identifier, conversationService);
    GlobalContainer.getInstance().register(IMessageService.class, identifier, messageService);
    GlobalContainer.getInstance().register(IProfileService.class, identifier, userService);
    GlobalContainer.getInstance().register(IGroupService.class, identifier, groupService);
    GlobalContainer.getInstance().register(IGroupMemberService.class, identifier, groupMemberService);
    GlobalContainer.getInstance().register(IRelationService.class, identifier, relationService);
    IDataOpenPointProvider dataOpenPointProvider = new DataOpenPointProviderImpl();
    GlobalContainer.getInstance().register(IDataOpenPointProvider.class, identifier, dataOpenPointProvider);
    IModelServiceBuilder modelServiceBuilder = new ModelServiceBuilderImpl(identifier);
    GlobalContainer.getInstance().register(IModelServiceBuilder.class, identifier, modelServiceBuilder);
  }

  /**
   * Counts each identifier and target type at most once per day. Example: on the first run the
   * stored timestamp defaults to 0, which is before today's midnight, so one count is committed
   * and the current time is stored. A second launch the same day reads that time, which is not
   * before midnight, and commits nothing.
   */
  private void monitorLaunch(final String identifier) {
    // The account is read by identifier and used directly, so it must already be stored before
    // initChannel reaches this point.
    final IAccount account = AccountContainer.getInstance().getAccount(identifier);
    MonitorProvider monitorProvider = ConfigManager.getInstance().getMonitorAdapter();
    String targetType = "" + account.getTargetType();
    //统计每天started的userId数量
    String key = CommonUtils.concatStrings("LaunchMonitorTimeV2#", identifier, "#", targetType);
    long before = SharedPreferencesUtil.getLongSharedPreference(key, 0L);
    if (before < TimeUtil.getCurDay0ClockInMillis()) {
      monitorProvider.commitCount("MessagePlatformNew", "Launcher", targetType, 1.0);
      SharedPreferencesUtil.addLongSharedPreference(key, ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
    }
  }

  /**
   * 初始化 DataSdkNew
   */
  private void initNewSDkDependency() {

    long startTime = System.currentTimeMillis();

    // ACCS log output is routed into MsgLog under one module tag, with ACCS's own tag passed along
    // as the second argument.
    AccsLog.logger = new Logger() {
      private final String ACCS_MODULE = "ACCS_MODULE";

      @Override
      public void d(String tag, String msg) {
        MsgLog.d(ACCS_MODULE, tag, msg);
      }

      @Override
      public void i(String tag, String msg) {
        MsgLog.i(ACCS_MODULE, tag, msg);
      }

      @Override
      public void w(String tag, String msg) {
        MsgLog.w(ACCS_MODULE, tag, msg);
      }

      @Override
      public void e(String tag, String msg) {
        MsgLog.w(ACCS_MODULE, tag, msg);
      }
    };
    AccsLog.logLevel = 2;
    DtAccsManager accsManager = DtAccsManager.getInstance();
    Context application = Env.getApplication();
    // 首次初始化 accs 连接并注册桥接服务
    synchronized (accsManager) {
      if (accsManager.connection == null && !android.text.TextUtils.isEmpty("accs-impaas")) {
        AccsLog.log("Init start: instance => " + accsManager + ", conn => " + accsManager.connection);
        // The application context is stored on the manager and handed to the new connection.
        Context context = accsManager.context = application.getApplicationContext();
        accsManager.connection = new OverAccsConnection(context);
        // Binds the service id "accs-impaas" to the bridge service class, by class name, in the
        // ACCS client info.
        GlobalClientInfo.getInstance(application)
            .registerService("accs-impaas", AccsBridgeService.class.getName());
        ArkAccsBinding.init();
        AccsLog.log("Init over");
      }
    }
    // Registered on every call of this method; injectGlobalDependency's flag limits that to once
    // per successful injection.
    DtAccsManager.getInstance()
        .registerListener(PaasAccsDataMonitor.getInstance());

    MsgLog.i("im_chain_init",
        "AliSdkInitManager#initNewSDkDependency: DtAccsManager init time is " + (
            System.currentTimeMillis() - startTime));

    // The message SDK is started last, after the ACCS connection exists.
    MessageSDKBizMgr.getInstance().initMessageSDK(new NewDependencyImpl());

  }

  /**
   * Only the "im_bc" channel gets an initializer from here; for any other channel id,
   * getInitService returns whatever SdkInitContainer already holds.
   */
  private static void injectInitServiceImpl(final String identifier,
      List<String> channelIdentifierList) {
    if (channelIdentifierList.contains("im_bc")) {
      SdkInitContainer.getInstance().register(MessageChannelInitializer.class, identifier, "im_bc",
          new AliBCNewChannelInitialize(identifier, "im_bc"));
    }
  }

  /**
   * 初始化账号相关信息
   */
  private AccountProvider initAccount(UserParam userParam) {

    String targetType = userParam.getTargetType();

    String prefix = DingPaasDenpendencyImpl.prefixFromTargetType(targetType);

    MsgLog.i("im_chain_init", "AliSdkInitManager#initAccount: -- domain : " + prefix);
    AccountProvider accountProvider;

    // A non-empty user id must be numeric, and so must the target type in both branches; otherwise
    // parsing throws NumberFormatException. An empty user id becomes -1.
    if (!TextUtils.isEmpty(userParam.getUserId())) {
      accountProvider = new AccountProvider(userParam.getUserNick(),
          Long.parseLong(userParam.getUserId()), Integer.parseInt(userParam.getTargetType()),
          prefix);
    } else {
      accountProvider = new AccountProvider(userParam.getUserNick(), -1L,
          Integer.parseInt(userParam.getTargetType()), prefix);
    }

    accountProvider.setAvatorUrl(userParam.getAvator());
    // Stored under both the raw user id and its derived identifier, so a lookup by either key
    // returns the same provider.
    AccountContainer.getInstance().putAccount(userParam.getUserId(), accountProvider);
    String taoId = TaoIdentifierProvider.getIdentifier(userParam.getUserId());
    AccountContainer.getInstance().putAccount(taoId, accountProvider);
    MsgLog.i("im_chain_init",
        "AliSdkInitManager#initAccount: initAccount put  : " + taoId + " : "
            + accountProvider.getLongNick());
    return accountProvider;
  }

  /**
   * 通知事件中心 清除当前帐号
   */
  private void callBackUnInitOpenPoint(String identifier) {
    List<IInitProgressOpenPoint> datasdkChatPointInstances = DataOpenPointManager.getInstance().getInitProgressOpenPointInstance();
    // Each open point is called in its own try and any Throwable is only logged, so one failing
    // open point stops neither the others nor the unInit.
    if (datasdkChatPointInstances.size() > 0) {
      for (IInitProgressOpenPoint datasdkChatPoint : datasdkChatPointInstances) {
        try {
          datasdkChatPoint.onUnInit(identifier);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          MsgLog.e("im_chain_init",
              "AliSdkInitManager#callBackUnInitOpenPoint: callBackUnInitOpenPoint error" + throwable);
        }
      }
    }
  }

  /**
   * 获取channel
   */
  private List<String> getInitChannelList(final String identifier) {
    return ChannelHelper.getInstance()
        .getInitChannelList(identifier);
  }

  /**
   * 自动拿到相应的 服务 MessageChannelInitializer
   */
  private MessageChannelInitializer getInitService(String identifier, String channelIdentifier) {
    return SdkInitContainer.getInstance()
        .get(MessageChannelInitializer.class, identifier, channelIdentifier);
  }

  /**
   * 分发接收消息
   */
  private void startReceiveMessage(String identifier, List<String> channelIdentifierList) {
    // The no-login identity never starts receiving messages, although its channels and services
    // have been set up.
    if (TextUtils.equals(identifier, "default_identity_no_login")) {
      return;
    }
    // Iterates the same list that initChannel used, after all services exist.
    for (String channelIdentifier : channelIdentifierList) {
      MessageChannelInitializer channelInitializer = getInitService(identifier, channelIdentifier);
      channelInitializer.startReceiveMessage();
    }
  }

  /**
   * 通知初始化进度开放点 服务注入完成
   */
  private void callBackInitProgressOpenPoint(String identifier) {
    List<IInitProgressOpenPoint> datasdkChatPointInstances = DataOpenPointManager
        .getInstance().getInitProgressOpenPointInstance();
    if (datasdkChatPointInstances.size() > 0) {
      // Errors from one open point are logged, the remaining ones still run, and initSDK continues
      // regardless.
      for (IInitProgressOpenPoint datasdkChatPoint : datasdkChatPointInstances) {
        try {
          datasdkChatPoint.onSDKServiceInjectAfter(identifier);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          MsgLog.e("im_chain_init",
              "AliSdkInitManager#callBackInitProgressOpenPoint: callBackInitProgressOpenPoint error"
                  + throwable);
        }
      }
    }
  }

  /**
   * Installs a link monitor for this identifier. Each of its methods fetches the PelviRen instance
   * for the same identifier on every call and forwards to it.
   */
  private void initUserConfig(final String identifier) {
    UserConfigManger.getInstance(identifier)
        .setPelviRenProvider(new ILinkMonitorProvider() {

          @Override
          public String addStartNode(String nodeName, Map<String, Object> dims,
              CountInfo countInfo) {
            return PelviRen.getInstance(identifier).startTrace(nodeName, dims, countInfo);
          }

          @Override
          public String addStartNodeIfNotExist(String nodeName, Map<String, Object> dims,
              CountInfo countInfo) {
            return PelviRen.getInstance(identifier).getOrStartTrace(nodeName, dims, countInfo);
          }

          @Override
          public void addCompleteNode(String nodeName) {
            PelviRen pelviRen = PelviRen.getInstance(identifier);
            // An empty node name is logged and ignored.
            if (TextUtils.isEmpty(nodeName)) {
              MessageLog.e("PelviRenManager", "addCompleteNode traceId is null  ");
              return;
            }
            // The trace entry is removed from the shared map whether or not it ended in error; an
            // error state is only logged.
            ConcurrentHashMap traces = pelviRen.traces;
            PelviRenInfo monitorInfo = (PelviRenInfo) traces.get(nodeName);
            if (monitorInfo == null) {
              MessageLog.e("PelviRenManager", "addErrorInfo monitorInfo is null  " + nodeName);
              return;
            }
            traces.remove(nodeName);
            if (TextUtils.equals(monitorInfo.state, "error")) {
              MessageLog.e("PelviRenManager", " addCompleteNode  link  is error" + monitorInfo);
            }
          }

          @Override
          public void addNodeExtInfo(String nodeName, Map<String, Object> dims) {
            PelviRen pelviRen = PelviRen.getInstance(identifier);
            pelviRen.addDimensions(nodeName, dims);
          }

          @Override
          public void addMonitorError(String nodeName, MonitorErrorInfo errorBuilder) {
            PelviRen pelviRen = PelviRen.getInstance(identifier);
            pelviRen.addErrorInfo(errorBuilder, nodeName);
          }

          @Override
          public void monitorError(MonitorErrorInfo errorInfo, String nodeName) {
            PelviRen pelviRen = PelviRen.getInstance(identifier);
            pelviRen.reportError(errorInfo, nodeName);
          }
        });
  }

  /**
   * 设置初始化成功
   */
  private void setInitSuccessState(String identifier) {

    // A logged-in account is announced to the login listener before the init state is written.
    IAccount account = AccountContainer.getInstance().getAccount(identifier);

    // 如果已登录，通知登录成功
    if (account != null && account.isLogin(identifier, "im_cc")) {
      ILoginListener loginListener = GlobalContainer.getInstance().get(ILoginListener.class);
      if (loginListener != null) {
        loginListener.onLoginSuccess("00006", identifier);
      }
    }

    // Example: "default_identity_no_login" gives 1, any other non-empty identifier gives 2, and an
    // empty one gives -1. setInitState ignores empty identifiers, so nothing is stored in that
    // last case.
    String initState;
    if (TextUtils.equals(identifier, "default_identity_no_login")) {
      initState = "1";
    } else if (!TextUtils.isEmpty(identifier)) {
      initState = "2";
    } else {
      initState = "-1";
    }

    InitSateManager.getInstance()
        .setInitState(identifier, initState);

    IInitListener initListener = GlobalContainer.getInstance().get(IInitListener.class);
    if (initListener != null) {
      initListener.setInitStatus(identifier, initState);
      // initState holds one of the literals assigned above, so this branch runs in the state-2
      // case; the no-login identity gets only setInitStatus.
      if (initState == "2") {
        initListener.onInitSuccess(identifier);
      }
    }
  }

  /**
   * 检测是否要取消初始化
   */
  private void checkAndSetSuccessInitState(String identifier) {
    // State 3 means unInit arrived while initSDK was running. Example: initSDK sets 4 and a
    // concurrent unInit changes it to 3. Here it is set to 2, so unInit passes its state-2 check,
    // tears everything down and ends at -1.
    if (TextUtils
        .equals(InitSateManager.getInstance().getInitState(identifier), "3")) {
      MsgLog.i("im_chain_init",
          "AliSdkInitManager#checkAndSetSuccessInitState: start is interrupt unit");
      InitSateManager.getInstance().setInitState(identifier, "2");
      unInit(identifier);
    } else {
      setInitSuccessState(identifier);
    }
  }

}
