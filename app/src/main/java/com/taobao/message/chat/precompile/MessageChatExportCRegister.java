/*
 * Wires the chat module into the dynamic container. register() maps component and layer names, the
 * kind listed in page config layers, to their classes in the shared ClassPool. It then adds one
 * new instance of each chat feature to ComponentExtensionManager. preload() asks ClassPool to
 * preload a subset of those names with the application context. Every name it passes is one that
 * register() maps, while menu item plugins and the more-options component are left out.
 * Single-chat and group-chat variants are registered side by side, so a config can switch between
 * them by name alone, as GroupChatActivity does when it rewrites the chat layer into the group
 * layer.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.chat.notify.NewMsgNotifyFeature;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.NavPanelUrlFeature;
import com.taobao.message.chat.component.chatinput.feature.draft.DraftFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.DisableExpressionFeature;
import com.taobao.message.chat.component.composeinput.ExpressionFeature;
import com.taobao.message.chat.component.composeinput.dynamic.DynamicInputFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.group.GroupChatComponent;
import com.taobao.message.chat.component.group.GroupChatLayer;
import com.taobao.message.chat.component.group.component.GroupMessageFlowComponent;
import com.taobao.message.chat.component.group.feature.input.GroupInputComponent;
import com.taobao.message.chat.component.group.feature.input.GroupInputFeature;
import com.taobao.message.chat.component.group.feature.input.media.GroupMediaClickFeature;
import com.taobao.message.chat.component.group.feature.menu.GroupDeleteMenuPlugin;
import com.taobao.message.chat.component.group.feature.menu.GroupMessageFlowMenuFeature;
import com.taobao.message.chat.component.group.feature.menu.GroupRevokeMenuPlugin;
import com.taobao.message.chat.component.group.feature.menu.GroupTimeMenuPlugin;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.MessageFlowMenuFeature;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.messageflow.message.CCReadUnreadFeature;
import com.taobao.message.chat.component.messageflow.message.LostCursorDialogFeature;
import com.taobao.message.chat.component.messageflow.message.ResendDialogFeature;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.facade.CommonExtraFeatureSet;
import com.taobao.message.chat.facade.IMFeatureSet;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.chat.message.image.MediaClickFeature;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.text.spanclick.ChatSpanClickFeature;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.chat.message.video.VideoSendFeature;
import com.taobao.message.chat.track.ChatUTFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

public class MessageChatExportCRegister {
  /**
   * Names are grouped by prefix: component.message.chat.* for chat parts,
   * component.message.menuitem.* for menu item plugins, component.message.flowItem.* for
   * per-message views and layer.* for whole page layers. None of the menu item names here overlap
   * the four in InteractiveExportCRegister, so the order in which the two registers run does not
   * decide which class a name gets.
   */
  public static void register() {
    ClassPool.instance().put("component.message.chat.expression", ExpressionComponent.class);
    // The chat MessageFlowWithInput name maps to ChatComponent, and its group counterpart below
    // maps to GroupChatComponent.
    ClassPool.instance().put("component.message.chat.MessageFlowWithInput", ChatComponent.class);
    ClassPool.instance().put("component.message.chat.audioRecord", AudioRecordComponent.class);
    ClassPool.instance().put("component.message.menuitem.time", TimeMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.revoke", RevokeMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.forward", ForwardMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.delete", DeleteMenuPlugin.class);
    ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
    ClassPool.instance().put("component.message.chat.recentImage", RecentImageComponent.class);
    // This is the layer name that GroupChatActivity's convertLiteLayer looks for. It renames this
    // layer to layer.message.chat.grouplayer, registered below as GroupChatLayer.
    ClassPool.instance().put("layer.message.chat.chat", ChatLayer.class);
    // Group variants of the message flow, the flow-with-input component and the input use
    // component.message.group.* names that parallel the chat ones above.
    ClassPool.instance().put("component.message.group.flow", GroupMessageFlowComponent.class);
    ClassPool.instance().put("component.message.group.MessageFlowWithInput", GroupChatComponent.class);
    ClassPool.instance().put("component.message.group.input", GroupInputComponent.class);
    // Group menu plugins use the component.group.menuitem.* prefix. They are registered alongside
    // the component.message.menuitem delete, time and revoke plugins above, not in place of them.
    ClassPool.instance().put("component.group.menuitem.delete", GroupDeleteMenuPlugin.class);
    ClassPool.instance().put("component.group.menuitem.time", GroupTimeMenuPlugin.class);
    ClassPool.instance().put("component.group.menuitem.revoke", GroupRevokeMenuPlugin.class);
    ClassPool.instance().put("layer.message.chat.grouplayer", GroupChatLayer.class);
    ClassPool.instance().put("component.message.menuitem.textquote", TextQuoteMenuPlugin.class);
    ClassPool.instance().put("component.message.chat.input", InputComponent.class);
    ClassPool.instance().put("component.message.chat.audioFloat", AudioFloatOpenComponent.class);
    ClassPool.instance().put("component.message.category.conversation2", DXConversationComponentItem.class);
    ClassPool.instance().put("component.message.chat.MessageMoreOptions", MPMessageMoreOptionsComponent.class);
    // Each flowItem name maps to the view class for one kind of message. Eight are registered in
    // total: loading, image, degrade, text, quoteText, audio, video and system.
    ClassPool.instance().put("component.message.flowItem.loading", LoadingMessageView.class);
    ClassPool.instance().put("component.message.flowItem.image", ImageMessageView.class);

    // 图片添加到表情
    ClassPool.instance().put("component.message.menuitem.addexpression", AddExpressionMenuPlugin.class);

    ClassPool.instance().put("component.message.flowItem.degrade", DegradeMessageView.class);
    ClassPool.instance().put("component.message.flowItem.text", TextMessageView.class);
    ClassPool.instance().put("component.message.flowItem.quoteText",QuoteTextMessageView.class);

    // The text copy and audio-to-text plugins share the component.message.menuitem prefix with the
    // time, revoke, forward and delete plugins above.
    ClassPool.instance().put("component.message.menuitem.textcopy", TextCopyMenuPlugin.class);
    ClassPool.instance().put("component.message.menuitem.audioturntext", AudioTurnTextMenuPlugin.class);


    ClassPool.instance().put("component.message.flowItem.audio", AudioMessageView.class);
    ClassPool.instance().put("component.message.flowItem.video", VideoMessageView.class);

    ClassPool.instance().put("component.message.flowItem.system", SystemMessageView.class);

    {
      // Every call to register() creates fresh feature instances, one per class listed, and hands
      // them to ComponentExtensionManager in the order written here.
      ExpressionFeature feature = new ExpressionFeature();
      ComponentExtensionManager.instance().addExtension(feature);
      DynamicInputFeature feature2 = new DynamicInputFeature();
      ComponentExtensionManager.instance().addExtension(feature2);
      DisableExpressionFeature feature3 = new DisableExpressionFeature();
      ComponentExtensionManager.instance().addExtension(feature3);
      MessageFlowMenuFeature feature4 = new MessageFlowMenuFeature();
      ComponentExtensionManager.instance().addExtension(feature4);
      CCReadUnreadFeature feature5 = new CCReadUnreadFeature();
      ComponentExtensionManager.instance().addExtension(feature5);
      LostCursorDialogFeature lostCursorDialogFeature = new LostCursorDialogFeature();
      ComponentExtensionManager.instance().addExtension(lostCursorDialogFeature);
      ResendDialogFeature resendDialogFeature = new ResendDialogFeature();
      ComponentExtensionManager.instance().addExtension(resendDialogFeature);
      TitleEventHandlerFeature titleEventHandlerFeature = new TitleEventHandlerFeature();
      ComponentExtensionManager.instance().addExtension(titleEventHandlerFeature);
      NewMsgNotifyFeature newMsgNotifyFeature = new NewMsgNotifyFeature();
      ComponentExtensionManager.instance().addExtension(newMsgNotifyFeature);
      // Group features for media clicks, input and the message flow menu are added next to their
      // single-chat counterparts, such as MediaClickFeature and MessageFlowMenuFeature, rather
      // than in place of them.
      GroupMediaClickFeature groupMediaClickFeature = new GroupMediaClickFeature();
      ComponentExtensionManager.instance().addExtension(groupMediaClickFeature);
      GroupInputFeature groupInputFeature = new GroupInputFeature();
      ComponentExtensionManager.instance().addExtension(groupInputFeature);
      GroupMessageFlowMenuFeature groupMessageFlowMenuFeature = new GroupMessageFlowMenuFeature();
      ComponentExtensionManager.instance().addExtension(groupMessageFlowMenuFeature);

      QuoteFeature quoteFeature = new QuoteFeature();
      ComponentExtensionManager.instance().addExtension(quoteFeature);
      NavPanelUrlFeature navPanelUrlFeature = new NavPanelUrlFeature();
      ComponentExtensionManager.instance().addExtension(navPanelUrlFeature);
      DraftFeature draftFeature = new DraftFeature();
      ComponentExtensionManager.instance().addExtension(draftFeature);

      ChatUTFeature miscFeature = new ChatUTFeature();
      ComponentExtensionManager.instance().addExtension(miscFeature);
      // IMFeatureSet and CommonExtraFeatureSet go through the same addExtension call as the single
      // features around them.
      IMFeatureSet imFeatureSet = new IMFeatureSet();
      ComponentExtensionManager.instance().addExtension(imFeatureSet);
      CommonExtraFeatureSet commonExtraFeatureSet = new CommonExtraFeatureSet();
      ComponentExtensionManager.instance().addExtension(commonExtraFeatureSet);
      MediaClickFeature mediaClickFeature = new MediaClickFeature();
      ComponentExtensionManager.instance().addExtension(mediaClickFeature);
      ImageSendFeature imageSendFeature = new ImageSendFeature();
      ComponentExtensionManager.instance().addExtension(imageSendFeature);
      ChatSpanClickFeature chatSpanClickFeature = new ChatSpanClickFeature();
      ComponentExtensionManager.instance().addExtension(chatSpanClickFeature);
      VideoSendFeature videoSendFeature = new VideoSendFeature();
      ComponentExtensionManager.instance().addExtension(videoSendFeature);
    }
  }

  /**
   * Uses the application context from Env rather than an activity, so it can run before any chat
   * page exists.
   */
  public static void preload() {
    // Each name preloaded here is one that register() maps in ClassPool.
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.expression");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.MessageFlowWithInput");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioRecord");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.flow");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.recentImage");
    ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.chat");

    // Group counterparts are preloaded alongside the chat ones, so both layer.message.chat.chat
    // and layer.message.chat.grouplayer, together with their flow and input components, are
    // covered.
    ClassPool.instance().preload(Env.getApplication(), "component.message.group.flow");
    ClassPool.instance().preload(Env.getApplication(), "component.message.group.MessageFlowWithInput");
    ClassPool.instance().preload(Env.getApplication(), "component.message.group.input");
    ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.grouplayer");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.input");
    ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioFloat");
    ClassPool.instance().preload(Env.getApplication(), "component.message.category.conversation2");

    // All eight flowItem message views registered above are preloaded. None of the menu item
    // plugins, including addexpression and textcopy, are.
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.loading");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.image");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.degrade");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.text");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.quoteText");

    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.audio");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.video");
    ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.system");
  }
}
