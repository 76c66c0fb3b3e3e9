/*
 * Shows a CTPopupWindow for a uri on the top Activity from YachtApmHelper; NavUriDispatch posts it
 * with a 500 ms delay for QR-code requests.
 */
package app.nav;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;

public final class QrPopupTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Uri uri;

    @Override
    public void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The Activity is looked up when the task runs, not when it is posted, so the popup goes
        // to whatever is on top after the delay.
        CTPopupWindow.newInstance(YachtApmHelper.getTopActivity2(), uri.toString()).startShow();
    }

    public QrPopupTask(Uri uri) {
        this.uri = uri;
    }

}
