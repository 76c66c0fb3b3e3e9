/*
 * Fetches acknowledged add-friend messages on a pool thread, keeps one per conversation id, and
 * hands the result to the stored NewFriendAckCallBack on the Handler_ thread. After that first
 * delivery, the same callback is registered with ContactService for later pushes.
 * setNewFriendDataReceiveCallBack must therefore be called before startDataReceive for the
 * callback to get either one.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.service.contact.ContactService;
import com.alibaba.wireless.wangwang.service.msg.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 新的朋友页面，数据管理类
 */
public class NewFriendDataReceive {

    private ContactService.NewFriendAckCallBack mNewFriendDataChangeCallBack;

    public void setNewFriendDataReceiveCallBack(ContactService.NewFriendAckCallBack pNewFriendDataChangeCallBack) {
        this.mNewFriendDataChangeCallBack = pNewFriendDataChangeCallBack;
    }

    public void removeNewFriendDataReceiveCallBack(ContactService.NewFriendAckCallBack pNewFriendDataChangeCallBack) {
        // Unregisters the callback held in the field, not the argument, and then clears the field.
        ContactService.getInstance().removeNewFriendAckCallBack(mNewFriendDataChangeCallBack);
        mNewFriendDataChangeCallBack = null;
    }

    /**
     * 开始接收数据
     */
    public void startDataReceive() {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The cast requires MessageService to return an ArrayList.
                ArrayList<MessageModel> messageModels = (ArrayList<MessageModel>) MessageService.getInstance().getAckAddFriendMessageList();
                ArrayList<MessageModel> puremessageModels = new ArrayList<MessageModel>();
                if (null != messageModels) {
                    // 去除重复加好友消息，只保留最近的一条
                    HashMap<String, MessageModel> hash = new HashMap<String, MessageModel>();
                    // Walking from the last index down means each later put overwrites the earlier
                    // one, so the entry kept per conversation id is the one with the lowest index.
                    // For A at 0, B at 1 and A at 2, the map ends with A from index 0 and B. The
                    // rebuilt list follows HashMap order, not the source order.
                    for (int i = messageModels.size() - 1; i >= 0; --i) {
                        hash.put(messageModels.get(i).getConversationId(), messageModels.get(i));
                    }
                    // 重新写入list
                    Iterator<Map.Entry<String, MessageModel>> iter = hash.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, MessageModel> entry = iter.next();
                        entry.getKey();
                        puremessageModels.add(entry.getValue());
                    }
                }
                // Runs even when nothing was fetched, delivering an empty list with ispush false.
                doCallback(false, puremessageModels);
                // 注册好友请求推送
                registerAddFriendPush();
            }
        });
    }

    /**
     * 添加好友，返回数据
     *
     * @param ispush
     * @param messageModels
     */
    private void doCallback(final boolean ispush, final ArrayList<MessageModel> messageModels) {
        // The null check runs on the handler thread, so a callback cleared before the post
        // executes is skipped.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mNewFriendDataChangeCallBack != null) {
                    mNewFriendDataChangeCallBack.onDataChange(ispush, messageModels);
                }
            }
        });
    }

    /**
     * 注册添加好友推送回调
     */
    private void registerAddFriendPush() {
        ContactService.getInstance().addNewFriendAckCallBack(mNewFriendDataChangeCallBack);
    }

}
