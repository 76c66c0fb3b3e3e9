/*
 * Keeps one message cache per identifier and type pair, created on first request. addMessage
 * merges new messages in by message code, replacing cached copies. The get methods filter the
 * cache by the sender of each message against a profile's target. The backing CopyOnWriteArrayList
 * lets threads read the cache while another thread adds to it.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这边用来缓存 message的消息
 */
public class MessageNewCacheManager {
    private static final String TAG =  "MessageNewCacheManager";
    private static Map<String, MessageNewCacheManager> instanceMap = new ConcurrentHashMap<>();

    //缓存的消息
    private final List<Message> cacheMessageList = new CopyOnWriteArrayList<>();
    /**
     * getInstance
     *
     * @param identifier
     * @param type
     */
    public static MessageNewCacheManager getInstance(String identifier,String type) {
        // The key is identifier and type joined with no separator.
        MessageNewCacheManager messageViewPresenterCacheManager = instanceMap.get(identifier+type);
        if (messageViewPresenterCacheManager == null) {
            // The map is checked again under the lock, so two threads racing on the first request
            // still create only one instance.
            synchronized (MessageNewCacheManager.class) {
                messageViewPresenterCacheManager = instanceMap.get(identifier+type);
                if (messageViewPresenterCacheManager == null) {
                    messageViewPresenterCacheManager = new MessageNewCacheManager();
                    instanceMap.put(identifier+type, messageViewPresenterCacheManager);
                }
            }
        }
        return messageViewPresenterCacheManager;
    }

    /**新增消息
     * @param messageList
     */
    public void addMessage(List<Message> messageList){
        if (messageList==null || messageList.size()==0) return;

        Set<MsgCode> uniqueSet = new HashSet<>();
        for (Message msg :messageList){
            if (msg!=null){
                uniqueSet.add(msg.getCode());
            }
        }
        List<Message> needRemoveList = new ArrayList<>();
        for (Message cacheMessage:cacheMessageList){
            // Set.add returning false marks a cached message whose code is already in the set.
            // Example: cache codes [1, 2], incoming [2, 3]; the set starts as {2, 3}, cached 1 is
            // kept, cached 2 is removed, and the cache ends as [1, 2(new), 3]. Cached codes also
            // enter the set, so a later cached duplicate of an earlier cached code is removed too.
            if (cacheMessage!=null&& !uniqueSet.add(cacheMessage.getCode())){
                needRemoveList.add(cacheMessage);
            }
        }
        cacheMessageList.removeAll(needRemoveList);
        // The whole incoming list is appended as given, including any null entries and any
        // repeated codes within it.
        cacheMessageList.addAll(messageList);
    }

    public List<Message> getMessage(Profile profile) {
        List<Message> needReturnList = new ArrayList<>();
        for (Message message:cacheMessageList){
            // Both the target id and the target type of the sender must match the profile's
            // target; null entries are skipped.
            if (message!=null && TextUtils.equals(message.getSender().getTargetId(),profile.getTarget().getTargetId())
                    && TextUtils.equals(message.getSender().getTargetType(),profile.getTarget().getTargetType())){
                needReturnList.add(message);
            }
        }
        return needReturnList;
    }

    public List<Message> getMessageByBC(Profile profile) {
        List<Message> needReturnList = new ArrayList<>();
        for ( Message message : cacheMessageList){
            // The sender id is first passed through AccountUtils.getMainAccountId, so the match is
            // made on that result rather than on the raw sender id.
            if (message !=null && TextUtils.equals(  AccountUtils.getMainAccountId(message.getSender().getTargetId()), profile.getTarget().getTargetId()) && TextUtils.equals(message.getSender().getTargetType(),profile.getTarget().getTargetType())){
                needReturnList.add(message);
            }
        }
        return needReturnList;
    }

    private MessageNewCacheManager(){
    }

    /**清除消息
     * @param identifier
     */
    public void clearMessage(String identifier){
        // The identifier is not used; only this instance's list is cleared.
        cacheMessageList.clear();
    }

    public List<Message> getAllMessage() {
        // Returns the live cache list, not a copy, so callers see later adds and clears.
        return cacheMessageList;
    }
}
