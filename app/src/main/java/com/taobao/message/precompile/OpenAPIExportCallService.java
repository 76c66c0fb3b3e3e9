/*
 * Builds the table that links a string API name to the Call class that serves it, by handing each
 * pair to the shared CallManager instance. One static method, register, makes 102 registration
 * calls in a fixed sequence. Each call passes a dot-separated name, an integer, and a class
 * literal. This class keeps no state of its own, so everything it sets up lives in CallManager.
 * The static initializer runs when the class is first initialized, which is before register's body
 * can run, so the Dog.watch call always comes before any registration.
 */
package com.taobao.message.precompile;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.message_open_api.api.component.chatlayer.SetExpandStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetFixedStatusCall;
import com.taobao.message.message_open_api.api.component.chatlayer.SetInitSpaceHeightCall;
import com.taobao.message.message_open_api.api.component.container.ContainerSubscribeCall;
import com.taobao.message.message_open_api.api.component.container.DispatchEventCall;
import com.taobao.message.message_open_api.api.component.container.UpdateHeightCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextPropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateNextUTParamCall;
import com.taobao.message.message_open_api.api.component.container.UpdatePropertyCall;
import com.taobao.message.message_open_api.api.component.container.UpdateSPMCall;
import com.taobao.message.message_open_api.api.component.header.SetBackgroundColorCall;
import com.taobao.message.message_open_api.api.component.header.SetFontColorCall;
import com.taobao.message.message_open_api.api.component.header.SetLeftItemCall;
import com.taobao.message.message_open_api.api.component.header.SetMoreItemCall;
import com.taobao.message.message_open_api.api.component.header.SetRightItemCall;
import com.taobao.message.message_open_api.api.component.header.SetSubTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetTitleCall;
import com.taobao.message.message_open_api.api.component.header.SetVisibleCall;
import com.taobao.message.message_open_api.api.component.input.AddChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.AddInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ContainsChatInputItemCall;
import com.taobao.message.message_open_api.api.component.input.CoverEditInputCall;
import com.taobao.message.message_open_api.api.component.input.DeleteInputCharCall;
import com.taobao.message.message_open_api.api.component.input.GetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.HideContentAndSoftInputCall;
import com.taobao.message.message_open_api.api.component.input.InputSubscribeCall;
import com.taobao.message.message_open_api.api.component.input.InsertTextAtCursorCall;
import com.taobao.message.message_open_api.api.component.input.RemoveChatInputToolCall;
import com.taobao.message.message_open_api.api.component.input.RemoveInputHeaderCall;
import com.taobao.message.message_open_api.api.component.input.ReplaceContentCall;
import com.taobao.message.message_open_api.api.component.input.SetInputTextCall;
import com.taobao.message.message_open_api.api.component.input.SetSelectionCall;
import com.taobao.message.message_open_api.api.component.input.ShowContentCall;
import com.taobao.message.message_open_api.api.component.input.ShowExtendPanelCall;
import com.taobao.message.message_open_api.api.component.input.ShowSoftInputCall;
import com.taobao.message.message_open_api.api.component.msgflow.ListRefreshCall;
import com.taobao.message.message_open_api.api.component.msgflow.LocationToMessageWithCodeCall;
import com.taobao.message.message_open_api.api.component.msgflow.MessageReplyCall;
import com.taobao.message.message_open_api.api.component.msgflow.MsgFlowSubscribeCall;
import com.taobao.message.message_open_api.api.component.msgflow.SendMemoryMessageCall;
import com.taobao.message.message_open_api.api.data.command.CommandSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.ConversationSubscribeCall;
import com.taobao.message.message_open_api.api.data.conversation.DeleteConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.EnterConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.LeaveConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListAllConversationCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByCidsCall;
import com.taobao.message.message_open_api.api.data.conversation.ListConversationByTargetsCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkAllConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.MarkConversationReadCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationPositionCall;
import com.taobao.message.message_open_api.api.data.conversation.ModifyConversationRemindCall;
import com.taobao.message.message_open_api.api.data.conversation.UpdateConversationCall;
import com.taobao.message.message_open_api.api.data.dinamicx.WeexToDinamicXCardCall;
import com.taobao.message.message_open_api.api.data.goods.GetGoodsInfoCall;
import com.taobao.message.message_open_api.api.data.group.DisbandGroupCall;
import com.taobao.message.message_open_api.api.data.group.ExitFromGroupCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupAllMemberCall;
import com.taobao.message.message_open_api.api.data.group.GetGroupMemberWithTargetsCall;
import com.taobao.message.message_open_api.api.data.group.GroupSubscribeCall;
import com.taobao.message.message_open_api.api.data.group.ListGroupListCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupCall;
import com.taobao.message.message_open_api.api.data.group.UpdateGroupMemberCall;
import com.taobao.message.message_open_api.api.data.message.ClearConversationMessageCall;
import com.taobao.message.message_open_api.api.data.message.DeleteMessageWithIdCall;
import com.taobao.message.message_open_api.api.data.message.GetMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.GetPageMessageListWithTypeCall;
import com.taobao.message.message_open_api.api.data.message.ListMessageByMsgCodeCall;
import com.taobao.message.message_open_api.api.data.message.MessageReceiverDetailListCall;
import com.taobao.message.message_open_api.api.data.message.MessageSubscribeCall;
import com.taobao.message.message_open_api.api.data.message.SendMessageCall;
import com.taobao.message.message_open_api.api.data.message.UpdateMessageCall;
import com.taobao.message.message_open_api.api.data.profile.GetSignalProfileCall;
import com.taobao.message.message_open_api.api.data.relation.RelationAddBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationListBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationRemoveBlackListCall;
import com.taobao.message.message_open_api.api.data.relation.RelationSubscribeCall;
import com.taobao.message.message_open_api.api.data.search.CancelSearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchCall;
import com.taobao.message.message_open_api.api.data.search.SearchRangeConversationCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.CancelSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.DoSubscribeCall;
import com.taobao.message.message_open_api.api.data.topicsubscribe.QuerySubscribeCall;
import com.taobao.message.message_open_api.api.inner.VersionCall;
import com.taobao.message.message_open_api.api.tools.CommitAlertCall;
import com.taobao.message.message_open_api.api.tools.CommitStatCall;
import com.taobao.message.message_open_api.api.tools.DialogCall;
import com.taobao.message.message_open_api.api.tools.GetABCall;
import com.taobao.message.message_open_api.api.tools.GetConfigCall;
import com.taobao.message.message_open_api.api.tools.GetInjectInfoCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageReadCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageWriteCall;
import com.taobao.message.message_open_api.api.tools.NavAppSettingsCall;
import com.taobao.message.message_open_api.api.tools.NavCall;
import com.taobao.message.message_open_api.api.tools.ReadCPMConfigCall;
import com.taobao.message.message_open_api.api.tools.SamplingCall;
import com.taobao.message.message_open_api.api.tools.SelectPicCall;
import com.taobao.message.message_open_api.api.tools.SubscribeCPMConfigCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsReadCall;
import com.taobao.message.message_open_api.api.tools.UserSettingsWriteCall;
import com.taobao.message.message_open_api.api.tools.WangXTriggerCall;
import com.taobao.message.message_open_api.api.tools.WriteCPMConfigCall;
import com.taobao.message.message_open_api.core.CallManager;

//类注册表
public class OpenAPIExportCallService {

    static {
     // Runs once per class loader, on the first active use of this class such as a call to
     // register. The arguments are passed through as written and are not used anywhere else in
     // this class.
     Dog.watch(121, "com.taobao.android:message_open_api");
    }

    /**
     * Has no guard against being called more than once, so a second call repeats all 102
     * registrations; what happens when a name is registered again is decided by CallManager, not
     * here. Each name string and each class literal appears exactly once in this method, so within
     * one call no name is mapped twice. Callers reach a handler only through the exact string
     * given here, so renaming a string changes the public name even if the class stays the same.
     */
    public static void register(){
     // Each name has three dot-separated parts, a prefix, a group and a method, for example
     // goodsAPI, goods and getGoodsInfo. This entry uses the goodsAPI prefix although its class
     // sits in the data.goods package, so the prefix does not always follow the package layout.
     // The integer is 1 for every entry except the three marked below.
     CallManager.getInstance().register("goodsAPI.goods.getGoodsInfo", 1, GetGoodsInfoCall.class);
     // One of only two entries that pass 3 as the integer, the other being sendMessage just below.
     // Any change to that argument should be checked against how CallManager reads it.
     CallManager.getInstance().register("dataAPI.message.updateMessage", 3, UpdateMessageCall.class);
     CallManager.getInstance().register("dataAPI.message.sendMessage", 3, SendMessageCall.class);
     // The remaining dataAPI.message entries pass 1, except getMessagePageWithType, which passes
     // 2.
     CallManager.getInstance().register("dataAPI.message.deleteMessageWithId", 1, DeleteMessageWithIdCall.class);
     CallManager.getInstance().register("dataAPI.message.getMessageListWithType", 1, GetMessageListWithTypeCall.class);
     CallManager.getInstance().register("dataAPI.message.subscribe", 1, MessageSubscribeCall.class);
     CallManager.getInstance().register("dataAPI.message.clearConversationMessage", 1, ClearConversationMessageCall.class);
     // The only entry that passes 2. Its name says getMessagePageWithType, while the class is
     // GetPageMessageListWithTypeCall, so searches for the name will not find the class by
     // spelling.
     CallManager.getInstance().register("dataAPI.message.getMessagePageWithType", 2, GetPageMessageListWithTypeCall.class);
     CallManager.getInstance().register("dataAPI.message.messageReceiverDetailList", 1, MessageReceiverDetailListCall.class);
     CallManager.getInstance().register("dataAPI.message.listMsgByMsgCode", 1, ListMessageByMsgCodeCall.class);
     CallManager.getInstance().register("dataAPI.conversation.leaveConversation", 1, LeaveConversationCall.class);
     CallManager.getInstance().register("dataAPI.conversation.modifyConversationPosition", 1, ModifyConversationPositionCall.class);
     CallManager.getInstance().register("dataAPI.conversation.markAllConversationRead", 1, MarkAllConversationReadCall.class);
     CallManager.getInstance().register("dataAPI.conversation.deleteConversation", 1, DeleteConversationCall.class);
     CallManager.getInstance().register("dataAPI.conversation.listConversationByTargets", 1, ListConversationByTargetsCall.class);
     CallManager.getInstance().register("dataAPI.conversation.listAllConversation", 1, ListAllConversationCall.class);
     CallManager.getInstance().register("dataAPI.conversation.markConversationRead", 1, MarkConversationReadCall.class);
     CallManager.getInstance().register("dataAPI.conversation.subscribe", 1, ConversationSubscribeCall.class);
     CallManager.getInstance().register("dataAPI.conversation.enterConversation", 1, EnterConversationCall.class);
     CallManager.getInstance().register("dataAPI.conversation.listConversationByCids", 1, ListConversationByCidsCall.class);
     CallManager.getInstance().register("dataAPI.conversation.updateConversations", 1, UpdateConversationCall.class);
     CallManager.getInstance().register("dataAPI.conversation.modifyConversationRemind", 1, ModifyConversationRemindCall.class);
     // The only entry under dataAPI.command, and it registers a subscribe call. Several groups
     // below also expose their own separate subscribe name.
     CallManager.getInstance().register("dataAPI.command.subscribe", 1, CommandSubscribeCall.class);
     // The eight dataAPI.group names follow, ending with exitFromGroup.
     CallManager.getInstance().register("dataAPI.group.getGroupAllMember", 1, GetGroupAllMemberCall.class);
     CallManager.getInstance().register("dataAPI.group.listGroupList", 1, ListGroupListCall.class);
     CallManager.getInstance().register("dataAPI.group.updateGroup", 1, UpdateGroupCall.class);
     CallManager.getInstance().register("dataAPI.group.updateGroupMember", 1, UpdateGroupMemberCall.class);
     CallManager.getInstance().register("dataAPI.group.getGroupMemberWithTargets", 1, GetGroupMemberWithTargetsCall.class);
     CallManager.getInstance().register("dataAPI.group.disbandGroup", 1, DisbandGroupCall.class);
     CallManager.getInstance().register("dataAPI.group.subscribe", 1, GroupSubscribeCall.class);
     CallManager.getInstance().register("dataAPI.group.exitFromGroup", 1, ExitFromGroupCall.class);
     // Sits under the componentAPI prefix with group pelrito, but its class is in the
     // data.dinamicx package. Callers must use this exact string to reach WeexToDinamicXCardCall.
     CallManager.getInstance().register("componentAPI.pelrito.callNative", 1, WeexToDinamicXCardCall.class);
     // The three search names map to classes in the data.search package.
     CallManager.getInstance().register("dataAPI.search.cancelSearch", 1, CancelSearchCall.class);
     CallManager.getInstance().register("dataAPI.search.searchRangeConversation", 1, SearchRangeConversationCall.class);
     CallManager.getInstance().register("dataAPI.search.search", 1, SearchCall.class);
     // The relation group covers adding, listing and removing black-list entries, plus a subscribe
     // name.
     CallManager.getInstance().register("dataAPI.relation.removeBlackList", 1, RelationRemoveBlackListCall.class);
     CallManager.getInstance().register("dataAPI.relation.listBlackList", 1, RelationListBlackListCall.class);
     CallManager.getInstance().register("dataAPI.relation.addBlackList", 1, RelationAddBlackListCall.class);
     CallManager.getInstance().register("dataAPI.relation.subscribe", 1, RelationSubscribeCall.class);
     // The name reads getSignalProfile, and the class is named the same way.
     CallManager.getInstance().register("dataAPI.profile.getSignalProfile", 1, GetSignalProfileCall.class);
     CallManager.getInstance().register("toolAPI.alert.dialog", 1, DialogCall.class);
     CallManager.getInstance().register("toolAPI.userSettings.read", 1, UserSettingsReadCall.class);
     CallManager.getInstance().register("toolAPI.configUtils.isSampling", 1, SamplingCall.class);
     CallManager.getInstance().register("toolAPI.localStorage.write", 1, LocalStorageWriteCall.class);
     // The name getEnvInfo maps to GetInjectInfoCall, so the public name and the class name differ
     // here.
     CallManager.getInstance().register("toolAPI.configUtils.getEnvInfo", 1, GetInjectInfoCall.class);
     CallManager.getInstance().register("toolAPI.navUtils.appSettings", 1, NavAppSettingsCall.class);
     CallManager.getInstance().register("toolAPI.pic.select", 1, SelectPicCall.class);
     CallManager.getInstance().register("toolAPI.navUtils.nav", 1, NavCall.class);
     CallManager.getInstance().register("toolAPI.configUtils.readCPMConfig", 1, ReadCPMConfigCall.class);
     // The name getABSolutionResult maps to the shorter class GetABCall.
     CallManager.getInstance().register("toolAPI.configUtils.getABSolutionResult", 1, GetABCall.class);
     CallManager.getInstance().register("toolAPI.userSettings.write", 1, UserSettingsWriteCall.class);
     CallManager.getInstance().register("toolAPI.configUtils.getConfig", 1, GetConfigCall.class);
     CallManager.getInstance().register("toolAPI.monitor.commitStat", 1, CommitStatCall.class);
     // Uses group config, not configUtils. SubscribeCPMConfigCall is therefore reached as
     // toolAPI.config.subscribe, while its read and write counterparts sit under
     // toolAPI.configUtils.
     CallManager.getInstance().register("toolAPI.config.subscribe", 1, SubscribeCPMConfigCall.class);
     CallManager.getInstance().register("toolAPI.localStorage.read", 1, LocalStorageReadCall.class);
     CallManager.getInstance().register("toolAPI.monitor.commitAlert", 1, CommitAlertCall.class);
     CallManager.getInstance().register("toolAPI.configUtils.writeCPMConfig", 1, WriteCPMConfigCall.class);
     // The name wangx.sendEvent maps to WangXTriggerCall.
     CallManager.getInstance().register("toolAPI.wangx.sendEvent", 1, WangXTriggerCall.class);
     // The only privateAPI name, and its class comes from the inner package rather than tools,
     // data or component.
     CallManager.getInstance().register("privateAPI.injectDependencies.getVersions", 1, VersionCall.class);
     CallManager.getInstance().register("componentAPI.input.insertTextAtCursor", 1, InsertTextAtCursorCall.class);
     CallManager.getInstance().register("componentAPI.input.coverEditInput", 1, CoverEditInputCall.class);
     CallManager.getInstance().register("componentAPI.input.getInputText", 1, GetInputTextCall.class);
     CallManager.getInstance().register("componentAPI.input.hideContentAndSoftInput", 1, HideContentAndSoftInputCall.class);
     CallManager.getInstance().register("componentAPI.input.showSoftInput", 1, ShowSoftInputCall.class);
     CallManager.getInstance().register("componentAPI.input.deleteInputChar", 1, DeleteInputCharCall.class);
     CallManager.getInstance().register("componentAPI.input.subscribe", 1, InputSubscribeCall.class);
     CallManager.getInstance().register("componentAPI.input.showContent", 1, ShowContentCall.class);
     CallManager.getInstance().register("componentAPI.input.addInputHeader", 1, AddInputHeaderCall.class);
     CallManager.getInstance().register("componentAPI.input.addChatInputTool", 1, AddChatInputToolCall.class);
     CallManager.getInstance().register("componentAPI.input.replaceContent", 1, ReplaceContentCall.class);
     CallManager.getInstance().register("componentAPI.input.setSelection", 1, SetSelectionCall.class);
     CallManager.getInstance().register("componentAPI.input.setInputText", 1, SetInputTextCall.class);
     CallManager.getInstance().register("componentAPI.input.removeInputHeader", 1, RemoveInputHeaderCall.class);
     CallManager.getInstance().register("componentAPI.input.containsChatInputItem", 1, ContainsChatInputItemCall.class);
     CallManager.getInstance().register("componentAPI.input.removeChatInputTool", 1, RemoveChatInputToolCall.class);
     CallManager.getInstance().register("componentAPI.input.showExtendPanel", 1, ShowExtendPanelCall.class);
     // The seven componentAPI.container names follow, mapped to classes in component.container.
     CallManager.getInstance().register("componentAPI.container.subscribe", 1, ContainerSubscribeCall.class);
     CallManager.getInstance().register("componentAPI.container.updateUtparam", 1, UpdateNextUTParamCall.class);
     CallManager.getInstance().register("componentAPI.container.updateHeight", 1, UpdateHeightCall.class);
     CallManager.getInstance().register("componentAPI.container.updateProperty", 1, UpdatePropertyCall.class);
     CallManager.getInstance().register("componentAPI.container.updateSPM", 1, UpdateSPMCall.class);
     CallManager.getInstance().register("componentAPI.container.updateNextProperty", 1, UpdateNextPropertyCall.class);
     // The name handleEvent maps to DispatchEventCall.
     CallManager.getInstance().register("componentAPI.container.handleEvent", 1, DispatchEventCall.class);
     // The name says setExtendStatus, while the class is SetExpandStatusCall. Use the string
     // exactly as written when calling it.
     CallManager.getInstance().register("componentAPI.chatlayer.setExtendStatus", 1, SetExpandStatusCall.class);
     CallManager.getInstance().register("componentAPI.chatlayer.setInitSpaceHeight", 1, SetInitSpaceHeightCall.class);
     CallManager.getInstance().register("componentAPI.chatlayer.setFixedStatus", 1, SetFixedStatusCall.class);
     // The five componentAPI.msgflow names follow, mapped to classes in component.msgflow.
     CallManager.getInstance().register("componentAPI.msgflow.sendMemoryMessage", 1, SendMemoryMessageCall.class);
     CallManager.getInstance().register("componentAPI.msgflow.subscribe", 1, MsgFlowSubscribeCall.class);
     CallManager.getInstance().register("componentAPI.msgflow.messageReply", 1, MessageReplyCall.class);
     // The name locateToMessageWithCode maps to LocationToMessageWithCodeCall.
     CallManager.getInstance().register("componentAPI.msgflow.locateToMessageWithCode", 1, LocationToMessageWithCodeCall.class);
     CallManager.getInstance().register("componentAPI.msgflow.listRefresh", 1, ListRefreshCall.class);
     // The eight componentAPI.header names follow, each mapped to the header class whose name
     // matches it.
     CallManager.getInstance().register("componentAPI.header.setSubTitle", 1, SetSubTitleCall.class);
     CallManager.getInstance().register("componentAPI.header.setLeftItem", 1, SetLeftItemCall.class);
     CallManager.getInstance().register("componentAPI.header.setMoreItem", 1, SetMoreItemCall.class);
     CallManager.getInstance().register("componentAPI.header.setFontColor", 1, SetFontColorCall.class);
     CallManager.getInstance().register("componentAPI.header.setBackgroundColor", 1, SetBackgroundColorCall.class);
     CallManager.getInstance().register("componentAPI.header.setRightItem", 1, SetRightItemCall.class);
     CallManager.getInstance().register("componentAPI.header.setVisible", 1, SetVisibleCall.class);
     CallManager.getInstance().register("componentAPI.header.setTitle", 1, SetTitleCall.class);
     // The three dataAPI.topicSubscribe names map to classes in the data.topicsubscribe package.
     CallManager.getInstance().register("dataAPI.topicSubscribe.querySubscribe", 1, QuerySubscribeCall.class);
     CallManager.getInstance().register("dataAPI.topicSubscribe.cancelSubscribe", 1, CancelSubscribeCall.class);
     // The final registration. New entries can be appended here with the same three-argument
     // pattern, using a name not already in the list so each string still maps to one class.
     CallManager.getInstance().register("dataAPI.topicSubscribe.doSubscribe", 1, DoSubscribeCall.class);
    }
}
