/*
 * Routes a view click by its type code: type 0 passes the MroTabManager target and a map to
 * MroTabManager.onMroViewClick, and any other type toggles a SettingItem shown in a
 * SettingsAdapter row. The three fields are fixed at construction and read on each click.
 */
package com.alibaba.wireless.home.v10.tab;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.setting.SettingItem;

import devtools.settings.SettingsAdapter;

import java.util.Map;

public final class TabClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public TabClickListener(int i, Object target, Object extra) {
        this.type = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MroTabManager.onMroViewClick((MroTabManager)this.target, (Map)this.extra, view);
                return;
            default:
                SettingItem settingItem = (SettingItem)this.target;
                SettingsAdapter.SettingViewHolder settingViewHolder = (SettingsAdapter.SettingViewHolder)this.extra;
                // The handler gets the requested new state (the negation of the current one), and
                // its return value becomes the stored state. A handler can therefore refuse the
                // change by returning the old value, and the icon below follows whatever was
                // stored.
                settingItem.enabled = settingItem.switchListener.handler(!settingItem.enabled);
                int stateId = settingItem.enabled ? R.drawable.icon_open : R.drawable.icon_closed;
                settingViewHolder.iconView.setImageResource(stateId);
        }
    }
}
