/*
 * Reacts to a PopupWindow closing on behalf of an AIBottomDialogMenu, doing its work through the
 * ISurgeon hook when InstrumentAPI reports that it handles key "1".
 */
package com.alibaba.wireless.melvitro.view.dialog;

import android.widget.PopupWindow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MenuDismissListener implements PopupWindow.OnDismissListener {
    private static transient ISurgeon $surgeonFlag;
    AIBottomDialogMenu menu;

    public MenuDismissListener( AIBottomDialogMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook receives only this listener; the menu is reachable through its field.
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }else {
            throw null;
        }
    }
}
