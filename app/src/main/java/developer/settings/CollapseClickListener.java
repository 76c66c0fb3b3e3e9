/*
 * Folds one group row: a click sets the captured SettingGroup to not enabled and rebinds the
 * captured position, so SettingGroupAdapter redraws it as a folded row (view type 0).
 */
package developer.settings;

import android.view.View;

import app.settings.SettingGroup;

public final class CollapseClickListener implements View.OnClickListener {
    public final SettingGroupAdapter adapter;
    public final SettingGroup item;
    public final int position;

    public CollapseClickListener(SettingGroupAdapter settingGroupAdapter, SettingGroup settingGroup, int i) {
        this.adapter = settingGroupAdapter;
        this.item = settingGroup;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SettingGroupAdapter settingGroupAdapter = this.adapter;
        // getClass() throws here if the adapter is null, before the group is changed.
        settingGroupAdapter.getClass();
        this.item.setEnabled(false);
        settingGroupAdapter.notifyItemChanged(this.position);
    }
}
