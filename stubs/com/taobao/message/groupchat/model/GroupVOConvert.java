// Stand-in for the message SDK class com.taobao.message.groupchat.model.GroupVOConvert (outside code, not in the tree):
// turns the data SDK's Group model into the group pages' GroupVO (null for null); ext info values become strings,
// and its "notice" the content's notice.
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

import java.util.HashMap;
import java.util.Map;

public class GroupVOConvert {
    public static GroupVO modelToVO(Object p0) {
        return p0 instanceof Group ? modelToVO((Group) p0) : null;
    }

    public static GroupVO modelToVO(Group group) {
        if (group == null) {
            return null;
        }
        GroupVO vo = new GroupVO();
        vo.targetId = group.getTargetId();
        vo.bizType = group.getBizType();
        vo.displayName = group.getDisplayName();
        vo.avatarURL = group.getAvatarURL();
        vo.groupType = group.getGroupType() == null ? null : group.getGroupType().toString();
        vo.members = group.getMembers();
        vo.linkGroups = group.getLinkGroups();
        Map<?, ?> ext = group.getExtInfo();
        if (ext != null) {
            Map<String, String> extInfo = new HashMap<>();
            for (Map.Entry<?, ?> entry : ext.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    extInfo.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            vo.extInfo = extInfo;
            // the notice is kept in the group's ext info, where the notice page writes it
            vo.content = new GroupVO.Content();
            vo.content.notice = extInfo.get("notice");
        }
        return vo;
    }
}
