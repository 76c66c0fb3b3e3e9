/*
 * Closes the IOSMenu given at construction on any click of the view it is attached to. When
 * InstrumentAPI supports key "1" on $surgeonFlag, surgeon$dispatch receives this and the view, and
 * the dismissal is skipped.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * menu点击dismiss listener
 */
public final class MenuDismissClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;
    public final IOSMenu menu;

    public MenuDismissClickListener(IOSMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        menu.dismissMenu();
    }
}
