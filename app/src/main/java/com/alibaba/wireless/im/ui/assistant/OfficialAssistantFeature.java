/*
 * Chat feature that, while its chat component is mounted, listens to the signed-in member's
 * "im_bc" message data service. When the chat target's short name equals a fixed name, it also
 * tells the server on mount and on unmount that the chat page was entered or left. For each
 * incoming message sent by the chat target's main account that carries an action name, it sends
 * that name and an optional replacement ext to the server. If the reply marks a "url" action for
 * execution, it navigates to that url. The listener is added in componentWillMount and the same
 * instance is removed in componentWillUnmount.
 */
package com.alibaba.wireless.im.ui.assistant;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.assistant.mtop.MessageActionData;
import com.alibaba.wireless.im.ui.assistant.mtop.MessageActionResponse;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

/**
 * 官方助手功能特性
 *
 */
@ExportExtension
public class OfficialAssistantFeature extends ChatBizFeature {

    /**
     * Returned by getName as this extension's identifier.
     */
    public static final String NAME = "extension.message.chat.officialAssistant";
    private static final String TAG = "OfficialAssistantFeature";
    /**
     * Created fresh on each mount and kept so the same instance can be removed on unmount.
     */
    NewMsgEventListener mBCMsgListener;


    /**
     * Resolved once when the feature is constructed, then resolved again in componentWillMount for
     * the user id current at mount time.
     */
    IDataSDKServiceFacade bcService = MsgSdkAPI.getInstance().getDataService(
            TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc");

    private ChatComponent mChatComponent;
    private InputContract.IInput mInputComponent;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The literal goes first, so a null short name simply fails the comparison.
        if ("官方助手".equals(IMNameUtil.getShortName(mTargetNick))) {
            // The server's reply to the enter notice is ignored; both callbacks are empty.
            RequestService.enterChatPage(new NetDataListener() {

                @Override
                public void onDataArrive(NetResult netResult) {

                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }

        // The lookup can return null, so both registering and removing the listener are guarded.
        this.bcService = MsgSdkAPI.getInstance().getDataService(
                TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc");
        mBCMsgListener = new NewMsgEventListener();
        if (bcService != null) {
            bcService.getMessageService().addEventListener(mBCMsgListener);
        }
    }


    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Uses the same test as mount, so the leave notice matches the enter notice as long as the
        // target nick has not changed.
        if ("官方助手".equals(IMNameUtil.getShortName(mTargetNick))) {
            RequestService.leaveChatPage(new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {

                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }

        if (bcService != null) {
            bcService.getMessageService().removeEventListener(mBCMsgListener);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    public class NewMsgEventListener implements MessageEventListenerWithDataCompose {

        @Override
        public void onMessageArrive(List<Message> events) {

            // Each message is handled on its own; an exception in one is caught and logged, and
            // the loop moves on to the next.
            for (Message message : events) {

                try {
                    // A sender_nick value that is not a String throws ClassCastException, which
                    // the catch below handles.
                    String targetNick = (String) message.getExt().get("sender_nick");
                    // 当前会话别跟目标会话一致
                    if (!mTargetNick.equals(IMNameUtil.getMainAccountName(targetNick))) {
                        // This skips only this message; later messages in the batch are still
                        // checked.
                        continue;
                    }

                    // Only the key's presence is checked, so a key mapped to null still sends a
                    // request, with a null action name.
                    if (message.getExt().containsKey("cbuActionName")) {
                        String actionName = (String) message.getExt().get("cbuActionName");
                        // A missing replacement ext is sent as an empty string rather than null.
                        JSONObject ext = (JSONObject) message.getExt().get("cbuActionReplaceExt");
                        String extString = "";
                        if (ext != null) {
                            extString = ext.toJSONString();
                        }

                        // The request is asynchronous, so any navigation happens later in the
                        // callback, not inside this loop.
                        RequestService.messageArriveAction(actionName, extString, new NetDataListener() {
                            @Override
                            public void onDataArrive(NetResult netResult) {
                                if (netResult == null || netResult.getData() == null) {
                                    return;
                                }
                                // The result's data is cast to MessageActionResponse before its
                                // action data is read.
                                MessageActionResponse response = (MessageActionResponse) netResult.getData();
                                MessageActionData data = response.getData();
                                // All three conditions must hold. For example, execute true with
                                // an actionType of "URL" does nothing, because the comparison is
                                // exact.
                                if (data != null && data.isExecute() && data.getActionData() != null
                                        && "url".equals(data.getActionData().getActionType())) {
                                    Navn.from().to(Uri.parse(data.getActionData().getUrl()));
                                }
                            }

                            @Override
                            public void onProgress(String s, int i, int i1) {

                            }
                        });
                    }

                } catch (Throwable e) {
                    // Logs the failing message and the exception text, then continues with the
                    // next message.
                    MsgLog.e(TAG, message.toString(), e.getMessage());
                }
            }
        }

        /**
         * Only arrivals matter to this feature; every other message event is ignored.
         */
        @Override
        public void onMessageSend(List<SendMessageProgress> events) {

        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> events) {

        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> events) {

        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> events) {

        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {

        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> events) {

        }

    }

}
