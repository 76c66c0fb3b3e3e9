/*
 * Click listener that closes the popup window owned by the given CategoryTabComponent, reading the
 * component's popupWindow field when the click happens rather than when the listener is built.
 */
package com.alibaba.wireless.categoryplus.component;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PopDismissClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final CategoryTabComponent component;

    public PopDismissClickListener(CategoryTabComponent component2) {
        this.component = component2;
    }

    @Override
    public void onClick(View view) {
        // When InstrumentAPI.support accepts id "1", the click is handed to surgeon$dispatch and
        // the dismiss below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        this.component.popupWindow.dismiss();
    }
}
