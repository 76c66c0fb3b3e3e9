/*
 * Shows a CTPopupWindow for a uri on an Activity; NavUriDispatch schedules it on the main thread.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;

public final class PopupTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public final Uri uri;

    @Override
    public void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Activity topActivity2 = YachtApmHelper.getTopActivity2();
        Context context = this.context;
        // A null or non-Activity Context, such as an application Context, is replaced by
        // YachtApmHelper's top Activity, because newInstance takes an Activity and the cast below
        // would throw ClassCastException for anything else.
        if (context == null || !(context instanceof Activity)) {
            context = topActivity2;
        }
        CTPopupWindow.newInstance((Activity) context, uri.toString()).startShow();
    }

    public PopupTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

}
