/*
 * Resolves a component name string to the class that the dynamic container should instantiate,
 * overriding the lookup hook of ExportComponentService. The single switch covers chat and group
 * layers, chat and group input and message-flow components, one view per message kind, and
 * long-press menu item plugins for single and group chats. Every returned class implements
 * IComponentized. A name that matches no case yields null rather than an exception, so a new
 * component is unreachable by name until a case for it is added here.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.group.GroupChatComponent;
import com.taobao.message.chat.component.group.GroupChatLayer;
import com.taobao.message.chat.component.group.component.GroupMessageFlowComponent;
import com.taobao.message.chat.component.group.feature.input.GroupInputComponent;
import com.taobao.message.chat.component.group.feature.menu.GroupDeleteMenuPlugin;
import com.taobao.message.chat.component.group.feature.menu.GroupRevokeMenuPlugin;
import com.taobao.message.chat.component.group.feature.menu.GroupTimeMenuPlugin;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class MessageChatExportCService extends ExportComponentService {

    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // The match is exact and case-sensitive: "component.message.chat.Flow" would fall through
        // to null. A null name throws NullPointerException, because switching on a String calls
        // hashCode on it before any case is tried.
        switch (name) {
            // The two layer entries are this one and "layer.message.chat.grouplayer" at the end of
            // the switch; they are separate keys and resolve independently of each other.
            case "layer.message.chat.chat":
                return ChatLayer.class;

            //component
            case "component.message.chat.expression":
                return ExpressionComponent.class;
            // The "MessageFlowWithInput" keys map to the composed chat components, and the plain
            // "flow" and "input" keys map to the standalone parts. So a layout can ask for the
            // combined widget or for each piece, for single chat and for group chat alike.
            case "component.message.chat.MessageFlowWithInput":
                return ChatComponent.class;
            case "component.message.chat.flow":
                return MessageFlowComponent.class;
            // Group variants sit under the "component.message.group" prefix, so
            // "component.message.chat.flow" and "component.message.group.flow" return different
            // classes despite the shared suffix.
            case "component.message.group.flow":
                return GroupMessageFlowComponent.class;
            case "component.message.group.MessageFlowWithInput":
                return GroupChatComponent.class;
            case "component.message.chat.input":
                return InputComponent.class;
            case "component.message.chat.recentImage":
                return RecentImageComponent.class;
            case "component.message.chat.audioRecord":
                return AudioRecordComponent.class;
            case "component.message.chat.audioFloat":
                return AudioFloatOpenComponent.class;
            case "component.message.chat.MessageMoreOptions":
                return MPMessageMoreOptionsComponent.class;
            case "component.message.group.input":
                return GroupInputComponent.class;

            //message view
            case "component.message.flowItem.audio":
                return AudioMessageView.class;
            case "component.message.flowItem.degrade":
                return DegradeMessageView.class;
            case "component.message.flowItem.image":
                return ImageMessageView.class;
            case "component.message.flowItem.loading":
                return LoadingMessageView.class;
            case "component.message.flowItem.text":
                return TextMessageView.class;
            case "component.message.flowItem.system":
                return SystemMessageView.class;
            case "component.message.flowItem.video":
                return VideoMessageView.class;
            case "component.message.flowItem.quoteText":
                return QuoteTextMessageView.class;

            //menu item
            case "component.message.menuitem.audioturntext":
                return AudioTurnTextMenuPlugin.class;
            case "component.message.menuitem.delete":
                return DeleteMenuPlugin.class;
            case "component.message.menuitem.textquote":
                return TextQuoteMenuPlugin.class;
            case "component.message.menuitem.time":
                return TimeMenuPlugin.class;
            case "component.message.menuitem.revoke":
                return RevokeMenuPlugin.class;
            case "component.message.menuitem.textcopy":
                return TextCopyMenuPlugin.class;
            case "component.message.menuitem.addexpression":
                return AddExpressionMenuPlugin.class;
            case "component.message.menuitem.forward":
                return ForwardMenuPlugin.class;

            // The conversation list item is registered here as well, under the key ending in
            // "conversation2".
            case "component.message.category.conversation2":
                return DXConversationComponentItem.class;

            // Group menu items use a separate "component.group.menuitem" prefix.
            // "component.group.menuitem.time" returns GroupTimeMenuPlugin while
            // "component.message.menuitem.time" returns TimeMenuPlugin, so time, delete and revoke
            // each exist in both forms.
            case "component.group.menuitem.time":
                return GroupTimeMenuPlugin.class;
            case "component.group.menuitem.delete":
                return GroupDeleteMenuPlugin.class;
            case "component.group.menuitem.revoke":
                return GroupRevokeMenuPlugin.class;

            //layer
            case "layer.message.chat.grouplayer":
                return GroupChatLayer.class;
            // Callers must handle null as "no class registered under this name".
            default:
                return null;
        }
    }
}
