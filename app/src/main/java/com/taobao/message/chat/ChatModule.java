/*
 * Wires the chat UI into shared registries. injectDependencies must run first: it keeps the config
 * and registers components, action bridges, action indexes, an expression engine, layout plugins
 * and default messages. initModule then checks that config and adds per-channel view configs for
 * one identifier. The deprecated init methods register sync, unit center, expression and video
 * services in DelayInitContainer, and each skips its work when its service is already there.
 * preloadMessageRes registers the resource preloading processors, and getNotifacationFacade
 * creates the notification facade on first use.
 */
package com.taobao.message.chat;

import com.taobao.message.chat.api.INotifacationFacade;
import com.taobao.message.chat.component.chat.ChatLayerActionBridge;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldcompat.ImbaExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.ExpressionService;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider;
import com.taobao.message.chat.component.messageflow.menuitem.report.ReportMenuPlugin;
import com.taobao.message.chat.component.messageflow.preload.MessageDpProviderManager;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.chat.component.messageflow.preload.processor.HeadDecorateMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.HeadMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageReadUnreadProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.MessageViewPreInflateProcessor;
import com.taobao.message.chat.config.BCMessageViewConfigAdapter;
import com.taobao.message.chat.config.CCMessageViewConfigAdapter;
import com.taobao.message.chat.config.MessageViewConfigAdapter;
import com.taobao.message.chat.dojo.ChatComfrmInitialize;
import com.taobao.message.chat.facade.ChatInitConfigInfo;
import com.taobao.message.chat.facade.NotifacationFacadeImpl;
import com.taobao.message.chat.message.MessageRegisterHelper;
import com.taobao.message.chat.message.image.ImageAndVideoMessageResProcessor;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.chat.precompile.MessageChatActionIndex;
import com.taobao.message.chat.precompile.MessageChatExportCRegister;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.layout.LayoutManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.expression.WVUCExpression;
import com.taobao.message.container.dynamic.layout.absolute.MDCAbsoluteLayout;
import com.taobao.message.container.dynamic.layout.flexbox.MDCFlexboxLayout;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterActionIndex;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterExportCRegister;
import com.taobao.message.container.ui.component.background.BackgroundActionBridge;
import com.taobao.message.container.ui.component.header.HeaderActionBridge;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.StringUtils;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.unit.center.mdc.UnitCenterServiceV2;
import com.taobao.unit.center.sync.LayoutSyncManager;
import com.taobao.unit.center.sync.TemplateSyncManagerV2;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

/**
 * Description: Message chat ui module
 */
@ModuleTag(name = "com.taobao.message.chat.precompile.MessageChat")
public class ChatModule {

  /**
   * Set only by injectDependencies. initModule reads it solely to confirm that injection already
   * happened.
   */
  private static ChatInitConfigInfo sConfig;

  /**
   * Has no guard of its own, so a second call registers every item again. The report menu plugin
   * is registered as a class in ClassPool. The chat layer, background and navigation bar get their
   * action bridge instances under fixed component keys. The "wvuc" engine is registered as a
   * class, and the layouts as instances.
   */
  public static void injectDependencies(ChatInitConfigInfo config){
    sConfig = config;
    MessageChatExportCRegister.register();
    ClassPool.instance().put("component.message.menuitem.report", ReportMenuPlugin.class);
    ActionManager.instance().registerComponentActionBridge("layer.message.chat.chat", new ChatLayerActionBridge());
    MDCUIAdapterExportCRegister.register();
    ActionManager.instance().addIndex(new MessageChatActionIndex());
    ActionManager.instance().addIndex(new MDCUIAdapterActionIndex());
    ActionManager.instance().registerComponentActionBridge("component.key.base.bg", new BackgroundActionBridge());
    ActionManager.instance().registerComponentActionBridge("component.key.base.naviBar", new HeaderActionBridge());
    ExpressionManager.instance().registerExpressionEngine("wvuc", WVUCExpression.class);
    LayoutManager.instance().registerLayoutPlugin("absolute", new MDCAbsoluteLayout());
    LayoutManager.instance().registerLayoutPlugin("flexbox", new MDCFlexboxLayout());
    MessageRegisterHelper.registerDefault();
  }

  @Deprecated
  public static void delayInit(String identifier){
    // Registers the three sync and unit center services first, then the expression services for
    // the im_cc, im_bc and imba channels, using the identifier as the component. Each step checks
    // for an existing registration itself.
    initLayoutSync();
    ChatModule.initUnitCenter();
    initTemplateSync();
    initExpression(identifier, "im_cc");
    initExpression(identifier, "im_bc");
    initExpression(identifier, "imba");
  }

  @Deprecated
  public static void initModule(String identifier){
    // Fails fast when injectDependencies has not run, before any view config is registered.
    if (sConfig == null) {
      throw new RuntimeException("please check ChatInitConfigInfo.injectDependencies.");
    }
    //初始化ViewConfig，区分BC、CC、IMBA不同场景
    initViewConfig(identifier);
    ChatComfrmInitialize.init(identifier);
  }

  @Deprecated
  public static void initShortVideo(String component, String channel) {
    // Acts only for the "im_bc" channel and only when this component has no video service yet, so
    // any other channel, or a repeat call, registers nothing.
    if(DelayInitContainer.getInstance().getWithoutInit(IVideoService.class, component, "im_bc") == null
        && StringUtils.equals("im_bc", channel)) {
      DelayInitContainer.getInstance().register(IVideoService.class, component, "im_bc", new IVideoService() {
        @Override
        public String getScene(String identifier, String channelType) {
          // Gives the same scene for every identifier and channel type.
          return "tb_message_bc";
        }
      });
    }
  }

  /**
   * 初始化各自场景表情
   */
  @Deprecated
  public static void initExpression(String component, String channel) {
    // At most one branch runs, chosen by the channel string. Each branch also needs ChannelHelper
    // to report that channel as initialised and no service registered yet. For example, channel
    // "im_cc" with isInitCc false registers nothing. init runs before register, so a lookup gets
    // an instance that is already initialised.
    if(ChannelHelper.getInstance().isInitBc()
        && DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, component, "im_bc") == null
        && StringUtils.equals("im_bc", channel) ) {
      ExpressionService expressionService = new ExpressionService(component, "im_bc");
      expressionService.init();
      DelayInitContainer.getInstance().register(IExpressionService.class, component, "im_bc", expressionService);
    } else if(ChannelHelper.getInstance().isInitCc()
        && DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, component, "im_cc") == null
        && StringUtils.equals("im_cc", channel) ) {
      ExpressionService expressionService = new ExpressionService(component, "im_cc");
      expressionService.init();
      DelayInitContainer.getInstance().register(IExpressionService.class, component, "im_cc", expressionService);
    } else if(ChannelHelper.getInstance().isInitImba()
        && DelayInitContainer.getInstance().getWithoutInit(IExpressionService.class, component, "imba") == null
        && StringUtils.equals("imba", channel) ) {
      // The imba channel uses a separate implementation that is built from the component alone.
      ImbaExpressionService imbaExpressionService = new ImbaExpressionService(component);
      imbaExpressionService.init();
      DelayInitContainer.getInstance().register(IExpressionService.class, component, "imba", imbaExpressionService);
    }
  }

  /**
   * 注册模版中心服务
   */
  @Deprecated
  public static void initTemplateSync() {
    if(DelayInitContainer.getInstance().getWithoutInit(ITemplateSyncService.class) != null) {//防止重复初始化
      return;
    }
    // Registers the shared TemplateSyncManagerV2 singleton rather than a new instance.
    DelayInitContainer.getInstance().register(ITemplateSyncService.class, TemplateSyncManagerV2.Companion.getInstance());
  }

  /**
   * 注册组件化服务
   */
  @Deprecated
  public static void initUnitCenter(){
    if(DelayInitContainer.getInstance().getWithoutInit(IUnitCenterService.class) != null) {//防止重复初始化
      return;
    }
    // The same singleton is registered and then given a lambda that forwards component and
    // business key lookups to ConfigCenterManager.
    DelayInitContainer.getInstance().register(IUnitCenterService.class, UnitCenterServiceV2.getInstance());
    UnitCenterServiceV2.getInstance().setUnitCenterOrangeConfig(
        (component, businessKey) -> ConfigCenterManager.getBusinessConfig(component, businessKey));
  }

  @Deprecated
  public static void initLayoutSync(){
    if(DelayInitContainer.getInstance().getWithoutInit(ILayoutSyncService.class) != null) {//防止重复初始化
      return;
    }
    // Registers the shared LayoutSyncManager singleton, guarded like the other sync services.
    DelayInitContainer.getInstance().register(ILayoutSyncService.class, LayoutSyncManager.Companion.getInstance());
  }

  /**
   * 初始化各场景ViewConfig
   */
  private static void initViewConfig(String identifier) {
    // One adapter per channel for the same identifier: BC and CC get dedicated adapters, and imba
    // uses the base MessageViewConfigAdapter. Nothing checks for earlier registrations.
    GlobalContainer.getInstance().register(IMessageViewConfigService.class, identifier, "im_bc", new BCMessageViewConfigAdapter(identifier, "im_bc"));
    GlobalContainer.getInstance().register(IMessageViewConfigService.class, identifier, "im_cc", new CCMessageViewConfigAdapter(identifier, "im_cc"));
    GlobalContainer.getInstance().register(IMessageViewConfigService.class, identifier, "imba", new MessageViewConfigAdapter(identifier, "imba"));
  }

  /**
   * 预注册消息资源服务
   */
  public static void preloadMessageRes(String identifier) {
    // The DP provider is bound to this identifier, while the preload provider is the process-wide
    // MessageResProcessorManager singleton.
    GlobalContainer.getInstance().register(IMessageDpProvider.class, identifier, "", new MessageDpProviderManager(identifier));
    GlobalContainer.getInstance().register(IMessageResPreLoadProvider.class, MessageResProcessorManager.getInstance());
    // Both avatar processors are put under the same "avatorProcessor" key.
    MessageResProcessorManager.getInstance().putProcessor(new HeadMessageResProcessor(), "avatorProcessor");
    MessageResProcessorManager.getInstance().putProcessor(new HeadDecorateMessageResProcessor(), "avatorProcessor");
    // A single image and video processor instance is shared across keys "102", "105" and "103".
    ImageAndVideoMessageResProcessor imageAndVideoMessageResProcessor = new ImageAndVideoMessageResProcessor();
    MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(102));
    MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(105));
    MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(103));
    MessageViewPreInflateProcessor pageItemInteractiveProcessor = MessageViewPreInflateProcessor.getInstance();
    // The pre-inflate and read/unread processors are added without a key. The read/unread
    // processor is built per identifier.
    MessageResProcessorManager.getInstance().putProcessor(pageItemInteractiveProcessor);
    MessageReadUnreadProcessor messageReadUnreadKeyProcessor = new MessageReadUnreadProcessor(identifier);
    MessageResProcessorManager.getInstance().putProcessor(messageReadUnreadKeyProcessor);
  }

  public static INotifacationFacade getNotifacationFacade(String identifier) {
    // Check and register happen under the class lock, so concurrent first calls create only one
    // facade. The final read happens outside the lock.
    synchronized (ChatModule.class) {
      if (null == GlobalContainer.getInstance().get(INotifacationFacade.class)) {
        GlobalContainer.getInstance().register(INotifacationFacade.class, new NotifacationFacadeImpl());
      }
    }
    return GlobalContainer.getInstance().get(INotifacationFacade.class);
  }
}
