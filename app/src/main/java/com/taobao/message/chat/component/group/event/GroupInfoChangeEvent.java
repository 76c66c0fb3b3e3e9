/*
 * Carries one group name, which is set only in the constructor and read back through its getter.
 */
package com.taobao.message.chat.component.group.event;

public class GroupInfoChangeEvent {
    private String groupName;

    public GroupInfoChangeEvent(String groupName){
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
