/*
 * Marks sent messages as read in the local store, based on what appears in a message flow. The
 * constructor registers a list callback; whenever items load, change or are inserted,
 * markMsgReadForSpecialCase scans from the start position. For each message that is not in the
 * send direction and lacks the read feature, it looks back over up to 10 earlier items and zeroes
 * the unread count on sent messages that are still unread. updateMsgReadStatus then writes the
 * zero count and a localExt receiverState flag of 1 through the message service.
 * checkMessageReadStatus, called from outside, collects qualifying unread messages, fetches their
 * stored copies and passes them to the same update, using readStatusReqCache to avoid asking twice
 * for a code.
 */
package com.taobao.message.uibiz.chat.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.wx.utils.MsgFeatureUtil;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BcMessageReadHelper  {

    private static final String TAG = "BcMessageReadHelper";
    private final MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private final String identifier;
    private final String identifierType;

    /**
     * Codes already queried by checkMessageReadStatus. They are added before the fetch and removed
     * only when it fails.
     */
    private Set<MsgCode> readStatusReqCache = new HashSet<>();

    public BcMessageReadHelper(final MessageFlowContract.IMessageFlow messageFlowOpenComponent, String identifier, String identifierType) {
        this.messageFlowOpenComponent = messageFlowOpenComponent;
        messageFlowOpenComponent.addOnListChangedCallback(new OnListChangedCallback<List<MessageVO>>() {
            @Override
            public void onItemLoad(int position) {
                // Any Throwable is caught, so a marking failure only logs its message and never
                // propagates out of the list callback.
                try {
                    markMsgReadForSpecialCase(messageFlowOpenComponent.getMessageVOList(), 0, position);
                } catch (Throwable e) {
                    MessageLog.e(TAG, "onItemRangeInserted::markMsgReadForSpecialCase::::" + e.getMessage());
                }
            }

            @Override
            public void onChanged(List<MessageVO> object) {
            }

            @Override
            public void onItemRangeChanged(List<MessageVO> list, final int positionStart, final int itemCount) {
                try {
                    markMsgReadForSpecialCase(messageFlowOpenComponent.getMessageVOList(), positionStart, itemCount);
                } catch (Throwable e) {
                    MessageLog.e(TAG, "onItemRangeChanged::markMsgReadForSpecialCase::::" + e.getMessage());
                }
            }

            @Override
            public void onItemRangeInserted(List<MessageVO> list, final int positionStart, final int itemCount) {
                try {
                    markMsgReadForSpecialCase(messageFlowOpenComponent.getMessageVOList(), positionStart, itemCount);
                } catch (Throwable e) {
                    MessageLog.e(TAG, "onItemRangeInserted::markMsgReadForSpecialCase::::" + e.getMessage());
                }
            }

            @Override
            public void onItemRangeMoved(List<MessageVO> list, int position, int movedCount) {
            }

            @Override
            public void onItemRangeRemoved(List<MessageVO> list, int position, int itemCount) {
            }

        });

        this.identifier = identifier;
        this.identifierType = identifierType;
    }

    /**
     * The feature string comes from bizDataExt.unfix_readflag when the bizDataExt key exists, and
     * otherwise from msg_ext_info.msg_feature. When MsgFeatureUtil accepts it, the message is
     * skipped by the scan.
     */
    private boolean enableMarkRead(final Message msg) {
        String msgFeature = ""; //消息控制特征
        if (msg.getExt().containsKey("bizDataExt")) {
            // The cast assumes bizDataExt holds a fastjson JSONObject.
            JSONObject jsonObject = (JSONObject) msg.getExt().get("bizDataExt");
            if (jsonObject != null) {
                msgFeature = jsonObject.getString("unfix_readflag");
            }
        } else {
            Map msgExt = ValueUtil.getMap(msg.getExt(), "msg_ext_info");
            if (msgExt != null) {
                msgFeature = (String) msgExt.get("msg_feature");
            }
        }
        return MsgFeatureUtil.isMsgRealReadedFeatureEnable(msgFeature);
    }

    /**
     * A failure anywhere in the receiver-state chain yields 0 in release builds but is rethrown as
     * RuntimeException in debug builds.
     */
    private int getMsgReceiverUnreadCount(final Message msg) {
        int count = 0;
        try {
            count = msg.getReceiverState().getUnread().getCount();
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
        }
        return count;
    }

    private boolean isUnread(final Message msg) {
        // Value 1 is the flag written by updateMsgReadStatus, so a message already marked locally
        // is not unread even if its count is still positive.
        return getMsgReceiverUnreadCount(msg) > 0 && ValueUtil.getInteger(msg.getLocalExt(), "receiverState") != 1;//非会话维度未读
    }

    private void markMsgReadForSpecialCase(final List<MessageVO> list, final int positionStart, final int itemCount) {
        final int REQUEST_DEPTH = 10;

        // itemCount is only checked to be positive; it does not bound the scan.
        if (list != null && positionStart >= 0 && positionStart < list.size() && itemCount > 0) {
            final List<Message> msgList = new ArrayList<>();
            // Scans from positionStart to the end of the list.
            for (int j = positionStart; j < list.size(); j++) {
                Message rcvMsg = (Message) list.get(j).originMessage;
                if (rcvMsg == null || NewMessageExtUtil.getDirection(rcvMsg) == MessageExtUtil.Direction.SEND
                    .getValue() || enableMarkRead(rcvMsg)) {
                    continue;
                }
                // Visits at most 10 earlier positions, counting nulls and received items too. For
                // example, j=15 checks k=14 down to 5.
                for (int k = j - 1, requestCounter = 0; k >= 0 && requestCounter < REQUEST_DEPTH; k--) {
                    requestCounter++;
                    Message sendMsg = (Message) list.get(k).originMessage;
                    if (sendMsg == null || NewMessageExtUtil.getDirection(sendMsg) == MessageExtUtil.Direction.RECEIVE.getValue()) {
                        continue;
                    }

                    // Zeroing the count here is required, because updateMsgReadStatus skips any
                    // message whose count is still positive. It also makes isUnread false, so
                    // overlapping windows add each message only once per call.
                    if (sendMsg.getMsgType() != 104 && sendMsg.getMsgType() != 105 &&  isUnread(sendMsg)) { //标记已读
                        sendMsg.getReceiverState().getUnread().setCount(0);
                        msgList.add(sendMsg);
                    }
                    if (requestCounter >= REQUEST_DEPTH) {
                        break;
                    }

                }
            }
            if (msgList.size() > 0) {
                updateMsgReadStatus(msgList);
            }
        }
    }

    private void updateMsgReadStatus(final List<Message> messageList) {
        List<MessageUpdateData> messageUpdateDataList = new ArrayList<>();
        for (Message message : messageList) {
            // Only messages whose count is already zero are written; copies fetched by
            // checkMessageReadStatus are written only if they already report zero unread.
            if (getMsgReceiverUnreadCount(message) > 0) {
                continue;
            }

            // Messages with an id starting with "loading" or with no client id are logged and left
            // out.
            if (message.getCode().getMessageId().startsWith("loading") || TextUtils.isEmpty(message.getCode().getClientId())) {
                MessageLog.e(TAG, "msgCode is invalid:" + message.getCode());
                continue;
            }

            MessageUpdateData messageUpdateData = new MessageUpdateData();
            messageUpdateData.setCode(message.getCode());
            messageUpdateData.setConversationCode(message.getConversationCode());
            MessageReceiverState messageReceiverState = message.getReceiverState();
            messageReceiverState.getUnread().setCount(0);
            messageUpdateData.setUpdateValue("receiverState", messageReceiverState);
            // A new map is used only when the message has no localExt.
            Map<String, Object> localExt = message.getLocalExt();
            if (localExt == null) {
                localExt = new HashMap<>();
            }
            localExt.put("receiverState", 1);
            messageUpdateData.setUpdateValue("localExt", localExt);
            messageUpdateDataList.add(messageUpdateData);
        }

        // The update is sent even when every message was skipped and the list is empty; without a
        // message service nothing is written.
        IMessageServiceFacade messageService = MsgSdkAPI.getInstance().getDataService(identifier, identifierType).getMessageService();
        if(messageService != null) {
            messageService.updateMessage(messageUpdateDataList, null, new DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> messageUpdateDataList) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "markMessageRead success!");
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    // Failure is only logged, and unread counts already zeroed in memory stay
                    // zero.
                    MessageLog.e(TAG, "markMessageRead failed!" + s + ", " + s1);

                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Finds unread messages in the current flow that have not been queried before, fetches their
     * stored copies and writes the read state for those the update accepts.
     */
    public void checkMessageReadStatus() {
        final IAccount account = AccountContainer.getInstance().getAccount(identifier);
        // The per-account config check is skipped when no account is found, and the method
        // proceeds.
        if (account != null && !TBWangxinConfigUtils.enableMessageRead(account.getLongNick())) {
            return;
        }

        List<MessageVO> messageVOList = messageFlowOpenComponent.getMessageVOList();
        final List<MsgCode> msgCodes = new ArrayList<>();
        final Map<MsgCode, String> conversationCodes = new HashMap<>();

        for (MessageVO messageVO : messageVOList) {
            Message msg = (Message)messageVO.originMessage;
            if(msg == null) {
                continue;
            }
            if (messageVO.headType == 2 && isUnread((Message) messageVO.originMessage) && msg.getStatus() == 0) {//没有读过的消息
                MsgCode msgCode = ((Message) messageVO.originMessage).getCode();
                // Adding the code before the request stops later calls from asking again while
                // this one is pending; on success the code is never queried again.
                if (!readStatusReqCache.contains(msgCode)) {
                    msgCodes.add(msgCode);
                    conversationCodes.put(msgCode, ((Message) messageVO.originMessage).getConversationCode());
                    readStatusReqCache.add(msgCode);
                }
            }
        }

        if (msgCodes.size() == 0) {
            return;
        }

        // If there is no message service, the codes stay in the cache even though no request was
        // made.
        IMessageServiceFacade messageService = MsgSdkAPI.getInstance().getDataService(identifier, identifierType).getMessageService();
        if (messageService != null) {
            List<MsgLocate> msgLocates = new ArrayList<>();
            for (MsgCode msgCode : msgCodes) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(msgCode);
                msgLocate.setCid(conversationCodes.get(msgCode));
                msgLocates.add(msgLocate);
            }
            // Each code is looked up together with its conversation code.
            messageService.listMessageByMessageCode(msgLocates, null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> messageList) {
                    if (messageList != null && messageList.size() > 0) {
                        updateMsgReadStatus(messageList);
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    // Removing the codes lets the next check query them again.
                    readStatusReqCache.removeAll(msgCodes);

                }

                @Override
                public void onComplete() {
                }
            });
        }
    }
}
