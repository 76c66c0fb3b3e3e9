/*
 * Carries one group name, which is set only in the constructor and read back through its getter.
 */
package com.taobao.message.chat.component.group.event;

public class GroupNameChangeEvent {
    private String groupName;

    public GroupNameChangeEvent(String groupName){
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
