/*
 * Tracks runtime-permission requests in a static map keyed by a per-request task key and drives
 * each one from creation to result. A caller builds a PermissionRequest through newRequest or an
 * alias, configures it with the fluent setters and calls request(). That call reports already
 * granted permissions at once and, for the rest, shows a dialog in an attached activity or starts
 * PermissionAskActivity with the config and key. Results come back by key through
 * deliverPermissionResult or onActivityResult and fan out to the per-permission callback and the
 * granted or denied runnables. A settings dialog, tracked by the static dialogShowing flag, offers
 * the app's details page after a denial.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.permission.DialogConfig;
import com.alibaba.wireless.permission.PermissionAskActivity;
import com.alibaba.wireless.permission.PermissionDialogCallback;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.Handler_;
import android.taobao.windvane.jsbridge.UrlBuilder;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限申请功能类
 */
public final class PermissionRequester {
    /**
     * Every method here first asks InstrumentAPI.support whether this flag handles its id; when it
     * does, the call and its arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Requests waiting for a result, keyed by task key. newRequest adds each request and
     * attachActivity takes it out again, so only requests without a host activity are found here
     * by deliverPermissionResult, onActivityResult and the settings dialog buttons. Entries leave
     * through removeTask or those buttons.
     */
    public static final HashMap pendingTasks = new HashMap();
    /**
     * True while the dialog from showSettingsDialogWithOptions is on screen; its buttons, back key
     * and cancel set it back to false. While it is true, request() asks for nothing.
     */
    public static boolean dialogShowing;
    /**
     * Sequence appended to task keys so that keys stay distinct.
     */
    private static final AtomicInteger taskSequence = new AtomicInteger();

    /**
     * Only on devices DeviceUtil.isOppo reports, adds the asked permissions to the settings
     * intent: a Bundle holding them under "permissionList" plus the extra "isGetPermission" set to
     * true. For example {CAMERA, RECORD_AUDIO} puts both names in that list. On other devices the
     * intent is left unchanged.
     */
    public static void putOppoReminderExtras(String[] strArr, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "15")) {
            if (DeviceUtil.isOppo()) {
                // The settings button passes null when it found no task, so null and empty arrays
                // end here with a log line and no extras.
                if (strArr == null || strArr.length <= 0) {
                    AppLog.errorText("PermissionHelper", "permissionReminderForOppo permissions is null or empty, return");
                    return;
                }
                // Copied into an ArrayList because Bundle.putStringArrayList takes a list, not an
                // array.
                ArrayList arrayList = new ArrayList(Arrays.asList(strArr));
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("permissionList", arrayList);
                intent.putExtras(bundle);
                intent.putExtra("isGetPermission", true);
                AppLog.logDebug("PermissionHelper", "permissionReminderForOppo");
            }
        } else {
            iSurgeon.surgeon$dispatch("15", new Object[]{strArr, intent});
        }
    }

    /**
     * Creates a request bound to context, stores the permissions in its config and registers it in
     * pendingTasks under its key before returning it, so results delivered by key can find it. The
     * synchronized modifier and the block both lock PermissionRequester.class, so they hold the
     * same monitor.
     */
    public static synchronized PermissionRequest newRequest(Context context, String[] strArr) {
        synchronized (PermissionRequester.class) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("9", new Object[]{context, strArr});
            }
            // A null context or a null or empty permission array throws NullPointerException, so
            // no request exists without both.
            if (context == null) {
                throw new NullPointerException("context can not be null");
            } else if (strArr == null || strArr.length == 0) {
                throw new NullPointerException("permissions can not be null");
            } else {
                PermissionRequest permissionRequest = new PermissionRequest(context);
                permissionRequest.config.setPermissions(strArr);
                pendingTasks.put(permissionRequest.getTaskKey(), permissionRequest);
                return permissionRequest;
            }
        }
    }

    /**
     * buildRequest, create, request and forPermissions all return newRequest unchanged, so each
     * registers its request in pendingTasks the same way.
     */
    public static PermissionRequest buildRequest(Context context, String[] permissions) {
        return newRequest(context, permissions);
    }

    public static PermissionRequest create(Context context, String[] permissions) {
        return newRequest(context, permissions);
    }

    public static PermissionRequest request(Context context, String[] permissions) {
        return newRequest(context, permissions);
    }

    /**
     * A request holding only SYSTEM_ALERT_WINDOW; request() sends exactly that case down the
     * overlay branch, which checks Settings.canDrawOverlays instead of checkSelfPermission.
     */
    public static synchronized PermissionRequest overlayRequest(Activity activity) {
        synchronized (PermissionRequester.class) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("10", new Object[]{activity});
            }
            return newRequest(activity, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"});
        }
    }

    /**
     * A null or empty name gives false without asking the system; otherwise true only when
     * checkSelfPermission returns 0, which is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{context, str})).booleanValue();
        }
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, str) == 0) {
            z = true;
        }
        return z;
    }

    /**
     * Maps each name to whether it is granted. A null or empty array gives an empty map, and a
     * name given twice ends up as one key.
     */
    public static Map<String, Boolean> getPermissionStates(Context context, String[] strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Map) iSurgeon.surgeon$dispatch("2", new Object[]{context, strArr});
        }
        HashMap hashMap = new HashMap();
        if (strArr != null && strArr.length > 0) {
            for (String str : strArr) {
                hashMap.put(str, Boolean.valueOf(ContextCompat.checkSelfPermission(context, str) == 0));
            }
        }
        return hashMap;
    }

    /**
     * True when every listed permission is granted; the loop stops at the first one that is not.
     * With no names the loop is skipped and the result is true.
     */
    public static boolean hasAllPermissions(Context context, String... strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[]{context, strArr})).booleanValue();
        }
        for (String str : strArr) {
            if (ContextCompat.checkSelfPermission(context, str) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return hasAllPermissions(context, permissions);
    }

    /**
     * Called with the task key after the overlay settings screen returns; the two ints and the
     * intent are not read. Only a key still in pendingTasks is handled, and its request then
     * rereads the overlay state itself.
     */
    @TargetApi(23)
    public static void onActivityResult(String str, int i, int i2, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), intent});
        } else if (pendingTasks.containsKey(str)) {
            PermissionRequest permissionRequest = (PermissionRequest) pendingTasks.get(str);
            if (permissionRequest != null) {
                permissionRequest.onOverlayResult();
            }
        }
    }

    @Deprecated
    public static void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{Integer.valueOf(i), strArr, iArr});
        }
    }

    /**
     * Entry point for a result keyed by task key; outside a dispatch it hands straight to
     * deliverPermissionResult.
     */
    public static void dispatchPermissionResult(String str, String[] strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{str, strArr});
            return;
        }
        deliverPermissionResult(str, strArr);
    }

    /**
     * Looks the key up in pendingTasks and lets that request recheck each listed permission.
     * Unknown keys, including those of requests with a host activity, which attachActivity has
     * taken out of the map, are ignored.
     */
    public static void deliverPermissionResult(String str, String[] strArr) {
        PermissionRequest permissionRequest;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{str, strArr, true});
        } else if (pendingTasks.containsKey(str) && (permissionRequest = (PermissionRequest) pendingTasks.get(str)) != null) {
            permissionRequest.onPermissionsResult(strArr);
        }
    }

    /**
     * Drops the request stored under str. With z true the request is cleared first, releasing its
     * context, activity and callbacks; with z false it is only unregistered, which attachActivity
     * uses while the request stays in use. Empty keys and keys with no entry do nothing.
     */
    public static void removeTask(String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{str, Boolean.valueOf(z)});
        } else if (!TextUtils.isEmpty(str) && pendingTasks.get(str) != null) {
            if (z) {
                ((PermissionRequest) pendingTasks.get(str)).clear();
            }
            pendingTasks.remove(str);
        }
    }

    /**
     * Cancelable settings dialog whose negative button or back key also finishes the activity.
     */
    public static void showSettingsDialog(Activity activity, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{activity, str, true});
            return;
        }
        showSettingsDialogWithOptions(activity, str, true, true);
    }

    /** A permission the screen cannot work without: the settings dialog, whose cancel closes the screen. */
    public static void showRequiredSettingDialog(Activity activity, String str) {
        showSettingsDialog(activity, str);
    }

    public static void showGoSettingDialog(Activity activity, String str, boolean cancelable, boolean finishOnCancel) {
        showSettingsDialogWithOptions(activity, str, cancelable, finishOnCancel);
    }

    public static PermissionRequest forPermissions(Context context, String[] permissions) {
        return newRequest(context, permissions);
    }

    public static PermissionRequest forSystemWindow(Activity activity) {
        return overlayRequest(activity);
    }

    /** After a denial: tells why and offers the app's settings page; the screen stays open. */
    public static void showDeniedTip(Activity activity, String str) {
        showSettingsDialogWithOptions(activity, str, true, false);
    }

    /**
     * Builds and shows the settings dialog in activity with str as its text. z sets whether the
     * dialog can be cancelled, and z2 whether leaving through the negative button or back key
     * finishes the activity. Each button finds its request through the "permission_task_key" extra
     * that request() put into the activity's intent, reports to its callback, then clears and
     * unregisters it. For example showDeniedTip passes true and false, so the user can back out
     * and the screen stays.
     */
    public static void showSettingsDialogWithOptions(Activity activity, String str, boolean z, boolean z2) {
        DialogInterface.OnKeyListener keyListener;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{activity, str, Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
        final AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, R.style.permission_dialog);
        builder2.setCancelable(z);
        final View inflate = View.inflate(activity, R.layout.permission_dialog2, null);
        builder2.setView(inflate);
        ((TextView) inflate.findViewById(R.id.per_desc)).setText(str);
        TextView textView = (TextView) inflate.findViewById(R.id.negtive_btn);
        textView.setVisibility(View.VISIBLE);
        final Activity activity2 = activity;
        final boolean z3 = z2;
        // The dialog is created before the listeners are set so that they can capture it as
        // alertDialog and dismiss it.
        AlertDialog dialog = builder2.create();
        final AlertDialog alertDialog = dialog;
        // Negative button: dismiss, send onPermissionCancel for each permission of the request
        // found by the intent's task key, then clear and unregister it. With no matching request
        // the callbacks are skipped, and dialogShowing is reset at the end in every case.
        textView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                DialogConfig dialogConfig;
                String[] strArr = null;
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                alertDialog.dismiss();
                Activity activity = activity2;
                if (activity != null) {
                    // A key that is absent from pendingTasks finds no request, and then no
                    // callback runs and nothing is removed.
                    String stringExtra = activity.getIntent().getStringExtra("permission_task_key");
                    PermissionRequest permissionRequest2 = (PermissionRequest) PermissionRequester.pendingTasks.get(stringExtra);
                    if (!(permissionRequest2 == null || (dialogConfig = permissionRequest2.config) == null)) {
                        strArr = dialogConfig.getPermissions();
                        int length = strArr.length;
                        for (int i = 0; i < length; i++) {
                            String str = strArr[i];
                            if (permissionRequest2.getPermissionCallback() != null) {
                                permissionRequest2.getPermissionCallback().onPermissionCancel(str);
                            }
                        }
                    }
                    if (permissionRequest2 != null) {
                        permissionRequest2.clear();
                        PermissionRequester.pendingTasks.remove(stringExtra);
                    }
                }
                // Finishing only when z2 is set; showRequiredSettingDialog relies on this to close
                // a screen that cannot work without the permission.
                if (z3) {
                    activity2.finish();
                }
                dialogShowing = false;
            }
        });
        // Back key: the same steps as the negative button, run on ACTION_UP only so the matching
        // ACTION_DOWN does not repeat them. Returning false marks the event as not consumed by
        // this listener.
        keyListener = new DialogInterface.OnKeyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.content.DialogInterface.OnKeyListener
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (!InstrumentAPI.support(iSurgeon, "1")) {
                    DialogConfig dialogConfig;
                    String[] strArr = null;
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        alertDialog.dismiss();
                        Activity activity = activity2;
                        if (activity != null) {
                            String stringExtra = activity.getIntent().getStringExtra("permission_task_key");
                            PermissionRequest permissionRequest2 = (PermissionRequest) PermissionRequester.pendingTasks.get(stringExtra);
                            if (!(permissionRequest2 == null || (dialogConfig = permissionRequest2.config) == null)) {
                                strArr = dialogConfig.getPermissions();
                                int length = strArr.length;
                                for (int i2 = 0; i2 < length; i2++) {
                                    String str = strArr[i2];
                                    if (permissionRequest2.getPermissionCallback() != null) {
                                        permissionRequest2.getPermissionCallback().onPermissionCancel(str);
                                    }
                                }
                            }
                            if (permissionRequest2 != null) {
                                permissionRequest2.clear();
                                PermissionRequester.pendingTasks.remove(stringExtra);
                            }
                        }
                        if (z3) {
                            activity2.finish();
                        }
                        dialogShowing = false;
                    }
                    return false;
                }
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, Integer.valueOf(i), keyEvent})).booleanValue();
            }
        };
        alertDialog.setOnKeyListener(keyListener);
        // Any cancel of the dialog resets the flag, so request() can ask again afterwards.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialogInterface) {
                dialogShowing = false;
            }
        });
        // Positive button: reports onPermissionGo2Setting for each permission of the request,
        // clears and unregisters it, then opens the app's details page in system settings.
        inflate.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                String[] strArr;
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                Activity activity = activity2;
                if (activity != null) {
                    String stringExtra = activity.getIntent().getStringExtra("permission_task_key");
                    PermissionRequest permissionRequest2 = (PermissionRequest) PermissionRequester.pendingTasks.get(stringExtra);
                    if (permissionRequest2 == null || permissionRequest2.config == null) {
                        strArr = null;
                    } else {
                        strArr = permissionRequest2.config.getPermissions();
                        for (String str : strArr) {
                            if (permissionRequest2.getPermissionCallback() != null) {
                                permissionRequest2.getPermissionCallback().onPermissionGo2Setting(str);
                            }
                        }
                    }
                    if (permissionRequest2 != null) {
                        permissionRequest2.clear();
                        PermissionRequester.pendingTasks.remove(stringExtra);
                    }
                } else {
                    strArr = null;
                }
                // The Uri built from the activity's package name tells settings which app's page
                // to open; request code 123 comes back to that activity's onActivityResult.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri parse = Uri.fromParts("package", activity2.getPackageName(), null);
                // strArr is null when no request was found, and putOppoReminderExtras then adds
                // nothing.
                PermissionRequester.putOppoReminderExtras(strArr, intent);
                intent.setData(parse);
                activity2.startActivityForResult(intent, 123);
                alertDialog.dismiss();
                dialogShowing = false;
            }
        });
        Activity activity3 = activity;
        // A finishing activity gets no dialog, and dialogShowing then keeps its previous value.
        if (activity3 != null && !activity3.isFinishing()) {
            dialog.show();
            dialogShowing = true;
        }
    }

    /**
     * True if the system says a rationale should be shown for any of the names; an empty array
     * gives false. onPermissionsResult calls it with one name at a time to tell a plain denial
     * from one the system no longer asks about.
     */
    public static boolean shouldShowRationale(Activity activity, String[] strArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("11", new Object[]{activity, strArr})).booleanValue();
        }
        for (String str : strArr) {
            if (activity.shouldShowRequestPermissionRationale(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One permission request: its DialogConfig with the permissions and texts, the context it runs
     * in, an optional host activity, the callbacks, and a key fixed at construction that links it
     * to pendingTasks and to the intents it starts.
     */
    public static final class PermissionRequest {
        private static transient ISurgeon $surgeonFlag;
        public final DialogConfig config;
        /**
         * Set only through attachActivity. When non-null, granted results go to this activity's
         * onRequestPermissionsResult and the dialog is shown in it; when null, the permission
         * callback is used and the request unregisters itself when done.
         */
        public Activity activity;
        public Context context;
        /**
         * The PermissionDialog shown for a host activity; DismissDialogTask and dismissAndRelease
         * close it.
         */
        public Dialog dialog;
        public PermissionDialogCallback dialogCallback;
        public AcePermissionRequestCallback permissionCallback;
        public final String taskKey;
        /**
         * Run by runResultCallback with the overall outcome, or directly by request() when nothing
         * needs asking.
         */
        public Runnable onGranted = null;
        public Runnable onDenied = null;
        /**
         * Set by checkSettings(); makes onPermissionsResult show the denied tip once per call.
         */
        public boolean checkSettings = false;

        /**
         * context is still null at this point, so the key is the timestamp and sequence alone.
         */
        public PermissionRequest() {
            this.config = new DialogConfig();
            this.taskKey = createTaskKey(this.context);
        }

        public PermissionRequest(Context context2) {
            this.context = context2;
            this.config = new DialogConfig();
            this.taskKey = createTaskKey(context2);
        }

        /**
         * Current millis, a process-wide sequence number and context.toString(). For example, millis
         * 1000, sequence 7 and a context printing as "A@5" give "1000_7A@5", so two requests in the
         * same millisecond on the same context still get distinct keys.
         */
        public String createTaskKey(Context context2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this, context2});
            }
            String str = String.valueOf(System.currentTimeMillis()) + "_" + taskSequence.getAndIncrement();
            return context2 != null ? UrlBuilder.stringBuilderOf(str).append(context2.toString()).toString() : str;
        }

        public String getTaskKey() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.taskKey;
        }

        public AcePermissionRequestCallback getPermissionCallback() {
            ISurgeon iSurgeon = $surgeonFlag;
            return InstrumentAPI.support(iSurgeon, "2") ? (AcePermissionRequestCallback) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.permissionCallback;
        }

        public PermissionRequest setPermissionCallback(AcePermissionRequestCallback acePermissionRequestCallback) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "14")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("14", new Object[]{this, acePermissionRequestCallback});
            }
            this.permissionCallback = acePermissionRequestCallback;
            return this;
        }

        @Deprecated
        public PermissionRequest setGrantedCallback(Runnable runnable) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "12")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("12", new Object[]{this, runnable});
            }
            this.onGranted = runnable;
            return this;
        }

        @Deprecated
        public PermissionRequest setDeniedCallback(Runnable runnable) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "13")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("13", new Object[]{this, runnable});
            }
            this.onDenied = runnable;
            return this;
        }

        /**
         * Same effect as setGrantedCallback, without the dispatch check; onDenied below mirrors
         * setDeniedCallback the same way.
         */
        public PermissionRequest onGranted(Runnable runnable) {
            this.onGranted = runnable;
            return this;
        }

        public PermissionRequest onDenied(Runnable runnable) {
            this.onDenied = runnable;
            return this;
        }

        /** The text that tells the user why the permissions are asked for. */
        public PermissionRequest setDescription(String description) {
            return setMessage(description);
        }

        public PermissionRequest setRationale(String rationale) {
            return setMessage(rationale);
        }

        public PermissionRequest setExplanation(String explanation) {
            return setMessage(explanation);
        }

        public PermissionRequest setCallback(AcePermissionRequestCallback callback) {
            return setPermissionCallback(callback);
        }

        /** The activity that shows the request's dialog and gets its results; null keeps none. */
        public PermissionRequest setDialogHost(Activity activity) {
            return attachActivity(activity);
        }

        public PermissionRequest withRationale(String rationale) {
            return setMessage(rationale);
        }

        /** Shows the explanation's hint with the request. */
        public PermissionRequest enableExplanation() {
            return setRequestHint();
        }

        /** A permission denied for good then offers the app's settings page. */
        public PermissionRequest checkSettings() {
            this.checkSettings = true;
            return this;
        }

        public PermissionRequest setDialogColor(@ColorInt int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "11")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(i)});
            }
            this.config.setColor(i);
            return this;
        }

        public PermissionRequest useDefaultStyle() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "10")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("10", new Object[]{this, true});
            }
            this.config.enableCancelable();
            return this;
        }

        /**
         * Writes the same text as both message and explanation of the config; showDeniedTip later
         * shows the message in the settings dialog.
         */
        public PermissionRequest setMessage(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
            }
            this.config.setMessage(str);
            this.config.setExplain(str);
            return this;
        }

        public PermissionRequest showRationale() {
            return setRequestHint();
        }

        public PermissionRequest setRequestHint() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("7", new Object[]{this, "\u8bf7\u70b9\u51fb\u5141\u8bb8\u3002"});
            }
            this.config.setDefaultHint();
            return this;
        }

        /**
         * Makes activity the host. The request is taken out of pendingTasks without being cleared,
         * since its results now go through the activity, and dialogCallback turns a dialog cancel
         * into onRequestPermissionsResult on the activity with request code 0 and a single result
         * -111. A null activity changes nothing.
         */
        public PermissionRequest attachActivity(Activity activity2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (PermissionRequest) iSurgeon.surgeon$dispatch("8", new Object[]{this, activity2});
            }
            if (activity2 != null) {
                this.activity = activity2;
                PermissionRequester.removeTask(this.taskKey, false);
                this.dialogCallback = new PermissionDialogCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override // com.alibaba.wireless.permission.PermissionDialogCallback
                    public void cancel(String[] strArr) {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this, strArr});
                            return;
                        }
                        PermissionRequest.this.activity.onRequestPermissionsResult(0, strArr, new int[]{-111});
                    }
                };
            }
            return this;
        }

        /**
         * execute and start both run request() unchanged.
         */
        public void execute() {
            request();
        }

        public void start() {
            request();
        }

        /**
         * Asks for the configured permissions. A request whose only permission is
         * SYSTEM_ALERT_WINDOW takes the overlay branch at the end; any other set is split into
         * granted and missing permissions.
         */
        public void request() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "15")) {
                iSurgeon.surgeon$dispatch("15", new Object[]{this});
                return;
            }
            String[] permissions = this.config.getPermissions();
            // For example {CAMERA, RECORD_AUDIO} with CAMERA already granted: CAMERA is reported
            // at once and only RECORD_AUDIO is asked for.
            if (permissions.length != 1 || !permissions[0].equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                ArrayList arrayList = new ArrayList();
                int length = permissions.length;
                int i = 0;
                while (i < length) {
                    String str2 = permissions[i];
                    // Granted permissions are reported here, through the callback when there is no
                    // host activity, otherwise as result 0 (granted) with request code 0 on the
                    // host activity.
                    if (!PermissionRequester.hasPermission(this.context, str2)) {
                        arrayList.add(str2);
                    } else if (this.activity == null) {
                        AcePermissionRequestCallback acePermissionRequestCallback = this.permissionCallback;
                        if (acePermissionRequestCallback != null) {
                            acePermissionRequestCallback.onPermissionSuccess(str2);
                        }
                    } else {
                        this.activity.onRequestPermissionsResult(0, new String[]{str2}, new int[]{0});
                    }
                    i++;
                }
                // Nothing missing: onGranted runs and, without a host, the request unregisters and
                // clears itself, since no result will follow.
                if (arrayList.size() == 0) {
                    Runnable runnable = this.onGranted;
                    if (runnable != null) {
                        runnable.run();
                    }
                    if (this.activity == null) {
                        PermissionRequester.removeTask(this.taskKey, true);
                        return;
                    }
                    return;
                } else if (!PermissionRequester.dialogShowing) {
                    String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
                    // The config is narrowed to the missing permissions and its title replaced
                    // with text PermissionNotices builds from the old title and those names, so
                    // the dialog and PermissionAskActivity see only what still needs asking.
                    String describePermissions = new PermissionNotices().describePermissions(this.context, this.config.getTitle(), strArr);
                    this.config.setPermissions(strArr);
                    this.config.setTitle(describePermissions);
                    if (this.activity != null) {
                        // With a host activity the dialog is shown on the main thread, and the
                        // shown dialog is kept in this.dialog so it can be dismissed later.
                        Handler_.getMainHandler().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override // java.lang.Runnable
                            public final void run() {
                                ISurgeon iSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon, "1")) {
                                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                PermissionRequest permissionRequest = PermissionRequest.this;
                                permissionRequest.dialog = new PermissionDialog().show(permissionRequest.activity, PermissionRequest.this.config, PermissionRequest.this.dialogCallback);
                            }
                        });
                        return;
                    }
                    Context context2 = this.context;
                    // Stores the key in the calling activity's intent; the settings dialog buttons
                    // read it back to find this request in pendingTasks.
                    if (context2 != null && (context2 instanceof Activity)) {
                        ((Activity) context2).getIntent().putExtra("permission_task_key", this.taskKey);
                    }
                    // Without a host, PermissionAskActivity gets the config and the key, and
                    // results come back by that key through deliverPermissionResult.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("dialogConfig", this.config);
                    bundle.putString("key", this.taskKey);
                    intent.putExtras(bundle);
                    intent.setClass(this.context, PermissionAskActivity.class);
                    // A non-activity context has no task to start the activity into, so Android
                    // requires FLAG_ACTIVITY_NEW_TASK here.
                    if (!(this.context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    IntentPackageAdapter.startActivity(this.context, intent);
                }
            } else if (!Settings.canDrawOverlays(this.context)) {
                Context context3 = this.context;
                if (context3 != null && (context3 instanceof Activity)) {
                    ((Activity) context3).getIntent().putExtra("permission_task_key", this.taskKey);
                }
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("dialogConfig", this.config);
                bundle2.putString("key", this.taskKey);
                intent2.setClass(this.context, PermissionAskActivity.class);
                intent2.putExtras(bundle2);
                if (!(this.context instanceof Activity)) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                IntentPackageAdapter.startActivity(this.context, intent2);
            } else {
                // Overlays already allowed: onGranted runs, and without a host the callback gets
                // success and the request unregisters and clears itself.
                Runnable runnable2 = this.onGranted;
                if (runnable2 != null) {
                    runnable2.run();
                }
                if (this.activity == null) {
                    AcePermissionRequestCallback acePermissionRequestCallback2 = this.permissionCallback;
                    if (acePermissionRequestCallback2 != null) {
                        acePermissionRequestCallback2.onPermissionSuccess("android.permission.SYSTEM_ALERT_WINDOW");
                    }
                    PermissionRequester.removeTask(this.taskKey, true);
                }
            }
        }

        /**
         * Rereads Settings.canDrawOverlays after the settings screen returns, reports success or
         * failure for SYSTEM_ALERT_WINDOW, runs onGranted or onDenied and then releases the
         * request.
         */
        @TargetApi(23)
        public void onOverlayResult() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "16")) {
                iSurgeon.surgeon$dispatch("16", new Object[]{this});
                return;
            }
            boolean canDrawOverlays = Settings.canDrawOverlays(this.context);
            AcePermissionRequestCallback acePermissionRequestCallback = this.permissionCallback;
            if (acePermissionRequestCallback != null) {
                if (canDrawOverlays) {
                    acePermissionRequestCallback.onPermissionSuccess("android.permission.SYSTEM_ALERT_WINDOW");
                } else {
                    acePermissionRequestCallback.onPermissionFail("android.permission.SYSTEM_ALERT_WINDOW");
                }
            }
            runResultCallback(canDrawOverlays);
            dismissAndRelease();
        }

        /**
         * Rechecks each name instead of trusting a passed result. Granted ones get
         * onPermissionSuccess. A denied one, in an activity context with no rationale due and no
         * host attached, gets onPermissionDisable and, with checkSettings, the denied tip; other
         * denials get onPermissionFail. For example {CAMERA, RECORD_AUDIO} with CAMERA granted and
         * RECORD_AUDIO refused for good gives success(CAMERA), disable(RECORD_AUDIO) and then
         * onDenied.
         */
        public void onPermissionsResult(String[] strArr) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "17")) {
                iSurgeon.surgeon$dispatch("17", new Object[]{this, strArr, true});
                return;
            }
            boolean z = true;
            boolean tipShown = false;
            for (String str : strArr) {
                if (PermissionRequester.hasPermission(this.context, str)) {
                    AcePermissionRequestCallback acePermissionRequestCallback = this.permissionCallback;
                    if (acePermissionRequestCallback != null) {
                        acePermissionRequestCallback.onPermissionSuccess(str);
                    }
                } else {
                    Context context2 = this.context;
                    if (context2 instanceof Activity) {
                        Activity activity2 = (Activity) context2;
                        if (!PermissionRequester.shouldShowRationale(activity2, new String[]{str}) && this.activity == null) {
                            AcePermissionRequestCallback acePermissionRequestCallback2 = this.permissionCallback;
                            if (acePermissionRequestCallback2 != null) {
                                acePermissionRequestCallback2.onPermissionDisable(str);
                            }
                            // tipShown keeps a second refused permission in the same call from
                            // opening another settings dialog.
                            if (this.checkSettings && !tipShown) {
                                tipShown = true;
                                PermissionRequester.showDeniedTip(activity2, this.config.getMessage());
                            }
                        } else {
                            AcePermissionRequestCallback acePermissionRequestCallback2 = this.permissionCallback;
                            if (acePermissionRequestCallback2 != null) {
                                acePermissionRequestCallback2.onPermissionFail(str);
                            }
                        }
                    } else {
                        AcePermissionRequestCallback acePermissionRequestCallback3 = this.permissionCallback;
                        if (acePermissionRequestCallback3 != null) {
                            acePermissionRequestCallback3.onPermissionFail(str);
                        }
                    }
                    // Any single denial makes the overall result false, so onDenied runs instead
                    // of onGranted.
                    z = false;
                }
            }
            // The dialog is closed through a DismissDialogTask posted to the main handler, in
            // addition to the direct check in dismissAndRelease.
            runResultCallback(z);
            Handler_.getMainHandler().post(new DismissDialogTask(this));
            dismissAndRelease();
        }

        /**
         * Picks onGranted for true and onDenied for false; a null runnable is skipped.
         */
        public void runResultCallback(boolean z) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "18")) {
                iSurgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(z)});
            } else if (z) {
                Runnable runnable = this.onGranted;
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                Runnable runnable2 = this.onDenied;
                if (runnable2 != null) {
                    runnable2.run();
                }
            }
        }

        /**
         * Dismisses the dialog only while the host activity is alive and the dialog is showing.
         * Without a host the request also unregisters and clears itself, so a later result for its
         * key is ignored.
         */
        public void dismissAndRelease() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "19")) {
                iSurgeon.surgeon$dispatch("19", new Object[]{this, true});
                return;
            }
            Activity activity2 = this.activity;
            if (!(activity2 == null || activity2.isFinishing())) {
                Dialog dialog2 = this.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    this.dialog.dismiss();
                }
            }
            if (this.activity == null) {
                PermissionRequester.removeTask(this.taskKey, true);
            }
        }

        /**
         * Drops the references to the activity, context, runnables and callback so the request no
         * longer holds them; the key, config and dialog fields are left as they are.
         */
        public void clear() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "9")) {
                iSurgeon.surgeon$dispatch("9", new Object[]{this});
                return;
            }
            this.activity = null;
            this.context = null;
            this.onGranted = null;
            this.onDenied = null;
            this.permissionCallback = null;
        }
    }
}
