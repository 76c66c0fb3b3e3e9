/*
 * Carries the inputs for creating a group: name, avatar URL, group type, user ID and login IDs.
 * The defaults are empty strings, BusinessGroup, 0 and an empty mutable list, so no field starts
 * null.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CreateGroupParam {
    public String name = "";
    public String avatarUrl = "";
    public GroupType type = GroupType.BusinessGroup;
    public long userId = 0;
    public List<String> loginIdList = new ArrayList<String>();

    @NonNull
    @Override
    public String toString() {
        return "CreateGroupParam{" +
                "name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", type=" + type +
                ", userId=" + userId +
                ", loginIdList=" + loginIdList +
                '}';
    }
}
