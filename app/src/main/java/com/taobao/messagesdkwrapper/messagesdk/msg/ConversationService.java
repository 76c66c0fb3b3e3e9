/*
 * Java face of a native conversation module. Each public method forwards its arguments, plus the
 * handle held in mNativeObject, to a private native method of the same name, and results come back
 * through the supplied DataCallback. The handle starts at 0 and is installed through
 * setNativeObject, which first destroys any earlier non-zero handle; finalize releases the last
 * one. Change notifications enter through the private on* methods, which hand each event to every
 * EventListener added with addEventListener. The identifier and type given to the constructor are
 * exposed through IdentifierSupport.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话业务类，提供和会话（Conversation）相关的业务接口，如会话列表的加载、修改、删除等
 */
@Keep
public class ConversationService implements IdentifierSupport {

    /**
     * 会话变更通知的监听器
     */
    @Keep
    public interface EventListener {
        /**
         * 会话被删除的回调
         *
         * @param deleteInfoList 被删除会话的信息数组，由@see com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete对象组成
         */
        void onConversationDelete(List<NtfConversationDelete> deleteInfoList);

        /**
         * 会话列表更新的回调
         *
         * @param updateInfoList 更新会话的信息数组，由@see com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate对象组成
         */
        void onConversationUpdate(List<NtfConversationUpdate> updateInfoList);

        /**
         * 会话创建的回调
         *
         * @param createInfoList 创建会话的信息数组，由@see com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation对象组成
         */
        void onConversationCreate(List<Conversation> createInfoList);

        /**
         * 会话列表刷新的回调
         *
         * @param conversationList 会话列表，由@see com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation对象组成
         */
        void onConversationRefreshed(List<Conversation> conversationList);

        /**
         * 全部会话被删除回调
         */
        void onDeleteAllConversation();

        /**
         * 全部会话标记已读回调
         */
        void onMarkAllConversationReaded();

        /**
         * 对端输入状态变化回调
         *
         * @param cCode       会话所在的cCode
         * @param inputStatus 对端输入的状态
         */
        void onPeerInputStatusChg(String cCode, int inputStatus);
    }

    /**
     * Native handle shared by every forwarding call, where 0 means no native object is held.
     * setNativeObject and finalize both test for 0 before calling destroy.
     */
    private long mNativeObject = 0;
    /**
     * Releases the native object behind the given handle; both callers in this class pass it only
     * a non-zero value.
     */
    private native void destroy(long id);
    /**
     * Runs super.finalize first, then releases the handle and zeroes it, so a second finalize on
     * the same object finds 0 and skips destroy.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * The private natives mirror the public methods one for one, taking the handle as an extra
     * leading long; that extra parameter lets each public method overload its native's name.
     */
    private native void importConversations(long nativeObject, List<Conversation> conversationList, Map<String, Object> options, DataCallback<Boolean> callback);

    private native void listConversationByIdentifiers(long nativeObject, List<ConversationIdentifier> conversationIdentifierList, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void listAllConversation(long nativeObject, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void listConversationByCCodes(long nativeObject, List<String> cCodeList, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void listLocalConversationByCCodes(long nativeObject, List<String> cCodeList, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void syncConversationsFromServer(long nativeObject, Map<String, Object> options, DataCallback<Boolean> callback);

    private native void listConversationByCondition(long nativeObject, Condition condition, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void listConversation(long nativeObject, Conversation anchor, int size, Map<String, Object> opts, DataCallback<List<Conversation>> callback);

    private native void listConversationWhenSyncDowngrade(long nativeObject, Map<String, Object> opts, DataCallback<Boolean> callback);

    private native void deleteConversationByCCodes(long nativeObject, List<String> cCodeList, Map<String, Object> opts, DataCallback<Map<String, Boolean>> callback);

    private native void deleteAllConversation(long nativeObject, Map<String, Object> opts, DataCallback<Boolean> callback);

    private native void enterConversationByCCode(long nativeObject, String cCode, Map<String, Object> opts, DataCallback<Map<String, Object>> callback);

    private native void leaveConversationByCCode(long nativeObject, String cCode, Map<String, Object> opts, DataCallback<Map<String, Object>> callback);

    private native void updateConversationByCCodes(long nativeObject, List<ConversationUpdateWithCCode> conversations, Map<String, Object> opts, DataCallback<List<ConversationUpdateWithCCode>> callback);

    private native void updateInputStatusByCCode(long nativeObject, String cCode, Target peer, int inputStatus, Map<String, Object> opts, DataCallback<Boolean> callback);

    private native void removeLocalConversation(long nativeObject, List<String> cCodeList, Map<String, Object> opts, DataCallback<Boolean> callback);

    private native void markAllConversationReaded(long nativeObject, Map<String, Object> opts, DataCallback<Boolean> callback);

    /**
     * 导入会话列表
     *
     * @param conversationList 要导入的会话信息
     * @param opts 配置选项
     * @param callback 通知会话列表是否导入成功的回调
     */
    public void importConversations(List<Conversation> conversationList, Map<String, Object> opts, DataCallback<Boolean> callback) {
        // Passes the current handle without checking it, so before setNativeObject has run the
        // native side receives 0.
        importConversations(mNativeObject, conversationList, opts, callback);
    }

    /**
     * 根据@see com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier列表查询会话
     *
     * @param conversationIdentifierList 会话标识列表， 由@see com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier组成
     * @param opts        配置选项
     * @param callback    返回会话的结果回调
     */
    public void listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifierList, Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        listConversationByIdentifiers(mNativeObject, conversationIdentifierList, opts, callback);
    }

    /**
     * 根据 cCode 列表批量获取会话信息
     * @param cCodeList 会话cCode的列表
     * @param opts 配置选项
     * @param callback 返回会话的结果回调
     */
    public void listConversationByCCodes(List<String> cCodeList, Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        listConversationByCCodes(mNativeObject, cCodeList, opts, callback);
    }

    /**
     * 根据 cCode 列表批量获取本地缓存会话信息
     * @param cCodeList 会话cCode的列表
     * @param opts 配置选项
     * @param callback 返回会话的结果回调
     */
    public void listLocalConversationByCCodes(List<String> cCodeList, Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        // Same arguments and callback type as listConversationByCCodes; only the native entry
        // point differs.
        listLocalConversationByCCodes(mNativeObject, cCodeList, opts, callback);
    }

    /**
     * 获取所有的会话列表信息
     * @param opts 配置选项
     * @param callback 返回会话的结果回调
     */
    public void listAllConversation(Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        listAllConversation(mNativeObject, opts, callback);
    }

    /**
     * 从服务器同步会话数据
     *
     * @param opts     配置选项
     * @param callback 同步结果回调
     */
    public void syncConversationsFromServer(Map<String, Object> opts, DataCallback<Boolean> callback) {
        syncConversationsFromServer(mNativeObject, opts, callback);
    }

    /**
     * 按查询条件，返回会话列表
     *
     * @param condition 查询条件
     * @param opts      配置选项
     * @param callback  返回会话信息的回调函数
     */
    public void listConversationByCondition(Condition condition, Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        listConversationByCondition(mNativeObject, condition, opts, callback);
    }

    /**
     * 加载会话列表
     *
     * @param anchor   加载的锚点会话
     * @param size     加载的数量
     * @param opts     配置选项
     * @param callback 返回会话的结果回调
     */
    public void listConversation(Conversation anchor, int size, Map<String, Object> opts, DataCallback<List<Conversation>> callback) {
        // anchor and size go to the native side unchanged; Java makes no null check on anchor and
        // no range check on size.
        listConversation(mNativeObject, anchor, size, opts, callback);
    }

    /**
     * 同步降级时从服务器加载会话列表
     *
     * @param opts     配置选项
     * @param callback 结果回调
     * @see EventListener#onConversationRefreshed
     */
    public void listConversationWhenSyncDowngrade(Map<String, Object> opts, DataCallback<Boolean> callback) {
        // The callback carries only a Boolean, so no conversation list comes back through this
        // call itself.
        listConversationWhenSyncDowngrade(mNativeObject, opts, callback);
    }

    /**
     * 根据cCode批量删除会话
     *
     * @param cCodeList cCode数组
     * @param opts      配置选项
     * @param callback  结果的回调函数
     */
    public void deleteConversationByCCodes(List<String> cCodeList, Map<String, Object> opts, DataCallback<Map<String, Boolean>> callback) {
        // Unlike the other deletes here, the callback gets a map from String to Boolean rather
        // than a single Boolean.
        deleteConversationByCCodes(mNativeObject, cCodeList, opts, callback);
    }

    /**
     * 删除所有会话
     *
     * @param opts     配置选项
     * @param callback 结果回调
     */
    public void deleteAllConversation(Map<String, Object> opts, DataCallback<Boolean> callback) {
        deleteAllConversation(mNativeObject, opts, callback);
    }

    /**
     * 根据会话的cCode，通过参数配置进入会话
     *
     * @param cCode    会话的cCode
     * @param opts     配置选项
     * @param callback enter 的结果回调函数
     */
    public void enterConversationByCCode(String cCode, Map<String, Object> opts, DataCallback<Map<String, Object>> callback) {
        enterConversationByCCode(mNativeObject, cCode, opts, callback);
    }

    /**
     * 根据会话的cCode，通过参数配置离开会话
     *
     * @param cCode    会话的cCode
     * @param opts     配置选项
     * @param callback leave 的结果回调函数
     */
    public void leaveConversationByCCode(String cCode, Map<String, Object> opts, DataCallback<Map<String, Object>> callback) {
        leaveConversationByCCode(mNativeObject, cCode, opts, callback);
    }

    /**
     * 根据会话的CCode，更新会话；
     *
     * @param conversations 会话数组
     * @param opts          参数配置
     * @param callback      更新回调函数
     */
    public void updateConversationByCCodes(List<ConversationUpdateWithCCode> conversations, Map<String, Object> opts, DataCallback<List<ConversationUpdateWithCCode>> callback) {
        // The callback receives a List of the same ConversationUpdateWithCCode type that was
        // passed in.
        updateConversationByCCodes(mNativeObject, conversations, opts, callback);
    }

    /**
     * 根据CCode，更新input状态
     *
     * @param cCode       会话id
     * @param peer        更新的目标
     * @param inputStatus 输入状态
     * @param opts        参数配置
     * @param callback    更新回调函数
     * @see Target
     */
    public void updateInputStatusByCCode(String cCode, Target peer, int inputStatus, Map<String, Object> opts, DataCallback<Boolean> callback) {
        // inputStatus is passed as a bare int with no range check in Java; peer input changes
        // arrive separately through onPeerInputStatusChg.
        updateInputStatusByCCode(mNativeObject, cCode, peer, inputStatus, opts, callback);
    }

    /**
     * 批量删除本地缓存中会话
     *
     * @param cCodeList cCode数组
     * @param opts      配置选项
     * @param callback  结果回调
     */
    public void removeLocalConversation(List<String> cCodeList, Map<String, Object> opts, DataCallback<Boolean> callback) {
        // Reports one Boolean for the whole batch, where deleteConversationByCCodes reports a map.
        removeLocalConversation(mNativeObject, cCodeList, opts, callback);
    }

    /**
     * 所有会话标记已读
     *
     * @param opts     配置选项
     * @param callback 结果回调
     */
    public void markAllConversationReaded(Map<String, Object> opts, DataCallback<Boolean> callback) {
        markAllConversationReaded(mNativeObject, opts, callback);
    }


    /**
     * Set only in the constructor and returned unchanged by the IdentifierSupport getters;
     * MessageMgr passes its own identifier and type here.
     */
    private String identifier;
    private String type;

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * CopyOnWriteArrayList copies on each add or remove, so the dispatch loops iterate a snapshot.
     * A listener may add or remove listeners inside a callback without a
     * ConcurrentModificationException, and a listener removed mid-dispatch still gets the current
     * event.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();


    /**
     * Duplicates are kept, so a listener added twice receives each event twice. A null is stored
     * as well and would throw a NullPointerException at the next dispatch.
     */
    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Removes only the first entry equal to listener; removing one that is absent changes nothing.
     */
    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Destroys the previous non-zero handle before storing the new one, so the old native object
     * is not leaked. Passing 0 releases the current object and leaves the service with none.
     */
    private void setNativeObject(long nativeObject){
        if(0 != mNativeObject){
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    /**
     * Creates no native object, so mNativeObject stays 0 until setNativeObject runs.
     */
    public ConversationService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Each on* method delivers one event to the listeners in registration order, on the calling
     * thread. If a listener throws, the exception leaves the loop and later listeners miss that
     * event.
     */
    private void onConversationDelete(List<NtfConversationDelete> deleteInfoList) {
        for (EventListener eventListener : eventListeners) {
            eventListener.onConversationDelete(deleteInfoList);
        }
    }

    private void onConversationUpdate(List<NtfConversationUpdate> updateInfoList) {
        for (EventListener eventListener : eventListeners) {
            eventListener.onConversationUpdate(updateInfoList);
        }
    }

    private void onConversationCreate(List<Conversation> createInfoList) {
        for (EventListener eventListener : eventListeners) {
            eventListener.onConversationCreate(createInfoList);
        }
    }

    /**
     * Every listener receives the same list instance, so a listener that changes it affects the
     * listeners after it.
     */
    private void onConversationRefreshed(List<Conversation> conversationList) {
        for (EventListener eventListener : eventListeners) {
            eventListener.onConversationRefreshed(conversationList);
        }
    }

    private void onDeleteAllConversation() {
        for (EventListener eventListener : eventListeners) {
            eventListener.onDeleteAllConversation();
        }
    }

    /**
     * Takes no arguments and forwards none, like onDeleteAllConversation.
     */
    private void onMarkAllConversationReaded() {
        for (EventListener eventListener : eventListeners) {
            eventListener.onMarkAllConversationReaded();
        }
    }

    /**
     * cCode and inputStatus are forwarded unchanged with no filtering by conversation, so each
     * listener must check cCode itself.
     */
    private void onPeerInputStatusChg(String cCode, int inputStatus) {
        for (EventListener eventListener : eventListeners) {
            eventListener.onPeerInputStatusChg(cCode, inputStatus);
        }
    }
}
