/*
 * Opens the link of the hint currently shown in the banner when the view is tapped, leaving all
 * the work to the manager.
 */
package com.alibaba.wireless.melvitro.entry;

import android.view.View;

public final class ManagerClickListener implements View.OnClickListener {
    public ManagerClickListener(EntryFloatBannerManger manager) {
        this.manager = manager;
    }

    public final EntryFloatBannerManger manager;
    @Override
    public void onClick(View view) {
        manager.openCurrentHintLink();
    }
}
