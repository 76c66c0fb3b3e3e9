/*
 * Marks a few promotional messages in each loaded batch so that a tips UI can be shown for them,
 * then passes the batch on unchanged. dealMessageRes scans messages whose ext has vipMsgType "1".
 * While the shared MessageBroadCastTipsNumCache holds fewer than three ids, it records the message
 * id and calls updateMsgTipsExt, which writes isBroadCastTipsShow "1" into the message ext on a
 * background thread. Once the cache is full, it asks the cache to persist itself, unless hasStored
 * reports an earlier stored value. On all three paths (null conversation, empty body, processed
 * batch) the callback, if non-null, gets the original arguments.
 */
package com.taobao.message.groupchat.groupbroad.preload;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadCastMessageTypeSupportTipsProcessor implements IMessageResProcessor {

    private static final String TAG = ">>>>>BroadCastMessageTypeSupportTipsProcessor";

    /**
     * Public because MessageBroadCastTipsNumCache reads and writes its shared preference under
     * this same key.
     */
    public final static String KEY_SP_NUM = "KEY_SP_TIPS_NUM";
    /**
     * Counts distinct cached message ids, not calls: with two ids cached the next vip message is
     * added (2 < 3) and the one after that takes the else branch.
     */
    private static final int KEY_SP_NUM_MAX = 3;

    @Override
    public void dealMessageRes(Map<String, Object> dataSource, Conversation conversation, List<Message> body, IMessageResCallBack messageResCallBack) {
        // Without a conversation nothing is marked, but the chain still continues through the
        // callback.
        if (conversation == null) {
            if (messageResCallBack != null) {
                messageResCallBack.onMessageResResult(dataSource, conversation, body);
            }
            return;
        }
        if (body == null || body.isEmpty()) {
            if (messageResCallBack != null) {
                messageResCallBack.onMessageResResult(dataSource, conversation, body);
            }
            return;
        } else {
            // On the non-empty path the callback is invoked after the messages are processed, so
            // the chain continues when body has messages.
            for (Message message: body) {
                Map ext = message.getExt();

                // Any ext value other than "1" (case-insensitive), including a missing one, skips
                // the message.
                if ((!"1".equalsIgnoreCase(ValueUtil.getString(ext, "vipMsgType")))) {//不是利益点类型消息
                    continue;
                }
                // The cache is keyed by message id, so a message seen again while below the limit
                // does not raise the size but does trigger another ext update.
                if (MessageBroadCastTipsNumCache.getInstance().getSize() < KEY_SP_NUM_MAX) {
                    MessageBroadCastTipsNumCache.getInstance().put(message.getCode().getMessageId(),  "1");
                    MessageLog.d(TAG, ">>>>>originalData ==" + JSON.toJSONString(ext));
                    updateMsgTipsExt(message);
                } else {
                    // hasStored reflects the preference string read by the cache's init, so store
                    // is skipped when a persisted set was found.
                    if (!MessageBroadCastTipsNumCache.getInstance().hasStored()) {
                        MessageBroadCastTipsNumCache.getInstance().store();
                        MessageLog.d(TAG, "size===" + MessageBroadCastTipsNumCache.getInstance().getSize());
                    }

                }
            }
            if (messageResCallBack != null) {
                messageResCallBack.onMessageResResult(dataSource, conversation, body);
            }
        }
    }

    /**
     * Sends one MessageUpdateData with the message and conversation codes whose "ext" value is a
     * map holding only isBroadCastTipsShow "1"; the work runs on the shared thread pool, so it
     * finishes after dealMessageRes has returned.
     */
    private void updateMsgTipsExt(Message message) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {

                List<MessageUpdateData> messageUpdateDataList = new ArrayList<>();
                MessageUpdateData messageUpdateData = new MessageUpdateData();
                messageUpdateData.setCode(message.getCode());
                messageUpdateData.setConversationCode(message.getConversationCode());
                messageUpdateDataList.add(messageUpdateData);

                Map<String, String> ext = new HashMap<>();
                ext.put("isBroadCastTipsShow", "1");
                messageUpdateData.setUpdateValue("ext", ext);

                // The service comes from the data SDK facade for the current identifier and the
                // "im_cc" channel; if it is null, the update is dropped without a log.
                final IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_cc").getMessageService();
                if (messageService == null) {
                    return;
                }

                MessageLog.d("BaseRunnable", "messageUpdateData is ====\n" + JSON.toJSONString(messageUpdateData));
                // The callbacks only log; a failed update is not retried and does not affect the
                // cache.
                messageService.updateMessage(messageUpdateDataList, null, new DataCallback<List<MessageUpdateData>>() {
                    @Override
                    public void onData(List<MessageUpdateData> data) {
                        MessageLog.d("BaseRunnable", "message has been updated== \n" + JSON.toJSONString(message));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object postData) {
                        MessageLog.e("BaseRunnable", errorCode + errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });

    }
}
