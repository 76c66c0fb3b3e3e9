/*
 * Turns the layout's render results into the bar's show-or-reject decision by choosing the data
 * handed to CTBaseSnackBar.dispatchResult. A list component contributes the first element of its
 * resolved list, or null when the list is empty. Any other component with a RocComponent
 * contributes its original data, and a DinamicUIComponent is also stored on the bar so onShown can
 * report exposure. A failed protocol step is forwarded to the bar's callbacks, and a successful
 * one is ignored.
 */
package com.alibaba.wireless.cybertron.snack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

import list.component.ListComponent2;

public final class RenderCallbackAdapter implements CTSnackBarLayout.RenderListener {
    private static transient ISurgeon $surgeonFlag;
    public final CTBaseSnackBar snackBar;

    public RenderCallbackAdapter(CTSnackBar cTSnackBar) {
        this.snackBar = cTSnackBar;
    }

    @Override // com.alibaba.wireless.cybertron.snack.CTSnackBarLayout.RenderListener
    public final void onComponentFinish(boolean z, RocUIComponent rocUIComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z), rocUIComponent});
            return;
        }
        if (rocUIComponent instanceof ListComponent2) {
            JSONArray resolveListData = ((ListComponent2) rocUIComponent).resolveListData();
            CTBaseSnackBar cTBaseSnackBar2 = this.snackBar;
            CTBaseSnackBar.dispatchResult(cTBaseSnackBar2, z, (resolveListData == null || resolveListData.size() <= 0) ? null : resolveListData.getJSONObject(0));
            return;
        }
        if (rocUIComponent != null) {
            RocComponent rocComponent = rocUIComponent.mRocComponent;
            if (rocComponent != null) {
                CTBaseSnackBar.dispatchResult(this.snackBar, z, rocComponent.getOriginalData());
                if (rocUIComponent instanceof DinamicUIComponent) {
                    this.snackBar.component = (DinamicUIComponent) rocUIComponent;
                }
                return;
            }
        }
        CTBaseSnackBar.dispatchResult(this.snackBar, z, null);
    }

    @Override // com.alibaba.wireless.cybertron.snack.CTSnackBarLayout.RenderListener
    public final void onProtocolFinish(boolean z, String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(z), str, str2});
        } else {
            if (z) {
                return;
            }
            this.snackBar.notifyCallbacks(str, str2);
        }
    }
}
