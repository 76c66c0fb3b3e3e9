package com.alibaba.wireless.im.ui.status.adapter;

/**
 * One row of the status setting list: the status, its name and description, and whether it is
 * the account's current status.
 */
public class StatusItem {
    public String name;
    public String description;
    public AccountStatus status;
    public boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AccountStatus getStatus() {
        return status;
    }

    public void setStatus(AccountStatus status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
