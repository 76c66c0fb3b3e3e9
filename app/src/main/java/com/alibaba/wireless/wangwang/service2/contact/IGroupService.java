/*
 * Declares contact-group operations: reading groups with their friends locally or from the server,
 * finding one by id, creating a group and moving a user into one; asynchronous results arrive
 * through UIWXResponseRunnable.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;

import java.util.List;

public interface IGroupService {
    List<GroupModel> getGroupsAndFriendsFromLocal();

    GroupModel getGroupById(long groupId);

    void addGroup(UIWXResponseRunnable<GroupModel> callback, int type, String groupName);

    void changeGroup(UIWXResponseRunnable<Long> callback, UserModel user, long groupId);

    void getGroupsAndFriendsFromServer(UIWXResponseRunnable<List<GroupModel>> callback);
}
