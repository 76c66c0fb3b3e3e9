/*
 * Per-account entry point that owns one native manager, created in the private constructor from
 * the identifier and the channel type converted to an int. getInstance caches one manager per
 * identifier and service pair. Each manager lazily creates and binds one ConversationService and
 * one MessageService that share its identifier and type. initMessageMgr and unInitMessageMgr pass
 * the host object to the native side and keep a Java reference to it for getMessageHost.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class MessageMgr {

    /**
     * Handle returned by createMessageMgrObject; it is passed to every native call on this manager
     * and released by finalize.
     */
    private long mNativeObject = 0;

    private native long createMessageMgrObject(String identifier, int type);

    private native void destroy(long id);

    /**
     * Same release pattern as ConversationService: destroy once, then zero the handle so a repeat
     * call skips it.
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
     * 绑定会话相关的业务处理模块。
     *
     * @param service 会话业务模块对象。
     */
    private native boolean bindConversationBiz(long nativeObject, ConversationService service);

    /**
     * 绑定消息相关的业务处理模块。
     *
     * @param service 消息业务模块对象。
     */
    private native boolean bindMessageBiz(long nativeObject, MessageService service);

    /**
     * 初始化MessageMgr。
     *
     * @param host 托管服务对象。
     */
    private native void initMessageMgr(long nativeObject, IMessageHost host);

    /**
     * 反初始化MessageMgr。
     *
     */
    private native void unInitMessageMgr(long nativeObject);

    // 单例缓存
    private static Map<String, MessageMgr> mInstanceMap = new ConcurrentHashMap<String, MessageMgr>();
    // 会话相关业务模块
    private ConversationService mConversationService = null;
    // 消息相关业务模块
    private MessageService mMessageService = null;
    private String identifier;
    private String type;

    /**
     * The native object is created first. The type string is stored as given, while the native
     * side receives ChannelTypeConvert's int for it.
     */
    private MessageMgr(String identifier, String type) {
        mNativeObject = createMessageMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    private IMessageHost messageHost;

    /**
     * The key joins both arguments with '#', so "u1" and "im" give "u1#im". This class never
     * removes entries from the map, so a cached manager lives as long as the class does.
     */
    public static MessageMgr getInstance(String Identifier, String service) {
        String mapKey = Identifier + '#' + service;
        // The first lookup reads the map without holding the lock; the second lookup inside
        // the lock stops two threads from creating the same entry.
        MessageMgr instance = mInstanceMap.get(mapKey);
        if (null == instance) {
            synchronized (MessageMgr.class) {
                instance = mInstanceMap.get(mapKey);
                if (null == instance) {
                    instance = new MessageMgr(Identifier, service);
                    mInstanceMap.put(mapKey, instance);
                }
            }
        }

        return instance;
    }


    /**
     * 重置服务模块。
     */
    private void resetService() {
        // 对服务模块的变更进行同步处理
        synchronized (this) {
            mConversationService = null;
            mMessageService = null;
        }
    }

    /**
     * 获取会话相关业务处理服务。
     *
     * @return 会话业务模块对象。
     */
    public ConversationService getConversationService() {
        // The unlocked read skips the lock once a service exists, and the re-read under the lock
        // stops two threads from binding two services.
        boolean needInit = (mConversationService == null);
        if (needInit) {
            synchronized (this) {
                needInit = (mConversationService == null);
                if (needInit) {
                    ConversationService service = new ConversationService(identifier, type);
                    // The service is kept only if binding succeeds. On failure this method returns
                    // null, and the next call tries again with a new object.
                    if (bindConversationBiz(mNativeObject, service)) {
                        mConversationService = service;
                    }
                }
            }
        }

        return mConversationService;
    }

    /**
     * 获取消息相关业务处理服务。
     *
     * @return 消息业务模块对象。
     */
    public MessageService getMessageService() {
        // Same lazy bind-or-retry pattern as getConversationService, applied to the message
        // service.
        boolean needInit = (mMessageService == null);
        if (needInit) {
            synchronized (this) {
                needInit = (mMessageService == null);
                if (needInit) {
                    MessageService service = new MessageService(identifier, type);
                    if (bindMessageBiz(mNativeObject, service)) {
                        mMessageService = service;
                    }
                }
            }
        }

        return mMessageService;
    }

    public void initMessageMgr(IMessageHost messageHost) {
        // The host is stored before the native init runs.
        this.messageHost = messageHost;
        initMessageMgr(mNativeObject, messageHost);
    }

    public void unInitMessageMgr() {
        // The reference is dropped before the native uninit, so getMessageHost returns null from
        // then on.
        this.messageHost = null;
        unInitMessageMgr(mNativeObject);
    }

    public IMessageHost getMessageHost() {
        return messageHost;
    }
}
