/*
 * Compares an old and a new list of RocUIComponent for DiffUtil, which asks the two size methods
 * first, then areItemsTheSame to pair rows, then areContentsTheSame for paired rows. Each
 * overridden method first asks the ISurgeon in $surgeonFlag whether it handles that method's key
 * and, if so, returns its result.
 */
package com.alibaba.wireless.roc.mvvm.diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;
    List<RocUIComponent> oldComponents;
    List<RocUIComponent> newComponents;

    /**
     * Both lists are kept as given, not copied.
     */
    public DiffCallback(List<RocUIComponent> oldComponents, List<RocUIComponent> newComponents) {
        this.oldComponents = oldComponents;
        this.newComponents = newComponents;
    }

    @Override
    public int getOldListSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A null list counts as size 0, so every row of the other list is reported as inserted or
        // removed.
        return this.oldComponents == null ? 0 : this.oldComponents.size();
    }

    @Override
    public int getNewListSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.newComponents == null ? 0 : this.newComponents.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, oldItemPosition, newItemPosition});
        }
        RocUIComponent oldComponent = this.oldComponents.get(oldItemPosition);
        RocUIComponent newComponent = this.newComponents.get(newItemPosition);

        // Rows pair only when the old id is non-empty and equals the new id: "a" and "a" pair, but
        // "" and "" do not, so components without ids are always removed and re-inserted.
        return !TextUtils.isEmpty(oldComponent.getCompoentId())
                && oldComponent.getCompoentId().equals(newComponent.getCompoentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, oldItemPosition, newItemPosition});
        }
        RocUIComponent oldComponent = this.oldComponents.get(oldItemPosition);
        RocUIComponent newComponent = this.newComponents.get(newItemPosition);
        // Contents match only when both rows wrap an mRocComponent and the old ComponentDO is
        // non-null and equals the new one; any missing piece returns false, so the row is rebound.
        if (oldComponent.mRocComponent != null && newComponent.mRocComponent != null) {
            ComponentDO oldComponentDO = oldComponent.mRocComponent.getComponentDO();
            ComponentDO newComponentDO = newComponent.mRocComponent.getComponentDO();
            if (oldComponentDO != null && oldComponentDO.equals(newComponentDO)) {
                return true;
            }
            return false;

        }
        return false;
    }
}
