package com.alibaba.wireless.zenlarex.setting;

import android.view.View;

/**
 * There are three kinds of row: a switch (viewType 0, switchable, on while enabled), a text row
 * with a summary (viewType 1), and a click row (viewType 0, not switchable).
 */
public final class SettingItem {
    public final String title;
    public String summary;
    public boolean checked;
    public boolean enabled = true;
    public boolean switchable;
    public int viewType = 0; // 1 为 text 类型
    public OnSettingChangeListener switchListener;
    public View.OnClickListener clickListener;

    public SettingItem(String title, boolean checked, OnSettingChangeListener listener) {
        this.title = title;
        this.checked = checked;
        this.switchable = true;
        this.enabled = checked;
        this.switchListener = listener;
    }

    public SettingItem(String title, String summary) {
        this.title = title;
        this.summary = summary;
        this.viewType = 1;
    }

    public SettingItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.enabled = false;
        this.clickListener = listener;
    }
}
