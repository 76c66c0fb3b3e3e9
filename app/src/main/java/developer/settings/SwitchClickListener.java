/*
 * Toggles a switch row: on click it asks the model's change listener to apply the opposite state,
 * stores what the listener returns, and repaints the row's icon to match.
 */
package developer.settings;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class SwitchClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final SettingAdapter.ButtonViewHolder button;
    public final SettingModel model;

    public SwitchClickListener(SettingModel settingModel, SettingAdapter.ButtonViewHolder buttonViewHolder) {
        this.model = settingModel;
        this.button = buttonViewHolder;
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        SettingModel settingModel = this.model;
        // The handler receives the requested state and its return value is kept, so it can refuse:
        // for an unchecked switch, handler(true) is called, and a return of false leaves the
        // switch off.
        settingModel.setChecked(settingModel.getChangeListener().handler(!settingModel.isChecked()));
        boolean isChecked = settingModel.isChecked();
        SettingAdapter.ButtonViewHolder buttonViewHolder = this.button;
        // The icon is redrawn directly on the captured holder, and the adapter is not notified.
        if (isChecked) {
            buttonViewHolder.icon.setBackgroundResource(R.drawable.icon_open);
        } else {
            buttonViewHolder.icon.setBackgroundResource(R.drawable.icon_closed);
        }
    }
}
