/*
 * Singleton that keeps message status listeners grouped by an integer business type and passes
 * received and read events to the listeners of that type. Adding and removing listeners are
 * synchronized on the instance, while notification runs unlocked over a copy of the type's list.
 */
package com.alibaba.wireless.wangwang.service2.message;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.service2.callback.MessageStatusListener;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageService {

    private static MessageService sInstance;

    /**
     * 监听容器
     */
    private Map<Integer, Vector<MessageStatusListener>> mListenerReg;

    private MessageService() {
        mListenerReg = new ConcurrentHashMap<Integer, Vector<MessageStatusListener>>();
    }

    /**
     * Creates the instance on first use; being synchronized, two concurrent first calls cannot
     * build two instances.
     */
    public static synchronized MessageService getInstance() {
        if (sInstance == null) {
            sInstance = new MessageService();
        }
        return sInstance;
    }

    public void addPushMessageListener() {
        MultiAccountServiceManager.getInstance().getMainAccount()
            .getYWConversationService();
    }

    public void removePushMessageListener() {
        MultiAccountServiceManager.getInstance().getMainAccount()
            .getYWConversationService();
    }
    /**
     * 设置短信状态接收监听器
     *
     * @param type
     */
    public synchronized void addMessageStatusListener(int type, MessageStatusListener listener) {
        Vector<MessageStatusListener> list = mListenerReg.get(type);
        if (list == null) {
            list = new Vector<MessageStatusListener>();
            mListenerReg.put(type, list);
        }
        // Adding the same listener twice for one type does nothing, so it is notified once per
        // event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * 删除短信状态接收监听器
     *
     * @param type
     */
    public synchronized void removeMessageStatusListener(final int type, MessageStatusListener listener) {
        if (listener == null) {
            return;
        }
        Vector<MessageStatusListener> list = mListenerReg.get(type);
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }
    }

    /**
     * 通知短信收到
     */
    public void notifyMessageReceived(Message message, int bizType) {
        notifyByBizType(message, bizType);
    }

    /**
     * 通知短信已读
     */
    public void notifyMessageRead(Message message, int bizType) {
        // Read events take the same path as received ones, so listeners get onReceive for both and
        // cannot tell them apart from the call alone.
        notifyByBizType(message, bizType);

    }

    private void notifyByBizType(Message message, int bizType) {
        Vector<MessageStatusListener> list = mListenerReg.get(bizType);
        if (list != null && list.size() != 0) {
            // The copy lets a listener remove itself inside onReceive without breaking the loop,
            // and listeners added meanwhile are notified from the next event on.
            Vector<MessageStatusListener> localList = (Vector<MessageStatusListener>) list.clone();
            for (MessageStatusListener item : localList) {
                item.onReceive(message, bizType);
            }
        }
    }
}
