/*
 * Supplies the data-binding manager for the Plus VIP list page, whose local binding only makes a
 * component visible. If the static ISurgeon hook supports the method key, the call goes to the
 * hook and the local body is skipped.
 */
package com.alibaba.wireless.valdenor.component;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;

public class PlusVipListDataBindingManager extends DataBindingManager {
    private static transient ISurgeon $surgeonFlag;

    public PlusVipListDataBindingManager(PageComponent context) {
        super(context);
    }

    @Override
    public void bindDataFromLocal(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, component});
            return;
        }
        // No local data is applied here; the component is only switched to visible.
        component.bindVisible(true);
    }
}
