/*
 * Handles the confirm button: opens the system details screen for this app, where notifications
 * can be turned on, then closes the dialog and logs a confirm event with device info.
 */
package app.notify2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public final class SettingsClickListener implements View.OnClickListener {
    // hot-patch hook; when set, the call is dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    public final ActivityUtils2 dialog;

    public SettingsClickListener(ActivityUtils2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK is needed because the screen is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gives a URI such as package:com.example.app, which selects whose details page opens.
        Uri uri = Uri.fromParts("package", AppUtil.getPackageName(), null);
        intent.setData(uri);
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        // marks the confirm path so the dismiss listener does not log a cancel
        dialog.confirmButton.setTag(Integer.MAX_VALUE, Integer.MIN_VALUE);
        dialog.dismiss();
        // Only this path logs the confirm event, and it does so after the dialog is dismissed.
        UTLog.customEvent("open_notification_confirm_click", ActivityUtils2.getDeviceInfo());
    }
}
