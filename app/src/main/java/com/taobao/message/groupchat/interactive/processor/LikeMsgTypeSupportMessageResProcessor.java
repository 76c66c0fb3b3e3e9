/*
 * Loads like and interaction data for group-chat messages and saves it into each message's ext
 * map. dealMessageRes rejects empty input and any conversation whose entity type is not "G".
 * handleLikeMsgs then keeps messages of types 102, 105 and 111 that have a non-empty ext, tags
 * each with an interactType, and drops any whose stored pull time is later than now.
 * handleCurrentMsgsLiked runs on the thread pool: it asks InteractiveService for remote data keyed
 * by message id and passes one update record per message to the message service's updateMessage.
 */
package com.taobao.message.groupchat.interactive.processor;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LikeMsgTypeSupportMessageResProcessor implements IMessageResProcessor {


    private final static String TAG = ">>>>>LikeMsgTypeSupportMessageResProcessor";

    @Override
    public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList,
                               IMessageResCallBack iMessageResCallBack) {

        MessageLog.d(TAG, ">>>>>>>>start dealMessageRes LikeMsgTypeSupportMessageResProcessor>>>>>>>");

        // A null or empty list, or a null conversation, ends the call with nothing changed.
        if (messageList == null || messageList.isEmpty() || conversation == null) {

            MessageLog.e(TAG, ">>>>>messageList or conversation is null");
            return;
        }

        // The conversation must carry an identifier, because its entity type is read without a
        // null check; the comparison ignores case, so "g" passes too.
        if (!"G".equalsIgnoreCase(conversation.getConversationIdentifier().getEntityType())) {

            MessageLog.e(TAG, ">>>>>ENTITY_TYPE_GROUP Not Handled....");
            return;
        }

        handleLikeMsgs(messageList, contextMap, conversation);

    }


    /**
     * Picks the messages worth a remote pull and hands the picked list to handleCurrentMsgsLiked
     * in one batch.
     */
    private void handleLikeMsgs(List<Message> messageList, Map<String, Object> contextMap, Conversation conversation) {



        // The input size is an upper bound on how many messages are kept, so the list never has to
        // grow.
        final List<Message> fiMessageList = new ArrayList<>(messageList.size());

        for (Message message : messageList) {

            // Only these three types are candidates; setInterActMsgTypeExt maps them to
            // interactType "1", "2" and "3".
            if (102 == message.getMsgType()
                    || 105 == message.getMsgType()
                    || 111 == message.getMsgType()) {

                //先判断需要处理 的消息
                Map<String, Object> extMap = message.getExt();
                // A message with no ext is skipped entirely: it gets no interactType and no pull.
                if (extMap == null || extMap.isEmpty()) {
                    continue;
                }

                //在处理
                setInterActMsgTypeExt(message);

                // A missing pull time reads as 0, meaning the message has never been pulled.
                long lastPulledTime = ValueUtil.getLong(extMap, "KEY_EXT_LIKE_STATUS_PULLED_TIME", 0);
                long curTimeStamp = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();

                // Skips only when the stored pull time is ahead of the clock. For example,
                // lastPulled 5000 and now 4000 gives -1000, so the message is skipped; lastPulled
                // 0, or any past time, keeps the message and pulls it again.
                if (lastPulledTime > 0 && (curTimeStamp - lastPulledTime < 0)) {

                    continue;
                }

                fiMessageList.add(message);
            }
        }

        // No background work is queued when every message was filtered out.
        if (!fiMessageList.isEmpty()) {

            handleCurrentMsgsLiked(contextMap, conversation.getConversationIdentifier(), fiMessageList);
        }



    }


    /**
     * Writes interactType into the message's ext map in place; the caller ignores the returned
     * message.
     */
    private Message setInterActMsgTypeExt(Message message) {

        if (message == null) {
            return null;
        }

        Map<String, Object> extMap = message.getExt();

        String interactType = null;

        if (extMap == null || extMap.isEmpty()) {
            return message;
        }

        int msgType = message.getMsgType();
        // Any other type leaves interactType null, so nothing is written.
        switch (msgType) {
            case 102:
                interactType = "1";
                break;

            case 105:
                interactType = "2";
                break;

            case 111:
                interactType = "3";
                break;
        }

        if (!TextUtils.isEmpty(interactType)) {
            extMap.put("interactType", interactType);
        }

        return message;
    }

    private void handleCurrentMsgsLiked(final Map<String, Object> contextMap
            , final ConversationIdentifier conversationIdentifier
            , final List<Message> messageList) {


        MessageLog.d(TAG, "start handle like msg ");

        if (messageList == null || messageList.isEmpty()) {
            MessageLog.e(TAG, ">>>>> handleCurrentMsgsLiked messageList err");
            return;
        }

        // The task holds the list it is given; handleLikeMsgs builds that list fresh for each call
        // and does not touch it afterwards.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                // Builds one record per message before the pull. A record whose id gets no remote
                // entry keeps only its code and conversation code, with no ext value set.
                final List<MessageUpdateData> updateDataList = new ArrayList<>();
                for (Message message : messageList) {
                    MessageUpdateData updateData = new MessageUpdateData();
                    updateData.setCode(message.getCode());
                    updateData.setConversationCode(message.getConversationCode());
                    updateDataList.add(updateData);
                }

                InteractiveService.getInstance().pullRemoteLikesAndComms(contextMap, conversationIdentifier, messageList, new DataCallback<Map<String, Map<String, String>>>() {
                    @Override
                    public void onData(Map<String, Map<String, String>> stringMapMap) {

                        // A null result updates nothing; onError and onComplete below also do
                        // nothing, so failed pulls are silent.
                        if (stringMapMap != null) {

                            //执行 , pull 逻辑
                            IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getMessageService();

                            // Keeps only ids the remote map returned, in the order of messageList.
                            // Two messages with the same id collapse into one entry.
                            LinkedHashMap<String, Map<String, String>> fiMap = new LinkedHashMap<String, Map<String, String>>(stringMapMap.size());
                            for (Message msg : messageList) {

                                String msgCode = msg.getCode().getMessageId();
                                if (stringMapMap.containsKey(msgCode)) {
                                    fiMap.put(msgCode, stringMapMap.get(msgCode));
                                }
                            }

                            Iterator<Map.Entry<String, Map<String, String>>> iterator = fiMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Map<String, String>> next = iterator.next();
                                String msgId = next.getKey();
                                Map<String, String> msgInfoMap = next.getValue();
                                // Missing fields fall back to a null targetId, a likeTotal of 0
                                // and a likeStatus of false.
                                String targetId = ValueUtil.getString(msgInfoMap, "targetId", null);
                                int likeTotal = ValueUtil.getInteger(msgInfoMap, "likeTotal", 0);
                                boolean likeStatus = ValueUtil.getBoolean(msgInfoMap, "likeStatus", false);
                                String interactType = ValueUtil.getString(msgInfoMap, "interactType");

                                Map<String, Object> updateMap = new HashMap<>();
                                updateMap.put("likeTotal", likeTotal);
                                updateMap.put("likeStatus", likeStatus);
                                updateMap.put("interactType", interactType);
                                // tarId is written only when the remote data has a non-empty
                                // targetId.
                                if (!TextUtils.isEmpty(targetId)) {
                                    updateMap.put("tarId", targetId);
                                } else {
                                    MessageLog.e("BaseRunnable", ">>>>>>targetId is null");
                                }

                                // Stamps the current time; the check in handleLikeMsgs reads this
                                // key on later passes.
                                updateMap.put("KEY_EXT_LIKE_STATUS_PULLED_TIME", ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());

                                // Linear scan; every record whose id matches this entry receives
                                // the same update map.
                                for (MessageUpdateData updateData : updateDataList) {

                                    if (TextUtils.equals(msgId, updateData.getCode().getMessageId())) {
                                        updateData.setUpdateValue("ext", updateMap);
                                    }
                                }

                            }

                            if (MessageLog.isDebug()) {

                                MessageLog.d("BaseRunnable", ">>>>>>updateMap \n" + JSON.toJSONString(updateDataList));
                            }


                            //update message
                            if (messageService != null) {
                                // Runs only if the facade registered under "im_cc" was found; the
                                // outcome is only logged.
                                messageService.updateMessage(updateDataList, null, new DataCallback<List<MessageUpdateData>>() {
                                    @Override
                                    public void onData(List<MessageUpdateData> messageUpdateData) {
                                        MessageLog.d("BaseRunnable", ">>>>>>>updateMessage success");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(String s, String s1, Object o) {
                                        MessageLog.d("BaseRunnable", "updateMessage errorCode" + s + s1);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                });
            }
        });
    }

}
