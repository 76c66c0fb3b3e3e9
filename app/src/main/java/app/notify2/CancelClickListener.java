/*
 * Handles the cancel button by dismissing the dialog; the dismiss listener then logs the cancel,
 * since this path leaves the confirm tag unset.
 */
package app.notify2;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CancelClickListener implements View.OnClickListener {
    // hot-patch hook; when set, the call is dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    public final ActivityUtils2 dialog;

    public CancelClickListener(ActivityUtils2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        dialog.dismiss();
    }
}
