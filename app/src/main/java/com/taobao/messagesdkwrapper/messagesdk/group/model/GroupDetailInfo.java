/*
 * Describes one group in full: its identity, name, avatar, type, status, creation and update
 * times, and a member list of nested UserInfo records. Every field starts at a non-null default:
 * empty strings, BusinessGroup, StatusNormal, zero times and an empty list. isValid treats groupId
 * 0 as the mark of an unfilled instance.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GroupDetailInfo {
    /**
     * 群头像，群没头像不设置就是空
     */
    public String avatarUrl = "";
    /**
     * 群ID
     */
    public long groupId = 0;
    /**
     * 群名称
     */
    public String groupName = "";
    /**
     * 群类型
     */
    public GroupType type = GroupType.BusinessGroup;
    /**
     * 群业务状态
     */
    public GroupStatus status = GroupStatus.StatusNormal;
    /**
     * 群创建时间
     */
    public long createTime = 0;
    /**
     * 群更新时间
     */
    public long updateTime = 0;
    /**
     * 用户列表
     */
    public List<GroupDetailInfo.UserInfo> userList = new ArrayList<GroupDetailInfo.UserInfo>();

    /**
     * One group member, kept with separate IDs for the group (userId) and the main conversation
     * (mainUserId); role defaults to Leader until set.
     */
    @Keep
    public static class UserInfo {
        /**
         * 群成员登陆ID
         */
        public String loginId = "";
        /**
         * 群角色类型
         */
        public GroupRole role = GroupRole.Leader;
        /**
         * 用户头像，没头像不设置就是空
         */
        public String avatarUrl = "";
        /**
         * 用户在群内唯一ID
         */
        public long userId = 0;
        /**
         * 用户在主会话内唯一ID
         */
        public long mainUserId = 0;

        @NonNull
        @Override
        public String toString() {
            return "UserInfo{" +
                    "loginId='" + loginId + '\'' +
                    ", role=" + role +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", userId=" + userId +
                    ", mainUserId=" + mainUserId +
                    '}';
        }
    }

    /**
     * The member list prints through the list's own formatting, which calls each
     * UserInfo.toString.
     */
    @NonNull
    @Override
    public String toString() {
        return "GroupDetailInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", userList=" + userList +
                '}';
    }

    /**
     * A newly constructed instance has groupId 0, so it reports invalid until a real ID is
     * assigned.
     */
    public boolean isValid() {
        return groupId != 0;
    }
}
