/*
 * Keeps one GroupMgr per identifier and type, each wrapping a native group manager created with
 * the type converted by ChannelTypeConvert. initGroupMgr and unInitGroupMgr attach and detach a
 * host on the native side. Three lazy getters create the group, member and message services and
 * bind each one to the native manager. resetService drops the cached services, so the next getter
 * builds and binds fresh ones.
 */
package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.group.host.IGroupHost;
import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

@Keep
public class GroupMgr {

    /**
     * A ConcurrentHashMap. The first get happens outside the lock, so the double check relies on the
     * locked re-read.
     */
    private static Map<String, GroupMgr> mInstanceMap = new ConcurrentHashMap<String, GroupMgr>();
    public static GroupMgr getInstance(String identifier, String type) {
        // The key joins both parts with '#', e.g. identifier "u1" and type "im" give "u1#im"; the
        // same pair always returns the same instance because entries are never removed.
        final String tag = identifier + "#" + type;
        GroupMgr groupMgr = mInstanceMap.get(tag);
        if (groupMgr == null) {
            synchronized (GroupMgr.class) {
                groupMgr = mInstanceMap.get(tag);
                if (groupMgr == null) {
                    groupMgr = new GroupMgr(identifier,type);
                    mInstanceMap.put(tag, groupMgr);
                }
            }
        }
        return groupMgr;
    }

    private GroupMgr(String identifier, String type){
        // The native object is created with the converted int type; the raw identifier and type
        // strings are later given to every service this manager creates.
        mNativeObject = createGroupMgrObject(identifier,ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    private long mNativeObject = 0;
    /**
     * Holds the host given to initGroupMgr until unInitGroupMgr clears it.
     */
    private IGroupHost mGroupHost = null;
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(0 != mNativeObject){
            // Zeroing after destroy stops a repeat finalize from destroying the native object
            // twice.
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }


    public void initGroupMgr(IGroupHost host){
        mGroupHost = host;
        initGroupMgr(mNativeObject, host);
    }

    /**
     * Without a host.
     */
    public void initGroupMgr(){
        initGroupMgr((IGroupHost) null);
    }

    public void unInitGroupMgr(){
        mGroupHost = null;
        unInitGroupMgr(mNativeObject);
    }


    private GroupService mGroupService = null;
    public GroupService getGroupService(){
        // A service is cached only when native binding reports success; on failure this returns
        // null, and the next call tries again with a new instance.
        if(null == mGroupService){
            synchronized (this){
                if(null == mGroupService){
                    GroupService groupService = new GroupService(identifier, type);
                    if(bindGroupBiz(mNativeObject, groupService)){
                        mGroupService = groupService;
                    }
                }
            }
        }
        return mGroupService;
    }

    private GroupMemberService mGroupMemberService = null;
    public GroupMemberService getGroupMemberService(){
        if(null == mGroupMemberService){
            synchronized (this){
                if(null == mGroupMemberService){
                    GroupMemberService memberService = new GroupMemberService(identifier, type);
                    if(bindGroupMemberBiz(mNativeObject, memberService)){
                        mGroupMemberService = memberService;
                    }
                }
            }
        }
        return mGroupMemberService;
    }

    private GroupMessageService mGroupMessageService = null;
    public GroupMessageService getGroupMessageService(){
        if(null == mGroupMessageService){
            synchronized (this){
                if(null == mGroupMessageService){

                    GroupMessageService messageService = new GroupMessageService(identifier, type);
                    if(bindGroupMessageBiz(mNativeObject, messageService)){
                        mGroupMessageService = messageService;
                    }
                }
            }
        }
        return mGroupMessageService;
    }


    /**
     * Clearing the fields does not unbind the services already handed out; callers holding them
     * keep their old objects.
     */
    public void resetService(){
        synchronized(this){
            mGroupService = null;
            mGroupMemberService = null;
            mGroupMessageService = null;
        }
    }

    private String identifier;
    private String type;

    /**
     * native
     */
    private native long createGroupMgrObject(String identifier, int type);
    private native void destroy(long nativeObject);
    private native void initGroupMgr(long nativeObject, IGroupHost host);
    private native void unInitGroupMgr(long nativeObject);
    private native boolean bindGroupBiz(long nativeObject, GroupService groupService);
    private native boolean bindGroupMemberBiz(long nativeObject, GroupMemberService groupMemberService);
    private native boolean bindGroupMessageBiz(long nativeObject, GroupMessageService groupMessageService);
}
