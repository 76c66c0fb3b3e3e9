// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.permission.settings.AuthStatusEntity: written from the tree's callers; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.permission.settings;

import java.util.List;

/**
 * One row of the authorisation settings: a device permission, a user-info scope or a subscription
 * (a subscription domain may hold its resource items as child rows). The changed flag marks a row
 * the user toggled and that still has to be saved.
 */
public class AuthStatusEntity {

    public enum AuthType {
        Device,
        UserInfo,
        Subscribe
    }

    private AuthType type;

    private String key;

    private String name;

    private String title;

    private boolean authed;

    private boolean changed;

    private List<AuthStatusEntity> subAuthStatusList;

    public AuthType getType() {
        return type;
    }

    public void setType(AuthType type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<AuthStatusEntity> getSubAuthStatusList() {
        return subAuthStatusList;
    }

    public void setSubAuthStatusList(List<AuthStatusEntity> subAuthStatusList) {
        this.subAuthStatusList = subAuthStatusList;
    }
}
