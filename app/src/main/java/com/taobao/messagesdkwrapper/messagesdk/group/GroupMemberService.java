/*
 * Wraps a native handle for group member operations: each public operation forwards its arguments,
 * together with the current handle, to a native method of the same name that answers through the
 * DataCallback. Listeners registered with addEventListener sit in a copy-on-write list, and
 * private dispatch methods hand each member add, delete or update list to every listener in
 * registration order. The handle arrives through setNativeObject, which frees any earlier handle,
 * and finalize frees the last one. The identifier and type given at construction are reported
 * through IdentifierSupport.
 */
package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.group.model.AddOrDeleteGroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupOwnerTransfer;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java side of a native group member service. Operations pass the native handle, and results come
 * back through the DataCallback.
 */
@Keep
public class GroupMemberService implements IdentifierSupport {

    /**
     * 群成员事件监听接口
     */
    @Keep
    public interface EventListener {

        void onGroupMemberAdd(List<GroupMember> groupMembers);

        void onGroupMemberDelete(List<GroupMember> groupMembers);

        void onGroupMemberUpdate(List<GroupMember> groupMembers);
    }

    /* inner use start*/
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    private void onGroupMemberAdd(List<GroupMember> groupMembers) {
        // The loop walks a snapshot of the copy-on-write list, so a listener that adds or removes
        // listeners inside its callback neither disturbs this loop nor sees the change before the
        // next dispatch. An exception thrown by one listener stops delivery to the listeners after
        // it, and every listener receives the same list instance rather than its own copy.
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberAdd(groupMembers);
        }
    }

    private void onGroupMemberDelete(List<GroupMember> groupMembers) {
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberDelete(groupMembers);
        }
    }

    private void onGroupMemberUpdate(List<GroupMember> groupMembers) {
        for (EventListener listener : eventListeners) {
            listener.onGroupMemberUpdate(groupMembers);
        }
    }

    /**
     * Duplicates are not checked: adding one listener twice makes it receive each event twice, and
     * a single removeEventListener call removes only its first occurrence.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * Handle assigned by native code through setNativeObject; 0 means unset.
     */
    private long mNativeObject = 0;

    public GroupMemberService(String identifer, String type) {
        this.identifier = identifer;
        this.type = type;
    }

    /**
     * Presumably called from native code. Any handle already held is destroyed before the new one
     * replaces it, so at most one handle is owned at a time.
     */
    private void setNativeObject(long nativeObject) {
        // Zero marks the absence of a handle, so this method never calls destroy with 0.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Setting the field back to 0 after destroy keeps a repeated finalize from freeing the
        // same handle a second time.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * Calls made before a handle is set pass 0 to native code.
     */
    public void deleteGroupMembers(AddOrDeleteGroupMember groupMember, Map<String, Object> extras, DataCallback<Boolean> callback) {
        deleteGroupMembers(mNativeObject, groupMember, extras, callback);
    }

    public void inviteGroupMembers(AddOrDeleteGroupMember groupMember, Map<String, Object> extras, DataCallback<Boolean> callback) {
        inviteGroupMembers(mNativeObject, groupMember, extras, callback);
    }

    /**
     * The group is addressed by a raw long id, and the members come back wrapped in a
     * GroupDetailInfo rather than as a bare list.
     */
    public void listGroupAllMembersWithGroupId(long groupId, Map<String, Object> extras, DataCallback<GroupDetailInfo> callback) {
        listGroupAllMembersWithGroupId(mNativeObject, groupId, extras, callback);
    }

    public void transferGroupOwner(GroupOwnerTransfer groupOwnerTransfer, Map<String, Object> extras, DataCallback<Boolean> callback) {
        transferGroupOwner(mNativeObject, groupOwnerTransfer, extras, callback);
    }

    /**
     * Two targets are passed: the first names the group to join and the second the member who
     * joins it.
     */
    public void joinGroup(Target groupTarget, Target memberTarget, Map<String, Object> extras, DataCallback<Boolean> callback) {
        joinGroup(mNativeObject, groupTarget, memberTarget, extras, callback);
    }


    /**
     * Both fields are assigned only in the constructor, and the getters below return them
     * unchanged.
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
     * native interface
     */
    private native void destroy(long nativeObject);

    /**
     * Every native operation takes the handle as its first argument, and the public method with
     * the same name supplies it from mNativeObject at the moment of the call.
     */
    private native void deleteGroupMembers(long nativeObject, AddOrDeleteGroupMember groupMember, Map<String, Object> extras, DataCallback<Boolean> callback);

    private native void inviteGroupMembers(long nativeObject, AddOrDeleteGroupMember groupMember, Map<String, Object> extras, DataCallback<Boolean> callback);

    private native void listGroupAllMembersWithGroupId(long nativeObject, long groupId, Map<String, Object> extras, DataCallback<GroupDetailInfo> callback);

    private native void transferGroupOwner(long nativeObject, GroupOwnerTransfer groupOwnerTransfer, Map<String, Object> extras, DataCallback<Boolean> callback);

    private native void joinGroup(long nativeObject, Target groupTarget, Target memberTarget, Map<String, Object> extras, DataCallback<Boolean> callback);

}
