/*
 * Wraps an IGroup contact group as a model that holds its id, name, parent id, online count and a
 * list of UserModel built from the group's contacts. transfer(IGroup) fills every field except the
 * online count and keeps the IGroup for later calls. transfer(List) maps each group in order. The
 * user list is read under the instance lock, either as a copy or as the stored list itself.
 */
package com.alibaba.wireless.wangwang.model;

import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupModel extends WXBaseModel {
    private static final long serialVersionUID = -3394540316107961135L;
    private long id;
    private String groupName;
    private long parentId;
    /**
     * Starts as an empty list, but setUserModelList can replace it with any list, null included.
     */
    private List<UserModel> userModelList = new ArrayList<UserModel>();
    private int groupOnlineCount;
    private IGroup mIGroup;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Same id field as getId and setId, so the two pairs of accessors are interchangeable.
     */
    public long getGroupId() {
        return this.id;
    }

    public void setGroupId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * This lock and the synchronized(this) block inside the overload take the same monitor, which
     * Java allows because its locks are reentrant.
     */
    public synchronized List<UserModel> getUserModelList() {
        return getUserModelList(false);
    }

    public List<UserModel> getUserModelList(boolean isSyn) {
        synchronized (this) {
            if (isSyn) {
                // A copy, so the caller can change it without touching the model's own list.
                return new ArrayList<UserModel>(userModelList);
            } else {
                // The contacts returned here are discarded, and the stored list is handed back as
                // it is. This path needs setIGroup to have been called first.
                mIGroup.getContacts();
                return userModelList;
            }
        }
    }

    public void setUserModelList(List<UserModel> userModelList) {
        this.userModelList = userModelList;
    }

    public int getGroupOnlineCount() {
        return groupOnlineCount;
    }

    public void setGroupOnlineCount(int groupOnlineCount) {
        this.groupOnlineCount = groupOnlineCount;
    }

    public IGroup getIGroup() {
        return mIGroup;
    }

    public void setIGroup(IGroup mIGroup) {
        this.mIGroup = mIGroup;
    }

    public static GroupModel transfer(IGroup group) {
        GroupModel groupModel = new GroupModel();
        groupModel.setGroupName(group.getName());
        groupModel.setParentId(group.getParentId());
        groupModel.setId(group.getId());
        groupModel.setIGroup(group);
        // The user list is built once, at conversion; later changes to the group's contacts don't
        // reach it.
        groupModel.setUserModelList(UserModel.transferIWxContactToUserModelList(group.getContacts()));
        return groupModel;
    }

    /**
     * 根据获取的imgroup对象转换成自定义的grouplist对象
     */
    public static List<GroupModel> transfer(List<IGroup> group) {
        if (CollectionUtil.isEmpty(group)) {
            // Returns null rather than an empty list, so callers must check for null.
            return null;
        }
        List<GroupModel> list = new ArrayList<GroupModel>();
        for (int i = 0; i < group.size(); i++) {
            list.add(transfer(group.get(i)));
        }
        return list;
    }
}
