/*
 * Plain mutable holder for one group member's login id, avatar URL and role, plus an atAll flag
 * that starts false; the fields are public and can also be read and written through the getters
 * and setters.
 */
package com.taobao.message.chat.component.group.feature.input.at.model;

import androidx.annotation.NonNull;

public class GroupChatMember {
    public String avatarUrl;
    public String role;
    public String loginId;
    public boolean atAll = false;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getRole() {
        return role;
    }

    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public GroupChatMember() {

    }

    /**
     * The argument order is loginId, avatarUrl, role, which differs from the field order. atAll
     * keeps its default of false.
     */
    public GroupChatMember(String loginId, String avatarUrl, String role) {
        this.avatarUrl = avatarUrl;
        this.role = role;
        this.loginId = loginId;
    }

    /**
     * Prints every field, with the three strings in quotes. A null string field appears as the
     * text null.
     */
    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupChatMember{");
        sb.append("avatarUrl='").append(avatarUrl).append('\'');
        sb.append(", role='").append(role).append('\'');
        sb.append(", loginId='").append(loginId).append('\'');
        sb.append(", atAll=").append(atAll);
        sb.append('}');
        return sb.toString();
    }
}
