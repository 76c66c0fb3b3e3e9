/*
 * Holds one contact group: its ids, parent id, name, menu, type and contact list. It can be built
 * empty, copied from another group's details, or converted from an SDK RelationGroup.
 */
package com.taobao.message.relation.category.source;

import com.alibaba.fastjson.JSONArray;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationGroupDO implements Serializable {

    public String groupId;//分组id

    public String parentGroupId;//分组父id

    public String groupName;//分组名称

    public JSONArray menu;

    public String type;

    public List<RelationDO> relationList;//联系人列表

    public int relationCount;

    public RelationGroupDO(){}

    /**
     * Copies the group's details but starts a new empty relationList and leaves relationCount at
     * 0; menu is the same JSONArray object as the source's.
     */
    public RelationGroupDO(RelationGroupDO relationGroupDO){
        this.groupId = relationGroupDO.groupId;
        this.parentGroupId = relationGroupDO.parentGroupId;
        this.groupName = relationGroupDO.groupName;
        this.menu = relationGroupDO.menu;
        this.type = relationGroupDO.type;
        this.relationList = new ArrayList<>();
    }
    /**
     * Only ids, name and an empty list are set here; menu and type stay null.
     */
    public RelationGroupDO(RelationGroup group){
        this.groupId = String.valueOf(group.relationGroupParam.groupId);
        this.groupName = group.groupName;
        this.parentGroupId = String.valueOf(group.parentGroupId);
        this.relationList = new ArrayList<>();
    }
}
