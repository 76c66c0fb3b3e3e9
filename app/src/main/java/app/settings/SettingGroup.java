/*
 * Holds one group of SettingModel rows with two text fields and an enabled flag. The list is kept
 * as passed in, so later changes to it show through getItems. Each getter and setEnabled first
 * checks $surgeonFlag for its own key and, if it is supported, returns or applies the dispatched
 * result instead.
 */
package app.settings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import java.util.ArrayList;
import java.util.List;

public final class SettingGroup {
    public boolean enabled;
    public String label;
    public final String title;
    public final List<SettingModel> items;

    private static transient ISurgeon $surgeonFlag;

    /**
     * This group starts enabled and never sets label, so getTitle returns null for it.
     */
    public SettingGroup(ArrayList<SettingModel> items) {
        this.enabled = true;
        this.title = "基本设置";
        this.items = items;
    }

    /**
     * This group sets both strings and starts disabled; setEnabled can change that later.
     */
    public SettingGroup(ArrayList<SettingModel> items, int len) {
        this.title = "基础信息（点击复制）";
        this.label = "基础信息";
        this.items = items;
        this.enabled = false;
    }

    /**
     * Returns the label field, not title. The two-argument group yields its label string and the
     * one-argument group yields null.
     */
    public final String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return label;
    }
    public final List<SettingModel> getItems() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (List) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return items;
    }

    /**
     * Returns the title field, which both constructors set.
     */
    public final String getLabel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return title;
    }

    public final boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return enabled;
    }

    public final void setEnabled(boolean setEnabled) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(setEnabled)});
            return;
        }
        this.enabled = setEnabled;
    }

}
