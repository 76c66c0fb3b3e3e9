/*
 * Java side of a native group-message service bound to one identifier and type. Request methods
 * pass their arguments, together with the stored native handle, to private native methods, and
 * results come back through a DataCallback. Group events travel the other way: the private
 * onGroupMessage methods fan each event out to every registered EventListener. The native handle
 * is installed through setNativeObject and released in finalize.
 */
package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.group.model.DeleteMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMsgCode;
import com.taobao.messagesdkwrapper.messagesdk.group.model.RevokeMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendGroupMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SendMessageParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class GroupMessageService implements IdentifierSupport {


    /**
     * Only stores the identity; the native handle starts at zero and is set separately through
     * setNativeObject.
     */
    public GroupMessageService(String identifier, String type) {
        this.identifier = identifier;
                this.type = type;
    }
    private long mNativeObject = 0;

    /**
     * Replacing a handle destroys the previous native object first, so only the latest one is
     * kept.
     */
    private void setNativeObject(long nativeObject) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The handle is zeroed after destroy so a second finalize cannot destroy it again.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    public void deleteMessage(DeleteMessageParam deleteMessageParam, Map<String, Object> extras, DataCallback<Boolean> callback) {
        deleteMessage(mNativeObject, deleteMessageParam, extras, callback);
    }

    public void listGroupMessageByGroupId(long groupId, long start, int count, FetchType fetchType, Map<String, Object> extras, DataCallback<GroupMessageResult> callback) {
        // FetchType reaches native code as its int value; a null fetchType throws
        // NullPointerException here before any native call.
        listGroupMessageByGroupId(mNativeObject, groupId, start, count, fetchType.getValue(), extras, callback);
    }

    public void listGroupMessageByGroupMsgCodes(List<GroupMsgCode> groupMsgCodes, Map<String, Object> extras, DataCallback<List<GroupMessage>> callback) {
        listGroupMessageByGroupMsgCodes(mNativeObject, groupMsgCodes, extras, callback);
    }

    public void revokeMessage(RevokeMessageParam revokeMessageParam, Map<String, Object> extras, DataCallback<Boolean> callback) {
        revokeMessage(mNativeObject, revokeMessageParam, extras, callback);
    }


    public void searchMessage(SearchGroupMessageRule searchGroupMessageRule, Map<String, Object> extras, DataCallback<SearchGroupMessageResult> callback) {
        searchMessage(mNativeObject, searchGroupMessageRule, extras, callback);
    }

    /**
     * isSync is passed on as given; the sent message or an error arrives through the callback.
     */
    public void sendMessage(boolean isSync,SendMessageParam sendMessageParam, Map<String, Object> extras, DataCallback<GroupMessage> callback) {
        sendMessage(mNativeObject, isSync,sendMessageParam, extras, callback);
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while an event is being dispatched:
     * each dispatch loop iterates a snapshot, so such changes take effect from the next event and
     * never throw ConcurrentModificationException.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Adding the same listener twice makes it receive each event twice; removeEventListener drops
     * only one occurrence per call.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }
    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    private native void destroy(long nativeObject);

    private native void deleteMessage(long nativeObject, DeleteMessageParam deleteMessageParam, Map<String, Object> extras, DataCallback<Boolean> callback);

    private native void listGroupMessageByGroupId(long nativeObject, long groupId, long start, int count, int fetchType, Map<String, Object> extras, DataCallback<GroupMessageResult> callback);

    private native void listGroupMessageByGroupMsgCodes(long nativeObject, List<GroupMsgCode> groupMsgCodes, Map<String, Object> extras, DataCallback<List<GroupMessage>> callback);

    private native void revokeMessage(long nativeObject, RevokeMessageParam revokeMessageParam, Map<String, Object> extras, DataCallback<Boolean> callback);

    private native void searchMessage(long nativeObject, SearchGroupMessageRule searchGroupMessageRule, Map<String, Object> extras, DataCallback<SearchGroupMessageResult> callback);

    private native void sendMessage(long nativeObject,boolean isSync, SendMessageParam sendMessageParam, Map<String, Object> extras, DataCallback<GroupMessage> callback);


    /**
     * Listeners are called in registration order on the calling thread; an exception from one
     * propagates out of the loop, and the remaining listeners miss that event.
     */
    private void onGroupMessageArrive(List<GroupMessage> groupMessages) {
        for(EventListener eventListener : eventListeners) {
            eventListener.onGroupMessageArrive(groupMessages);
        }
    }
    private void onGroupMessageDelete(List<GroupMessage> groupMessages) {
        for(EventListener eventListener : eventListeners) {
            eventListener.onGroupMessageDelete(groupMessages);
        }
    }
    private void onGroupMessageRevoke(List<GroupMessage> groupMessages) {
        for(EventListener eventListener : eventListeners) {
            eventListener.onGroupMessageRevoke(groupMessages);
        }
    }
    private void onGroupMessageSend(SendGroupMessageProgress sendGroupMessageProgress) {
        for(EventListener eventListener : eventListeners) {
            eventListener.onGroupMessageSend(sendGroupMessageProgress);
        }
    }
    private void onGroupMessageUpdate(List<GroupMessage> groupMessages) {
        for(EventListener eventListener : eventListeners) {
            eventListener.onGroupMessageUpdate(groupMessages);
        }
    }

    /**
     * Receives group-message events; each method gets the messages affected by one event, except
     * the send method, which gets a progress object.
     */
    @Keep
    public interface EventListener {
        void onGroupMessageArrive(List<GroupMessage> groupMessages);
        void onGroupMessageDelete(List<GroupMessage> groupMessages);
        void onGroupMessageRevoke(List<GroupMessage> groupMessages);
        void onGroupMessageSend(SendGroupMessageProgress sendGroupMessageProgress);
        void onGroupMessageUpdate(List<GroupMessage> groupMessages);
    }

    /**
     * Set once in the constructor and returned unchanged by the IdentifierSupport getters.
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
}
