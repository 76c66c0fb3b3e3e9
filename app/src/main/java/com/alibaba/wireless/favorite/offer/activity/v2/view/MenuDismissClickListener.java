/*
 * Closes a DropDownMenu's popup window when the view this listener is set on is clicked; it holds
 * only the menu it acts on.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MenuDismissClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final DropDownMenu menu;

    public MenuDismissClickListener(DropDownMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        menu.popupWindow.dismiss();
    }
}
