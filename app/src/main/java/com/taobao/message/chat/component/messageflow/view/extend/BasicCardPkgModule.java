/*
 * Registers the basic chat card package through static calls. delayInit gives each of three
 * business types its own action service under the current account identifier, then binds action
 * parsers by name. injectDependencies maps message type codes to view converters, adds chat
 * feature extensions and installs a rule that picks a flow item component name for each message.
 * initPreLoadProcessor maps type codes to resource preload processors. The parser, service and
 * converter registries are singletons or static entry points shared by all callers, so repeated
 * calls can add to or replace earlier registrations.
 */
package com.taobao.message.chat.component.messageflow.view.extend;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.chat.component.group.util.convert.GroupMessageViewConverter;
import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.message.ComponentMapping;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.chat.component.messageflow.view.extend.compat.BizChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.coupon.CouponMessageConvert;
import com.taobao.message.chat.component.messageflow.view.extend.custom.CustomMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.CustomMsgHandler;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHint;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoVoiceChatHint;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.GroupDianamicXMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsFocusMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsImageProcessor;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.goods.UrlGoodsMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DXCompatAdvMessageConvert;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.WeexMessageConverter;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.feature.JSFeature;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionRuleManager;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.EventNode;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.Image;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.Mtop;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.Multiaction;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.SKU;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.UIWidget;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.UT;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.Video;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.Weex;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.h5_2;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.p2pconversation;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.p2sconversation;
import com.taobao.message.chat.message.image.ImageAndVideoMessageResProcessor;
import com.taobao.message.chat.message.text.TextMessageConverter;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.ui.precompile.BasicCardPkgExportCRegister;
import com.taobao.messagesdkwrapper.messagesdk.group.model.ContentType;

import java.util.Arrays;

@ModuleTag(name = "com.taobao.message.ui.precompile.BasicCardPkg")
public class BasicCardPkgModule {
  /**
   * Reads the account identifier once and reuses it, so all three business types register under
   * the same account and differ only by business type. The action parsers are then bound under
   * names alone, with no account or business key.
   */
  public static void delayInit(){
    String accountType = TaoIdentifierProvider.getIdentifier();
    //初始化具体业务的替换卡片
    initSyriBex(accountType,"im_cc");
    initSyriBex(accountType,"im_bc");
    initSyriBex(accountType,"imba");

    initDefaultActionRule();

  }

    @Deprecated
  public static void initDefaultActionRule() {
    if(!ActionRuleManager.getInstance().containsAction("p2sconversation")){
      ActionRuleManager.getInstance().bindActionParser("p2sconversation", new p2sconversation());
    }

    // Unlike the other names, p2pconversation is bound without a containsAction check, so every
    // call installs a new p2pconversation instance under that name.
    ActionRuleManager.getInstance().bindActionParser("p2pconversation", new p2pconversation());
    if(!ActionRuleManager.getInstance().containsAction("multiaction")){
      ActionRuleManager.getInstance().bindActionParser("multiaction", new Multiaction());
    }
    if(!ActionRuleManager.getInstance().containsAction("uiwidget")){
      ActionRuleManager.getInstance().bindActionParser("uiwidget", new UIWidget());
    }
    if(!ActionRuleManager.getInstance().containsAction("ut")){
      ActionRuleManager.getInstance().bindActionParser("ut", new UT());
    }
    if(!ActionRuleManager.getInstance().containsAction("weex")){
      ActionRuleManager.getInstance().bindActionParser("weex", new Weex());
    }
    if(!ActionRuleManager.getInstance().containsAction("mtop")){
      ActionRuleManager.getInstance().bindActionParser("mtop", new Mtop());
    }
    if(!ActionRuleManager.getInstance().containsAction("video")){
      ActionRuleManager.getInstance().bindActionParser("video", new Video());
    }
    if(!ActionRuleManager.getInstance().containsAction("image")){
      ActionRuleManager.getInstance().bindActionParser("image", new Image());
    }
    if(!ActionRuleManager.getInstance().containsAction("sku")){
      ActionRuleManager.getInstance().bindActionParser("sku", new SKU());
    }
    if(!ActionRuleManager.getInstance().containsAction("h5")){
      // The name h5 is bound to an h5_2 instance.
      ActionRuleManager.getInstance().bindActionParser("h5", new h5_2());
    }
    if(!ActionRuleManager.getInstance().containsAction("eventNode")){
      ActionRuleManager.getInstance().bindActionParser("eventNode", new EventNode());
    }
  }

  @Deprecated
  public static void initSyriBex(String accountType, String bizType) {
    if(DelayInitContainer.getInstance().getWithoutInit(IWXActionService.class, accountType, bizType) == null) {
      DelayInitContainer.getInstance().register(IWXActionService.class, accountType, bizType,
          new WXActionService(accountType, bizType));
    }
  }

  /**
   * One ImageAndVideoMessageResProcessor instance serves both type keys "65" and "64", and one
   * ShareGoodsImageProcessor serves both "111" and "101". Keys are strings, so String.valueOf(65)
   * gives "65". Codes 111 and 101 are also the ones given goods converters in registerMessage.
   */
  public static void initPreLoadProcessor() {
    ImageAndVideoMessageResProcessor imageAndVideoMessageResProcessor = new ImageAndVideoMessageResProcessor();
    MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(65));
    MessageResProcessorManager.getInstance().putProcessor(imageAndVideoMessageResProcessor, String.valueOf(64));
    ShareGoodsImageProcessor shareGoodsImageProcessor = new ShareGoodsImageProcessor();
    MessageResProcessorManager.getInstance().putProcessor(shareGoodsImageProcessor, "111");
    MessageResProcessorManager.getInstance().putProcessor(shareGoodsImageProcessor, "101");
  }

  /**
   * Runs the precompiled export registration first, then the message converters, then the feature
   * extensions. JSFeature is created twice, so the chat list and the official list each hold their
   * own instance.
   */
  public static void injectDependencies() {
    BasicCardPkgExportCRegister.register();
    registerMessage();
    //添加feature扩展
    ComponentExtensionManager.instance().addExtension(new BizChatUTFeature());
    GlobalCustomFacade.getInstance().addChatExtension(new WxActionSpanClickFeature());
      GlobalCustomFacade.getInstance().addChatExtension(new JSFeature());
      GlobalCustomFacade.getInstance().addOfficialExtension(new JSFeature());
  }

  private static void registerMessage() {
    // 注册消息转换
    MessageViewConverter.configMessage(115, new CouponMessageConvert());
    // Type 109 goes to CustomMessageConverter. Its flow item name is chosen later by the rule at
    // the end of this method, based on the content class.
    MessageViewConverter.configMessage(109, new CustomMessageConverter());
    MessageViewConverter.configMessage(129, new DynamicMessageConverter());
    MessageViewConverter.configMessage(111, new ShareGoodsMessageConverter());
    MessageViewConverter.configMessage(118, new GoodsFocusMessageConverter());
    // Type 101 gets a list of two converters instead of a single one, with
    // UrlGoodsMessageConverter placed ahead of TextMessageConverter.
    MessageViewConverter.configMessage(101, Arrays.asList(new ITypeMessageConverter[]{
      new UrlGoodsMessageConverter(), new TextMessageConverter()
    }));
    // 注册群消息转换
    GroupMessageViewConverter
        .registerConverter(ContentType.DXCard, new GroupDianamicXMessageConverter());

    // 注册原生模版消息转换
    MessageViewConverter.configMessage(503, new TemplateMessageConverter());

    //消息中心消息类型
    MessageViewConverter.configMessage(110, new WeexMessageConverter());
    // Types 110 and 141 each get their own WeexMessageConverter instance and do not share one.
    MessageViewConverter.configMessage(141, new WeexMessageConverter());

    //消息中心兼容
    MessageViewConverter.addAdvConverter(new DXCompatAdvMessageConvert());

    // Supplies the naming rule as an anonymous listener. It reads only msgType and the class of
    // content, and it keeps no state between calls.
    ComponentMapping.configComponentMapping(new IGetItemNameListener(){

      @Override
      public String getItemName(MessageVO msg) {
          // The type checks for 129, 503 and 118 run before the MergeForward content check. For
          // example, a type 118 message whose content is a MergeForward still returns the goods
          // item name. Only other types reach the merge-forward name.
          int type = msg.msgType;
          if(type == 129){
            return "component.message.flowItem.dynamic";
          }else if(type == 503){
            return "component.message.flowItem.template";
          }else if(type == 118){
            return "component.message.flowItem.goods";
          }else if(msg.content instanceof MergeForward){
            return "component.message.flowItem.mergeForwardMessage";
          }
        // A type 109 message whose content is a MergeForward has already returned above, so this
        // block only sees other content classes.
        if(type == 109){
          if(msg.content instanceof VideoVoiceChatHint){
            VideoVoiceChatHint contentVO = (VideoVoiceChatHint) msg.content;
            // Both hint branches pass the whole message plus the hint's custom extension type, so
            // CustomMsgHandler picks the name from that extension type.
            return CustomMsgHandler.getItemName(msg, contentVO.getCustomMsgExtType());
          }else if(msg.content instanceof LastViewHint) {
            LastViewHint contentVO = (LastViewHint) msg.content;
            return CustomMsgHandler.getItemName(msg, contentVO.getCustomMsgExtType());
          }
        }
          // Returned for any type this rule does not cover, and for a type 109 message whose
          // content is neither hint class.
          return null;
      }
    });
  }
}
