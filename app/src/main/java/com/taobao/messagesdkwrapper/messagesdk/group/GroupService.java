package com.taobao.messagesdkwrapper.messagesdk.group;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.group.model.CreateGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupNotificationParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupPositionParam;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupResult;
import com.taobao.messagesdkwrapper.messagesdk.group.model.SearchGroupRule;
import com.taobao.messagesdkwrapper.messagesdk.group.model.UpdateGroupParam;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群逻辑处理
 */
@Keep
public class GroupService implements IdentifierSupport{

    /**
     * 群事件监听接口
     */
    @Keep
    public interface EventListener{

        /**
         * 添加群回调
         * @param groups
         */
        void onGroupAdd(List<GroupInfo> groups);

        /**
         * 删除群回调
         * @param groups
         */
        void onGroupDelete(List<GroupInfo> groups);

        /**
         * 群信息更新回调
         * @param groups
         */
        void onGroupUpdate(List<GroupInfo> groups);

        /**
         * 群解散回调；不关心解散的监听者不必实现
         * @param target 解散的群
         */
        default void onDisbandGroup(Target target) {
        }
    }

    /**
     * Handle to the native peer; 0 means no peer is attached. Every public call passes it
     * unchanged, so calls made before it is set reach native code with 0.
     */
    private long mNativeObject = 0;

    private String identifier;
    private String type;

    /**
     * The identifier and type are stored as given and returned unchanged through
     * IdentifierSupport.
     */
    public GroupService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /* inner use start*/
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Listeners are held in a CopyOnWriteArrayList, so a listener may add or remove listeners
     * during dispatch without a ConcurrentModificationException; the change takes effect from the
     * next event. The same list object is handed to every listener.
     */
    private void onGroupAdd(List<GroupInfo> groups){
        for (EventListener listener : eventListeners) {
            listener.onGroupAdd(groups);
        }
    }

    private void onGroupDelete(List<GroupInfo> groups){
        for (EventListener listener : eventListeners) {
            listener.onGroupDelete(groups);
        }
    }

    private void onGroupUpdate(List<GroupInfo> groups){
        for (EventListener listener : eventListeners) {
            listener.onGroupUpdate(groups);
        }
    }

    /**
     * Duplicates are not filtered: a listener added twice is called twice per event, and one
     * remove call drops only one entry.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }
    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    /**
     * Assigning a new handle first destroys the old one, so each peer is destroyed exactly once.
     * Setting the same non-zero value again would destroy the peer that is then kept.
     */
    private void setNativeObject(long value) {
        if (0 != mNativeObject) {
            this.destroy(mNativeObject);
        }
        mNativeObject = value;
    }

    /**
     * The peer is released when the object is collected, and the field is zeroed so a second pass
     * cannot destroy it again.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(mNativeObject != 0){
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }
    /* inner use end*/

    /*
    * Open mapping method start
    * */

    /**
     * 创建群
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    public void createGroup(CreateGroupParam param, Map<String, Object> ext, DataCallback<Boolean> callback) {
        // This method and the ones below forward to the native overload with the current handle.
        // The result arrives only through the callback; nothing is returned here.
        createGroup(mNativeObject, param, ext, callback);
    }

    /**
     * 用户解散群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    public void disbandGroup(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        disbandGroup(mNativeObject, groupId, ext, callback);
    }

    /**
     * 用户进入该群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    public void enterGroupConversation(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        enterGroupConversation(mNativeObject, groupId, ext, callback);
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * 隐藏群会话
     * @param ext 透传参数
     * @param callback
     */
    public void hideGroup(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        hideGroup(mNativeObject, groupId, ext, callback);
    }

    /**
     * 用户离开该群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    public void leaveGroupConversation(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        leaveGroupConversation(mNativeObject, groupId, ext, callback);
    }

    /**
     * 获取所有用户已入群信息列表
     * @param ext 透传参数
     * @param callback
     */
    public void listAllGroup(Map<String, Object> ext, DataCallback<List<GroupInfo>> callback) {
        // The host may cap how many groups this returns; see IGroupHost.getMaxSizeOnListAllGroup.
        listAllGroup(mNativeObject, ext, callback);
    }

    /**
     * 获取用户指定群信息
     * @param groupIdList
     * @param ext 透传参数
     * @param callback
     */
    public void listGroupWithGroupIds(List<Long> groupIdList, Map<String, Object> ext, DataCallback<List<GroupInfo>> callback) {
        listGroupWithGroupIds(mNativeObject, groupIdList, ext, callback);
    }

    /**
     * 用户退出群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    public void quitGroup(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        quitGroup(mNativeObject, groupId, ext, callback);
    }

    /**
     * 搜索群
     * @param searchGroupRule
     * @param ext 透传参数
     * @param callback
     */
    public void searchGroup(SearchGroupRule searchGroupRule, Map<String, Object> ext, DataCallback<SearchGroupResult> callback) {
        searchGroup(mNativeObject, searchGroupRule, ext, callback);
    }

    /**
     * 请求将一个账号所有群会话全部设置为已读
     * @param ext 透传参数
     * @param callback
     */
    public void setAllGroupReaded(Map<String, Object> ext, DataCallback<Boolean> callback) {
        setAllGroupReaded(mNativeObject, ext, callback);
    }

    /**
     * 设置用户是否接收群新消息提醒
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    public void setGroupNotification(GroupNotificationParam param, Map<String, Object> ext, DataCallback<Boolean> callback) {
        setGroupNotification(mNativeObject, param, ext, callback);
    }

    /**
     * 请求将该群的所有消息设为已读
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    public void setGroupReaded(long groupId, Map<String, Object> ext, DataCallback<Boolean> callback) {
        setGroupReaded(mNativeObject, groupId, ext, callback);
    }

    /**
     * 用户设置群是否置顶
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    public void setGroupTopRank(GroupPositionParam param, Map<String, Object> ext, DataCallback<Boolean> callback) {
        setGroupTopRank(mNativeObject, param, ext, callback);
    }


    /**
     * 更新群信息
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    public void updateGroup(UpdateGroupParam param, Map<String, Object> ext, DataCallback<Boolean> callback) {
        updateGroup(mNativeObject, param, ext, callback);
    }

    /*
    * Open mapping method end
    * */

    /*
    * Native mapping method start
    * */
    private native void destroy(long objPtr);
    /**
     * 创建群
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    private native void createGroup(long objPtr, CreateGroupParam param, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 用户解散群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    private native void disbandGroup(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 用户进入该群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    private native void enterGroupConversation(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 隐藏群会话
     * @param ext 透传参数
     * @param callback
     */
    private native void hideGroup(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 用户离开该群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    private native void leaveGroupConversation(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 获取所有用户已入群信息列表
     * @param ext 透传参数
     * @param callback
     */
    private native void listAllGroup(long objPtr, Map<String, Object> ext, DataCallback<List<GroupInfo>> callback);

    /**
     * 获取用户指定群信息
     * @param groupIdList
     * @param ext 透传参数
     * @param callback
     */
    private native void listGroupWithGroupIds(long objPtr, List<Long> groupIdList, Map<String, Object> ext, DataCallback<List<GroupInfo>> callback);

    /**
     * 用户退出群
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    private native void quitGroup(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 搜索群
     * @param searchGroupRule
     * @param ext 透传参数
     * @param callback
     */
    private native void searchGroup(long objPtr, SearchGroupRule searchGroupRule, Map<String, Object> ext, DataCallback<SearchGroupResult> callback);

    /**
     * 请求将一个账号所有群会话全部设置为已读
     * @param ext 透传参数
     * @param callback
     */
    private native void setAllGroupReaded(long objPtr, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 设置用户是否接收群新消息提醒
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    private native void setGroupNotification(long objPtr, GroupNotificationParam param, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 请求将该群的所有消息设为已读
     * @param groupId
     * @param ext 透传参数
     * @param callback
     */
    private native void setGroupReaded(long objPtr, long groupId, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 用户设置群是否置顶
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    private native void setGroupTopRank(long objPtr, GroupPositionParam param, Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * 更新群信息
     * @param param
     * @param ext 透传参数
     * @param callback
     */
    private native void updateGroup(long objPtr, UpdateGroupParam param, Map<String, Object> ext, DataCallback<Boolean> callback);

    /*
     * Native mapping method end
     * */

}
