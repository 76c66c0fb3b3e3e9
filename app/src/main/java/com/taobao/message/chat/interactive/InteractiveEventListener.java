/*
 * Listens to message-service notifications and acts only on message updates. When an update
 * carries a comment count for another message, it writes that count into the source message's ext.
 * The identifier and data source type passed to the constructor select the data SDK facade, which
 * is looked up from GlobalContainer for each qualifying update. Every other callback is empty, so
 * arrivals, deletes, revokes, read states and send progress are ignored.
 */
package com.taobao.message.chat.interactive;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveEventListener implements MessageService.EventListener {

    private static final String TAG = "InteractiveEventListener";

    /**
     * Together with mDataSourceType, this selects which IDataSDKServiceFacade instance receives
     * the comment-count writes.
     */
    private String mIdentifier;
    private String mDataSourceType;

    static {
        Dog.watch(48, "com.taobao.android:messagesdkwrapper");
        Dog.watch(75, "com.taobao.android:message_x_interactive");
    }

    public InteractiveEventListener(String identifier, String dataSourceType) {
        this.mIdentifier = identifier;
        this.mDataSourceType = dataSourceType;
    }

    @Override
    public void onMessageArrive(List<Message> list) {

    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {

    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        // Each notification is handled on its own, and one that does not qualify is skipped
        // without affecting the rest.
        for (NtfMessageUpdate ntfMessageUpdate : list) {
            if (ntfMessageUpdate.getMessage() != null) {
                // 消息递送类型的消息，实时消息，并且包含ext，ext中要包含评论数，直接更新评论数即可
                if (ntfMessageUpdate.getMessage().getStatus() == 2) {
                    // The delta is a map. Only its "ext" submap is read, and the null check below
                    // skips deltas without one.
                    Map deltaDict = ntfMessageUpdate.getDelta();
                    Map extDict = ValueUtil.getMap(deltaDict, "ext");
                    if (null != extDict) {
                        String srcMsgId = ValueUtil.getString(extDict, "srcMsgId");
                        // Defaults to -1, so a missing count fails the >= 0 check. A count of 0
                        // still passes and is written.
                        int commenttotal = ValueUtil.getInteger(extDict, "commentTotal", -1);
                        // Example: ext {"srcMsgId":"m1","commentTotal":3} on a notified message in
                        // conversation c yields an update for message m1 in c whose ext holds
                        // commentTotal 3.
                        if (srcMsgId != null && commenttotal >= 0) {
                            Map<String, Object> updateExtDict = new HashMap<>();
                            updateExtDict.put("commentTotal", commenttotal);
                            // Looked up for each update. If the facade yields no message service,
                            // the update is dropped without logging.
                            IMessageServiceFacade imessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentifier, mDataSourceType).getMessageService();
                            if (imessageService != null) {
                                MessageUpdateData messageUpdateData = new MessageUpdateData();
                                // The conversation comes from the notified message, but the target
                                // code is srcMsgId. The write therefore lands on the source
                                // message, not on the one that was notified.
                                messageUpdateData.setConversationCode(ntfMessageUpdate.getMessage().getConversationCode());
                                messageUpdateData.setCode(MsgCode.obtain(srcMsgId, null));
                                messageUpdateData.setUpdateValue("ext", updateExtDict);
                                // Only failures are logged; success and completion have no
                                // handling.
                                imessageService.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>(){

                                    @Override
                                    public void onData(List<MessageUpdateData> data) {

                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage, Object postData) {
                                        MessageLog.e(TAG, errorCode + "|" + errorMessage);

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {

    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {

    }
}
