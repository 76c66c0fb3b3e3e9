/*
 * Toggles a DropDownMenu open or closed on each click of the sort button, logging the click first.
 * The menu's isShowing flag is the only state consulted, and it is flipped right after the static
 * showMenu or hideMenu call it selects.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

public final class SortClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final DropDownMenu menu;
    public final DropDownMenu.SelectCallback callback;

    public SortClickListener(DropDownMenu menu, DropDownMenu.SelectCallback callback) {
        this.menu = menu;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // When the callback's canClick() is false the click is dropped before logging, so neither
        // the toggle nor the log entry happens.
        if (!callback.canClick()) return;
        UTLog.pageButtonClick("ListBtn_Sort");
        if (!menu.isShowing) {
            DropDownMenu.showMenu(menu);
            menu.isShowing = true;
        } else {
            DropDownMenu.hideMenu(menu);
            menu.isShowing = false;
        }
    }
}
