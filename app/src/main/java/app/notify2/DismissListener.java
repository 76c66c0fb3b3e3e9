/*
 * Runs whenever the notification dialog closes, by button or by touching outside, and logs a
 * cancel event with device info unless the confirm path marked the confirm button.
 */
package app.notify2;

import android.content.DialogInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

public final class DismissListener implements DialogInterface.OnDismissListener {
    // hot-patch hook; when set, the call is dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    public final ActivityUtils2 dialog;

    public DismissListener(ActivityUtils2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dialog});
            return;
        }
        // Any non-null tag under this key means confirm was clicked, because SettingsClickListener
        // sets it before dismissing.
        if (this.dialog.confirmButton.getTag(Integer.MAX_VALUE) == null) {
            UTLog.customEvent("open_notification_cancel_click", ActivityUtils2.getDeviceInfo());
        }
    }
}
