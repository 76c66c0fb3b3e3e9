/*
 * Builds the table that lets string-named API requests reach Java handler classes: register()
 * hands CallManager's shared instance one name, one integer version and one handler class per
 * exported operation. The names are grouped by prefix into toolAPI, privateAPI, dataAPI, goodsAPI
 * and componentAPI entries, and each handler is passed as a class literal rather than an instance.
 * The entries exist in CallManager only after register() has run, because nothing here runs in a
 * static initializer or constructor.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.feature.api.component.chatlayer.SetExpandStatusCall;
import com.taobao.message.feature.api.component.chatlayer.SetFixedStatusCall;
import com.taobao.message.feature.api.component.chatlayer.SetInitSpaceHeightCall;
import com.taobao.message.feature.api.component.container.ContainerSubscribeCall;
import com.taobao.message.feature.api.component.container.DispatchEventCall;
import com.taobao.message.feature.api.component.container.UpdateHeightCall;
import com.taobao.message.feature.api.component.container.UpdateNextPropertyCall;
import com.taobao.message.feature.api.component.container.UpdateNextUTParamCall;
import com.taobao.message.feature.api.component.container.UpdatePropertyCall;
import com.taobao.message.feature.api.component.container.UpdateSPMCall;
import com.taobao.message.feature.api.component.header.SetBackgroundColorCall;
import com.taobao.message.feature.api.component.header.SetFontColorCall;
import com.taobao.message.feature.api.component.header.SetLeftItemCall;
import com.taobao.message.feature.api.component.header.SetMoreItemCall;
import com.taobao.message.feature.api.component.header.SetRightItemCall;
import com.taobao.message.feature.api.component.header.SetSubTitleCall;
import com.taobao.message.feature.api.component.header.SetTitleCall;
import com.taobao.message.feature.api.component.header.SetVisibleCall;
import com.taobao.message.feature.api.component.input.AddChatInputToolCall;
import com.taobao.message.feature.api.component.input.AddInputHeaderCall;
import com.taobao.message.feature.api.component.input.AskGroupOwnerCall;
import com.taobao.message.feature.api.component.input.ContainsChatInputItemCall;
import com.taobao.message.feature.api.component.input.CoverEditInputCall;
import com.taobao.message.feature.api.component.input.DeleteInputCharCall;
import com.taobao.message.feature.api.component.input.GetInputTextCall;
import com.taobao.message.feature.api.component.input.HideContentAndSoftInputCall;
import com.taobao.message.feature.api.component.input.InputSubscribeCall;
import com.taobao.message.feature.api.component.input.InsertTextAtCursorCall;
import com.taobao.message.feature.api.component.input.RemoveChatInputToolCall;
import com.taobao.message.feature.api.component.input.RemoveInputHeaderCall;
import com.taobao.message.feature.api.component.input.ReplaceContentCall;
import com.taobao.message.feature.api.component.input.RevokeEditCall;
import com.taobao.message.feature.api.component.input.SetInputTextCall;
import com.taobao.message.feature.api.component.input.SetSelectionCall;
import com.taobao.message.feature.api.component.input.ShowContentCall;
import com.taobao.message.feature.api.component.input.ShowExtendPanelCall;
import com.taobao.message.feature.api.component.input.ShowSoftInputCall;
import com.taobao.message.feature.api.component.msgflow.ListRefreshCall;
import com.taobao.message.feature.api.component.msgflow.LocationToMessageWithCodeCall;
import com.taobao.message.feature.api.component.msgflow.MessageReplyCall;
import com.taobao.message.feature.api.component.msgflow.MsgFlowSubscribeCall;
import com.taobao.message.feature.api.component.msgflow.SendMemoryMessageCall;
import com.taobao.message.feature.api.component.msgflow.SetBackgroundCall;
import com.taobao.message.feature.api.data.command.CommandSubscribeCall;
import com.taobao.message.feature.api.data.conversation.ConversationSubscribeCall;
import com.taobao.message.feature.api.data.conversation.DeleteConversationCall;
import com.taobao.message.feature.api.data.conversation.EnterConversationCall;
import com.taobao.message.feature.api.data.conversation.LeaveConversationCall;
import com.taobao.message.feature.api.data.conversation.ListAllConversationCall;
import com.taobao.message.feature.api.data.conversation.ListConversationByCidsCall;
import com.taobao.message.feature.api.data.conversation.ListConversationByTargetsCall;
import com.taobao.message.feature.api.data.conversation.MarkAllConversationReadCall;
import com.taobao.message.feature.api.data.conversation.MarkConversationReadCall;
import com.taobao.message.feature.api.data.conversation.ModifyConversationPositionCall;
import com.taobao.message.feature.api.data.conversation.ModifyConversationRemindCall;
import com.taobao.message.feature.api.data.conversation.UpdateConversationCall;
import com.taobao.message.feature.api.data.pelrito.WeexToPelriToCardCall;
import com.taobao.message.feature.api.data.eventchannel.SendChannelEventCall;
import com.taobao.message.feature.api.data.eventchannel.SubscribeChannelEventCall;
import com.taobao.message.feature.api.data.goods.GetGoodsInfoCall;
import com.taobao.message.feature.api.data.group.DisbandGroupCall;
import com.taobao.message.feature.api.data.group.ExitFromGroupCall;
import com.taobao.message.feature.api.data.group.GetGroupAllMemberCall;
import com.taobao.message.feature.api.data.group.GetGroupMemberWithTargetsCall;
import com.taobao.message.feature.api.data.group.GroupSubscribeCall;
import com.taobao.message.feature.api.data.group.JoinGroupCall;
import com.taobao.message.feature.api.data.group.ListGroupListCall;
import com.taobao.message.feature.api.data.group.UpdateGroupCall;
import com.taobao.message.feature.api.data.group.UpdateGroupMemberCall;
import com.taobao.message.feature.api.data.message.ClearConversationMessageCall;
import com.taobao.message.feature.api.data.message.DeleteMessageWithIdCall;
import com.taobao.message.feature.api.data.message.GetMessageListWithTypeCall;
import com.taobao.message.feature.api.data.message.GetPageMessageListWithTypeCall;
import com.taobao.message.feature.api.data.message.ListMessageByMsgCodeCall;
import com.taobao.message.feature.api.data.message.MessageReceiverDetailListCall;
import com.taobao.message.feature.api.data.message.MessageSubscribeCall;
import com.taobao.message.feature.api.data.message.SendMessageCall;
import com.taobao.message.feature.api.data.message.UpdateMessageCall;
import com.taobao.message.feature.api.data.profile.GetProfileListCall;
import com.taobao.message.feature.api.data.profile.GetSignalProfileCall;
import com.taobao.message.feature.api.data.relation.RelationAddBlackListCall;
import com.taobao.message.feature.api.data.relation.RelationListBlackListCall;
import com.taobao.message.feature.api.data.relation.RelationRemoveBlackListCall;
import com.taobao.message.feature.api.data.relation.RelationSubscribeCall;
import com.taobao.message.feature.api.data.resource.ListResourcesCall;
import com.taobao.message.feature.api.data.search.CancelSearchCall;
import com.taobao.message.feature.api.data.search.SearchCall;
import com.taobao.message.feature.api.data.search.SearchRangeConversationCall;
import com.taobao.message.feature.api.data.topicsubscribe.CancelSubscribeCall;
import com.taobao.message.feature.api.data.topicsubscribe.DoSubscribeCall;
import com.taobao.message.feature.api.data.topicsubscribe.QuerySubscribeCall;
import com.taobao.message.feature.api.inner.VersionCall;
import com.taobao.message.feature.api.tools.AKPopCall;
import com.taobao.message.feature.api.tools.CommitAlertCall;
import com.taobao.message.feature.api.tools.CommitStatCall;
import com.taobao.message.feature.api.tools.DialogCall;
import com.taobao.message.feature.api.tools.GetABCall;
import com.taobao.message.feature.api.tools.GetConfigCall;
import com.taobao.message.feature.api.tools.GetInjectInfoCall;
import com.taobao.message.feature.api.tools.LocalStorageReadCall;
import com.taobao.message.feature.api.tools.LocalStorageWriteCall;
import com.taobao.message.feature.api.tools.NavAppSettingsCall;
import com.taobao.message.feature.api.tools.NavCall;
import com.taobao.message.feature.api.tools.ReadCPMConfigCall;
import com.taobao.message.feature.api.tools.SamplingCall;
import com.taobao.message.feature.api.tools.SelectPicCall;
import com.taobao.message.feature.api.tools.SubscribeCPMConfigCall;
import com.taobao.message.feature.api.tools.UserSettingsReadCall;
import com.taobao.message.feature.api.tools.UserSettingsWriteCall;
import com.taobao.message.feature.api.tools.WangXTriggerCall;
import com.taobao.message.feature.api.tools.WriteCPMConfigCall;
import com.taobao.message.message_open_api.core.CallManager;

/**
 * Holds no state; it only exposes the static register() step, which maps string API names to
 * handler classes in the CallManager singleton.
 */
public class MessageFeatureExportCallService {
    /**
     * Nothing needs to be set up per instance, because all the work happens in the static
     * register() method.
     */
    public MessageFeatureExportCallService() {
    }

    // Registers each exported API name with its version and handler class.
    public static void register() {
        // Tool, private and first data entries, including goodsAPI.goods.getGoodsInfo under its
        // own prefix. The version argument is 1 for most names here, but
        // dataAPI.message.sendMessage and dataAPI.message.updateMessage pass 3 and
        // dataAPI.message.getMessagePageWithType passes 2. Several keys do not echo their class
        // names: toolAPI.configUtils.getEnvInfo goes to GetInjectInfoCall, toolAPI.wangx.sendEvent
        // to WangXTriggerCall and getMessagePageWithType to GetPageMessageListWithTypeCall. The
        // string literal is what gets registered, so renaming a class leaves its exported name
        // unchanged, while editing a string changes the name under which that handler is stored.
        CallManager.getInstance().register("toolAPI.userSettings.read", 1, UserSettingsReadCall.class); CallManager.getInstance().register("toolAPI.configUtils.getConfig", 1, GetConfigCall.class); CallManager.getInstance().register("toolAPI.monitor.commitStat", 1, CommitStatCall.class); CallManager.getInstance().register("toolAPI.configUtils.getABSolutionResult", 1, GetABCall.class); CallManager.getInstance().register("toolAPI.localStorage.read", 1, LocalStorageReadCall.class); CallManager.getInstance().register("toolAPI.localStorage.write", 1, LocalStorageWriteCall.class); CallManager.getInstance().register("toolAPI.alert.dialog", 1, DialogCall.class); CallManager.getInstance().register("toolAPI.userSettings.write", 1, UserSettingsWriteCall.class); CallManager.getInstance().register("toolAPI.pic.select", 1, SelectPicCall.class); CallManager.getInstance().register("toolAPI.navUtils.nav", 1, NavCall.class); CallManager.getInstance().register("toolAPI.configUtils.isSampling", 1, SamplingCall.class); CallManager.getInstance().register("toolAPI.navUtils.appSettings", 1, NavAppSettingsCall.class); CallManager.getInstance().register("toolAPI.config.subscribe", 1, SubscribeCPMConfigCall.class); CallManager.getInstance().register("toolAPI.wangx.sendEvent", 1, WangXTriggerCall.class); CallManager.getInstance().register("toolAPI.configUtils.getEnvInfo", 1, GetInjectInfoCall.class); CallManager.getInstance().register("toolAPI.configUtils.readCPMConfig", 1, ReadCPMConfigCall.class); CallManager.getInstance().register("toolAPI.alert.akpop", 1, AKPopCall.class); CallManager.getInstance().register("toolAPI.configUtils.writeCPMConfig", 1, WriteCPMConfigCall.class); CallManager.getInstance().register("toolAPI.monitor.commitAlert", 1, CommitAlertCall.class); CallManager.getInstance().register("privateAPI.injectDependencies.getVersions", 1, VersionCall.class); CallManager.getInstance().register("dataAPI.conversation.leaveConversation", 1, LeaveConversationCall.class); CallManager.getInstance().register("dataAPI.conversation.modifyConversationPosition", 1, ModifyConversationPositionCall.class); CallManager.getInstance().register("dataAPI.conversation.modifyConversationRemind", 1, ModifyConversationRemindCall.class); CallManager.getInstance().register("dataAPI.conversation.listConversationByTargets", 1, ListConversationByTargetsCall.class); CallManager.getInstance().register("dataAPI.conversation.updateConversations", 1, UpdateConversationCall.class); CallManager.getInstance().register("dataAPI.conversation.listConversationByCids", 1, ListConversationByCidsCall.class); CallManager.getInstance().register("dataAPI.conversation.subscribe", 1, ConversationSubscribeCall.class); CallManager.getInstance().register("dataAPI.conversation.listAllConversation", 1, ListAllConversationCall.class); CallManager.getInstance().register("dataAPI.conversation.deleteConversation", 1, DeleteConversationCall.class); CallManager.getInstance().register("dataAPI.conversation.markConversationRead", 1, MarkConversationReadCall.class); CallManager.getInstance().register("dataAPI.conversation.markAllConversationRead", 1, MarkAllConversationReadCall.class); CallManager.getInstance().register("dataAPI.conversation.enterConversation", 1, EnterConversationCall.class); CallManager.getInstance().register("dataAPI.resource.listResources", 1, ListResourcesCall.class); CallManager.getInstance().register("goodsAPI.goods.getGoodsInfo", 1, GetGoodsInfoCall.class); CallManager.getInstance().register("dataAPI.search.cancelSearch", 1, CancelSearchCall.class); CallManager.getInstance().register("dataAPI.search.search", 1, SearchCall.class); CallManager.getInstance().register("dataAPI.search.searchRangeConversation", 1, SearchRangeConversationCall.class); CallManager.getInstance().register("dataAPI.profile.getSignalProfile", 1, GetSignalProfileCall.class); CallManager.getInstance().register("dataAPI.profile.getProfileList", 1, GetProfileListCall.class); CallManager.getInstance().register("dataAPI.message.sendMessage", 3, SendMessageCall.class); CallManager.getInstance().register("dataAPI.message.listMsgByMsgCode", 1, ListMessageByMsgCodeCall.class); CallManager.getInstance().register("dataAPI.message.subscribe", 1, MessageSubscribeCall.class); CallManager.getInstance().register("dataAPI.message.messageReceiverDetailList", 1, MessageReceiverDetailListCall.class); CallManager.getInstance().register("dataAPI.message.clearConversationMessage", 1, ClearConversationMessageCall.class); CallManager.getInstance().register("dataAPI.message.updateMessage", 3, UpdateMessageCall.class); CallManager.getInstance().register("dataAPI.message.deleteMessageWithId", 1, DeleteMessageWithIdCall.class); CallManager.getInstance().register("dataAPI.message.getMessageListWithType", 1, GetMessageListWithTypeCall.class); CallManager.getInstance().register("dataAPI.message.getMessagePageWithType", 2, GetPageMessageListWithTypeCall.class);
            // Registers componentAPI.pelrito.callNative at version 1 with WeexToPelriToCardCall.
            // The handler is imported from the data.pelrito package, yet it is filed under the
            // componentAPI prefix. A search that starts from the key's prefix must therefore look
            // outside the component packages to find it.
            CallManager.getInstance().register("componentAPI.pelrito.callNative", 1, WeexToPelriToCardCall.class);
            // Remaining data and component entries, all at version 1. The componentAPI keys for
            // container, msgflow, input, header and chatlayer match the packages that supply their
            // handlers, while relation, group, command, channelV2 and topicSubscribe come from
            // data packages. Keys and classes diverge again: container.handleEvent maps to
            // DispatchEventCall, container.updateUtparam to UpdateNextUTParamCall,
            // msgflow.setBackgroundV2 to SetBackgroundCall, msgflow.locateToMessageWithCode to
            // LocationToMessageWithCodeCall, chatlayer.setExtendStatus to SetExpandStatusCall, and
            // channelV2.subscribe to SubscribeChannelEventCall.
            CallManager.getInstance().register("dataAPI.relation.subscribe", 1, RelationSubscribeCall.class); CallManager.getInstance().register("dataAPI.relation.removeBlackList", 1, RelationRemoveBlackListCall.class); CallManager.getInstance().register("dataAPI.relation.addBlackList", 1, RelationAddBlackListCall.class); CallManager.getInstance().register("dataAPI.relation.listBlackList", 1, RelationListBlackListCall.class); CallManager.getInstance().register("dataAPI.group.subscribe", 1, GroupSubscribeCall.class); CallManager.getInstance().register("dataAPI.group.joinGroup", 1, JoinGroupCall.class); CallManager.getInstance().register("dataAPI.group.exitFromGroup", 1, ExitFromGroupCall.class); CallManager.getInstance().register("dataAPI.group.getGroupMemberWithTargets", 1, GetGroupMemberWithTargetsCall.class); CallManager.getInstance().register("dataAPI.group.updateGroup", 1, UpdateGroupCall.class); CallManager.getInstance().register("dataAPI.group.updateGroupMember", 1, UpdateGroupMemberCall.class); CallManager.getInstance().register("dataAPI.group.disbandGroup", 1, DisbandGroupCall.class); CallManager.getInstance().register("dataAPI.group.listGroupList", 1, ListGroupListCall.class); CallManager.getInstance().register("dataAPI.group.getGroupAllMember", 1, GetGroupAllMemberCall.class); CallManager.getInstance().register("dataAPI.command.subscribe", 1, CommandSubscribeCall.class); CallManager.getInstance().register("componentAPI.container.updateUtparam", 1, UpdateNextUTParamCall.class); CallManager.getInstance().register("componentAPI.container.updateHeight", 1, UpdateHeightCall.class); CallManager.getInstance().register("componentAPI.container.updateProperty", 1, UpdatePropertyCall.class); CallManager.getInstance().register("componentAPI.container.updateNextProperty", 1, UpdateNextPropertyCall.class); CallManager.getInstance().register("componentAPI.container.subscribe", 1, ContainerSubscribeCall.class); CallManager.getInstance().register("componentAPI.container.handleEvent", 1, DispatchEventCall.class); CallManager.getInstance().register("componentAPI.container.updateSPM", 1, UpdateSPMCall.class); CallManager.getInstance().register("componentAPI.msgflow.messageReply", 1, MessageReplyCall.class); CallManager.getInstance().register("componentAPI.msgflow.sendMemoryMessage", 1, SendMemoryMessageCall.class); CallManager.getInstance().register("componentAPI.msgflow.setBackgroundV2", 1, SetBackgroundCall.class); CallManager.getInstance().register("componentAPI.msgflow.locateToMessageWithCode", 1, LocationToMessageWithCodeCall.class); CallManager.getInstance().register("componentAPI.msgflow.listRefresh", 1, ListRefreshCall.class); CallManager.getInstance().register("componentAPI.msgflow.subscribe", 1, MsgFlowSubscribeCall.class); CallManager.getInstance().register("componentAPI.input.revokeMessageEdit", 1, RevokeEditCall.class); CallManager.getInstance().register("componentAPI.input.showSoftInput", 1, ShowSoftInputCall.class); CallManager.getInstance().register("componentAPI.input.hideContentAndSoftInput", 1, HideContentAndSoftInputCall.class); CallManager.getInstance().register("componentAPI.input.removeChatInputTool", 1, RemoveChatInputToolCall.class); CallManager.getInstance().register("componentAPI.input.removeInputHeader", 1, RemoveInputHeaderCall.class); CallManager.getInstance().register("componentAPI.input.setSelection", 1, SetSelectionCall.class); CallManager.getInstance().register("componentAPI.input.addInputHeader", 1, AddInputHeaderCall.class); CallManager.getInstance().register("componentAPI.input.setInputText", 1, SetInputTextCall.class); CallManager.getInstance().register("componentAPI.input.askGroupOwner", 1, AskGroupOwnerCall.class); CallManager.getInstance().register("componentAPI.input.insertTextAtCursor", 1, InsertTextAtCursorCall.class); CallManager.getInstance().register("componentAPI.input.addChatInputTool", 1, AddChatInputToolCall.class); CallManager.getInstance().register("componentAPI.input.deleteInputChar", 1, DeleteInputCharCall.class); CallManager.getInstance().register("componentAPI.input.containsChatInputItem", 1, ContainsChatInputItemCall.class); CallManager.getInstance().register("componentAPI.input.showExtendPanel", 1, ShowExtendPanelCall.class); CallManager.getInstance().register("componentAPI.input.subscribe", 1, InputSubscribeCall.class); CallManager.getInstance().register("componentAPI.input.getInputText", 1, GetInputTextCall.class); CallManager.getInstance().register("componentAPI.input.showContent", 1, ShowContentCall.class); CallManager.getInstance().register("componentAPI.input.replaceContent", 1, ReplaceContentCall.class); CallManager.getInstance().register("componentAPI.input.coverEditInput", 1, CoverEditInputCall.class); CallManager.getInstance().register("componentAPI.header.setFontColor", 1, SetFontColorCall.class); CallManager.getInstance().register("componentAPI.header.setTitle", 1, SetTitleCall.class); CallManager.getInstance().register("componentAPI.header.setVisible", 1, SetVisibleCall.class); CallManager.getInstance().register("componentAPI.header.setMoreItem", 1, SetMoreItemCall.class); CallManager.getInstance().register("componentAPI.header.setSubTitle", 1, SetSubTitleCall.class); CallManager.getInstance().register("componentAPI.header.setLeftItem", 1, SetLeftItemCall.class); CallManager.getInstance().register("componentAPI.header.setRightItem", 1, SetRightItemCall.class); CallManager.getInstance().register("componentAPI.header.setBackgroundColor", 1, SetBackgroundColorCall.class); CallManager.getInstance().register("componentAPI.chatlayer.setInitSpaceHeight", 1, SetInitSpaceHeightCall.class); CallManager.getInstance().register("componentAPI.chatlayer.setExtendStatus", 1, SetExpandStatusCall.class); CallManager.getInstance().register("componentAPI.chatlayer.setFixedStatus", 1, SetFixedStatusCall.class); CallManager.getInstance().register("dataAPI.channelV2.subscribe", 1, SubscribeChannelEventCall.class); CallManager.getInstance().register("dataAPI.channelV2.sendEvent", 1, SendChannelEventCall.class); CallManager.getInstance().register("dataAPI.topicSubscribe.querySubscribe", 1, QuerySubscribeCall.class); CallManager.getInstance().register("dataAPI.topicSubscribe.cancelSubscribe", 1, CancelSubscribeCall.class); CallManager.getInstance().register("dataAPI.topicSubscribe.doSubscribe", 1, DoSubscribeCall.class);
    }
}
