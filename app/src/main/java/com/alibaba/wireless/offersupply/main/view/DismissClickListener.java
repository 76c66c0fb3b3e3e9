/*
 * Closes the popupWindow of the DropDownMenu given at construction whenever the attached view is
 * clicked. If InstrumentAPI.support accepts the ISurgeon held in $surgeonFlag for id "1", the
 * click goes to surgeon$dispatch instead and the window stays open.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DismissClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final DropDownMenu menu;

    public DismissClickListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        menu.popupWindow.dismiss();
    }
}
