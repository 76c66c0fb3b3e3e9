/*
 * Tab component bound to CTTabListDO data, which reports that class as its transfer type and runs
 * the inherited data-loaded handling only before an adapter exists.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;

import com.alibaba.wireless.cybertron.model.CTTabListDO;

/**
 * Tab组件
 *
 */
public class CTTabComponent extends CTTabBaseComponent<CTTabListDO> {
    public CTTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    public void onDataLoaded() {
        // adapter already set up, skip repeated loading
        if (mAdapter != null) {
            return;
        }
        // Reached only while mAdapter is still null.
        super.onDataLoaded();
    }
}
