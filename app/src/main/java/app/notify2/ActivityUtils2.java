/*
 * Builds and shows a dialog asking the user to turn the app's notifications back on.
 * showIfNotificationsDisabled checks the system setting, then constructs this helper and calls
 * show on the activity's UI thread. The constructor inflates the layout, applies stored title
 * texts and wires the confirm, cancel and dismiss listeners, which all act on this object. Each
 * method first offers its call to the static patch hook under its own key string.
 */
package app.notify2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public final class ActivityUtils2 {
    // hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    public final Context context;
    public AlertDialog dialog;
    public AlertDialog.Builder builder;
    public View contentView;

    public Button confirmButton, cancelButton;
    public TextView titleView, subtitleView;

    /**
     * The context is stored before the hook check, so it is set even when the patch takes over;
     * the dialog, builder, content view and four views are filled only by the local branch.
     */
    public ActivityUtils2(Activity context) {
        this.context = context;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            builder = new AlertDialog.Builder(context, R.style.dialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.open_notification_dialog_layout, null);
            confirmButton = (Button) contentView.findViewById(R.id.open_push_confirm);
            cancelButton = (Button) contentView.findViewById(R.id.open_push_cancel);
            titleView = (TextView) contentView.findViewById(R.id.open_push_title);
            subtitleView = (TextView) contentView.findViewById(R.id.open_push_subtitle);
            // A stored string replaces the layout text only when non-empty; a missing key gives
            // null, so the layout's own text stays.
            String title = getConfigString("title");
            String subTitle = getConfigString("subTitle");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subtitleView.setText(subTitle);
            }
            confirmButton.setOnClickListener(new SettingsClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
            dialog = builder.create();
            dialog.setOnDismissListener(new DismissListener(this));
            // Tapping outside also closes the dialog through the dismiss listener, which logs it
            // as a cancel because the confirm tag is unset.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Builds a fresh map of brand, model and OS release, sent as parameters with each dialog
     * event.
     */
    public static HashMap getDeviceInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (HashMap) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        HashMap<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("Build.BRAND", Build.getBRAND());
        deviceInfo.put("Build.MODEL", Build.getMODEL());
        deviceInfo.put("Build.VERSION.RELEASE", Build.VERSION.getRELEASE());
        return deviceInfo;
    }

    public final void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        dialog.dismiss();
    }

    public final void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Rechecks the activity because show runs later in a posted task, and the activity may be
        // finishing by then.
        if (dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            // The content view is set on the window after show, because the dialog installs its
            // own layout when first shown, which would replace a view set earlier.
            dialog.getWindow().setContentView(contentView);
        }
    }

    /**
     * True means the dialog was scheduled, not that it appeared. A null activity, enabled
     * notifications or a finishing activity all give false.
     */
    public static boolean showIfNotificationsDisabled(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{activity});
        }
        boolean shown = false;
        if (activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled() && !activity.isFinishing()) {
            // Posting makes the dialog get built and shown on the activity's main thread, whatever
            // thread calls this.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    new ActivityUtils2(activity).show();
                }
            });
            shown = true;
        }

        return shown;
    }

    public static String getConfigString(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{key});
        }
        // Reads the app-wide preference store, with null for missing keys.
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString(key, null);
    }
}
