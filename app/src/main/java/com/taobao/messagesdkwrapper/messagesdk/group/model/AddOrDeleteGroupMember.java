/*
 * Plain data holder naming a group by groupId and the login IDs of members to add or remove;
 * toString prints both fields.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AddOrDeleteGroupMember {
    public long groupId = 0;
    public List<String> loginIdList = new ArrayList<String>();

    @NonNull
    @Override
    public String toString() {
        return "AddOrDeleteGroupMember{" +
                "groupId=" + groupId +
                ", loginIdList=" + loginIdList +
                '}';
    }
}
