/*
 * Handles a tap on the close control by opening the current hint's link through the manager, the
 * same call ManagerClickListener makes.
 */
package com.alibaba.wireless.melvitro.entry;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public CloseClickListener(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public void onClick(View view) {
        manager.openCurrentHintLink();
    }
}
