package com.alibaba.wireless.im.service.contactgroup;

import com.alibaba.wireless.im.service.contact.IMContactModel;

import java.io.Serializable;
import java.util.List;

/**
 * One contact group of the member: its id, its name and the contacts in it.
 */
public class IMGroupModel implements Serializable {
    private long groupId;
    private String groupName;
    private List<IMContactModel> userModelList;

    public IMGroupModel() {
    }

    /**
     * A group known only by its name, such as the blacklist tab.
     */
    public IMGroupModel(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<IMContactModel> getUserModelList() {
        return userModelList;
    }

    public void setUserModelList(List<IMContactModel> userModelList) {
        this.userModelList = userModelList;
    }
}
