/*
 * SettingAdapter attaches this watcher to an edit row. After each change it copies the field's
 * text into its SettingModel and passes the text to the model's text-change listener, if one is
 * set. The before and during callbacks do nothing unless the static ISurgeon handles them.
 */
package developer.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class SettingTextWatcher implements TextWatcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Each watcher stays bound to one model, so the adapter replaces the watcher on a rebind
     * rather than retargeting it.
     */
    public final SettingModel model;

    public SettingTextWatcher(SettingModel settingModel) {
        this.model = settingModel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, editable});
            return;
        }
        // A null Editable is treated as empty text, so the model never receives null from here.
        if (editable == null) {
            str = "";
        } else {
            str = editable.toString();
        }
        SettingModel settingModel = this.model;
        // The value is stored before the listener runs, so a listener that reads the model sees
        // the new text.
        settingModel.setValue(str);
        if (settingModel.getTextChangeListener() != null) {
            settingModel.getTextChangeListener().onTextChanged(str);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, charSequence, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
        }
    }
}
