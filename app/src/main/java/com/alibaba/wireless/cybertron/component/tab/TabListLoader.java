/*
 * Tab list component whose transfer class is CTTabListDO and which runs the parent's data-loaded
 * handling only while no adapter exists. Both overrides first ask InstrumentAPI whether the
 * matching key is supported and, if so, hand the call to $surgeonFlag.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTTabListDO;

public class TabListLoader extends TabListComponent<CTTabListDO> {
     private static transient ISurgeon $surgeonFlag;
    @Override
    public Class<CTTabListDO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return CTTabListDO.class;
    }

    public TabListLoader(Context context) {
        super(context);
    }

    @Override
    public void onDataLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else if (this.mAdapter == null) {
            super.onDataLoaded();
        }
    }
}
