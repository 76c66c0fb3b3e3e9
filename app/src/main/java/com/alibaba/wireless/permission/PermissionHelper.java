/*
 * Tracks runtime permission requests as PermissionRequestTask objects, kept in a static map under
 * generated keys, and routes the system's results back to them. A caller builds a task with
 * buildPermissionTask, configures it through chained setters, then calls execute. execute reports
 * permissions that are already granted at once, then either shows a dialog on the dialog-mode
 * activity or starts PermissionAskActivity with the DialogConfig and key as extras. The host
 * activity later passes that key to permissionRequestCallback or onActivityResult, which find the
 * task, fire its listener and runnables, and may remove it from the map.
 * requestPermissionViaSettingScreen shows a dialog that leads to the app's details settings page,
 * and while that dialog is up a static flag makes execute skip new requests.
 */
package com.alibaba.wireless.permission;

import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 6.0动态获取权限辅助工具类，提供请求Manifest.permission中的系统权限和悬浮窗权限
 * <p>
 * 使用方法：<br>
 * 请求Manifest.permission系统权限:<br>
 * {@link #buildPermissionTask(Context, String[])}, 其参数中Context可为Application,
 * 但权限框若需要Activity样式，则须为Activity的实例<br>
 * 请求悬浮窗权限：<br>
 * 在Activity中使用{@link #buildSystemAlertPermissionTask(Activity)}
 * 或者在service/broadcastReceiver中使用{@link #buildPermissionTask(Context, String[])}
 * 当service/broadcastReceiver请求悬浮窗权限且授权时，需要给权限设置界面设置回调监听。
 * 当Activity请求悬浮窗权限且授权时，若未设置监听，则在Activity的回调中会自动调用监听；若有设置，则不会自动调用
 * {@link #onActivityResult(String, int, int, Intent)}
 */
public final class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    /**
     * 传给OPPO权限设置界面的标记
     */
    private static final String EXTRA_IS_GET_PERMISSION = "isGetPermission";

    /**
     * 动态权限列表，只用于OPPO手机，传入权限设置界面
     */
    private static final String EXTRA_PERMISSION_LIST = "permissionList";
    /**
     * Request code used when results go straight to the dialog-mode activity's
     * onRequestPermissionsResult, both from execute and from the dialog cancel callback.
     */
    public static final int PERMISSION_REQUEST = 0;

    /**
     * 权限框中取消
     */
    public static final int PERMISSION_DIALOG_CANCEL = -111;

    /**
     * 权限授权界面的REQ_CODE
     */
    public static final int PERMISSION_RESULT = 123;
    /**
     * Has the same value as PERMISSION_RESULT, so an activity result with request code 123 matches
     * both constants.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 123;

    /**
     * Task的key，用于Activity传递数据
     */
    public static final String PERMISSION_TASK_KEY = "permission_task_key";

    /**
     * 记录任务
     */
    private static Map<String, PermissionRequestTask> taskMap = new HashMap<>();

    /**
     * Set to true only after requestPermissionViaSettingScreen shows its dialog, and reset by that
     * dialog's cancel listener, both buttons and back release. It is shared by every task: while
     * it is true, execute returns before requesting any missing permission, with no callback.
     */
    private static boolean isPermissionDenied = false;

    /**
     * Sequence appended to task keys so that keys stay distinct.
     */
    private static final AtomicInteger taskSequence = new AtomicInteger();

    /**
     * 检查某权限是否已获得授权
     *
     * @param context    上下文
     * @param permission 某权限名
     * @return true表示已经授权
     */
    public static boolean checkPermission(Context context, String permission) {
        // A null or empty name returns false without asking ActivityCompat.
        if (!TextUtils.isEmpty(permission)) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * 检查多个权限授权状态
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return 权限授权map， key为权限名，value为是否已授权(true/false)
     */
    public static Map<String, Boolean> checkPermissions(Context context, String[] permissions) {
        // A null or empty array gives an empty map, and duplicate names collapse into one entry.
        Map<String, Boolean> map = new HashMap<>();
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                map.put(permission, ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return map;
    }


    /**
     * 供被继承的Activity回调permissionsResult的hook工具方法,
     * 为了避免交互稿中配合权限框的toast提醒，需继承被hook的类，如AceBaseActivity
     *
     * @param key         标识
     * @param permissions 权限列表
     */
    public static void permissionRequestCallback(String key, String[] permissions) {
        // Defaults dialogCancel to true. For a task with no dialog activity, destroy(true) then
        // removes and releases the task once the callbacks have run.
        permissionRequestCallback(key, permissions, true);
    }


    /**
     * 供被继承的Activity回调permissionsResult的hook工具方法,
     * 为了避免交互稿中配合权限框的toast提醒，需继承被hook的类，如AceBaseActivity
     *
     * @param key          标识
     * @param permissions  权限列表
     * @param dialogCancel true表示按取消按钮取消权限框
     */
    public static void permissionRequestCallback(String key, String[] permissions, boolean dialogCancel) {
        // An unknown key does nothing. The map can still hold the key after release, so the null
        // check guards against a stored null value.
        if (taskMap.containsKey(key)) {
            PermissionRequestTask task = taskMap.get(key);
            if (task != null) {
                task.onPermissionGranted(permissions, dialogCancel);
            }
        }
    }


    /**
     * 供被继承的Activity回调onActivityResult的hook工具方法,
     * 销毁任务
     *
     * @param key         标识
     * @param requestCode 请求code
     * @param resultCode  结果code
     * @param data        返回数据
     */
    public static void onActivityResult(String key, int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are not read here, because the task asks
        // Settings.canDrawOverlays for the outcome itself.
        if (taskMap.containsKey(key)) {
            PermissionRequestTask task = taskMap.get(key);
            if (task != null) {
                task.onPermissionGrantedForWindow();
            }
        }
    }

    /**
     * 供被继承的Activity destroy时，解除task的hook工具方法
     *
     * @param key        标识
     * @param canRelease 是否资源全部释放
     */
    public static void removeTask(String key, boolean canRelease) {
        // An empty or null key is ignored. canRelease decides whether the task's references are
        // cleared before it leaves the map; setDialogMode passes false so it keeps its own
        // references.
        if (!TextUtils.isEmpty(key)) {
            if (taskMap.get(key) != null && canRelease) {
                taskMap.get(key).release();
            }
            taskMap.remove(key);
        }
    }

    /**
     * Clears the map without calling release on the tasks it held.
     */
    public static void removeAllTask() {
        taskMap.clear();
    }


    /**
     * Holds one request: the DialogConfig with permissions and dialog text, the context used for
     * checks and launches, an optional dialog-mode activity, and the listener and runnables that
     * receive results. Setters return this for chaining. execute starts the request, and the
     * onPermissionGranted methods handle results and finish through destroy.
     */
    public static class PermissionRequestTask {


        /**
         * execute narrows this config's permission list to the ones still missing and replaces its
         * explain text. After that, result handling and the settings-screen dialog only see the
         * narrowed list.
         */
        private DialogConfig dialogConfig;
        /**
         * Non-null only after setDialogMode. It selects the in-process dialog path, sends granted
         * results to its onRequestPermissionsResult instead of the listener, and stops the
         * automatic removal from taskMap.
         */
        private Activity activity;
        private Context context;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;
        private AcePermissionRequestCallback acePermissionRequestCallback;
        private String key;
        /**
         * Assigned inside a runnable posted through Handler_, so it stays null until that runnable
         * has run.
         */
        private Dialog dialog;
        /**
         * Set only by setDialogMode, and passed to PermissionDlg so that a cancel in the dialog
         * reaches the activity.
         */
        private PermissionDialogCallback dialogCallback;

        public String getKey() {
            return key;
        }

        public AcePermissionRequestCallback getAcePermissionRequestCallback() {
            return acePermissionRequestCallback;
        }

        /**
         * Only buildPermissionTask in this class puts tasks into taskMap, so a task built with
         * this constructor can't be found through key-based callbacks.
         */
        public PermissionRequestTask() {
            dialogConfig = new DialogConfig();
            // The context field is still null here, so the key is the timestamp and sequence alone.
            key = createTaskKey(context);
        }

        /**
         * Example: millis 1000 and sequence 5 give "1000_5", and the context's toString is then
         * appended with no separator.
         */
        private String createTaskKey(Context context) {
            // The key is the current millis, a process-wide sequence number and context.toString(),
            // so two tasks built in the same millisecond on the same context still get distinct keys.
            String taskKey = String.valueOf(System.currentTimeMillis()) + "_" + taskSequence.getAndIncrement();
            if (context != null) {
                taskKey += context.toString();
            }
            return taskKey;
        }

        /**
         * context is assigned before the key is made, so its toString becomes part of the key.
         */
        public PermissionRequestTask(Context context) {
            this.context = context;
            dialogConfig = new DialogConfig();
            key = createTaskKey(context);
        }

        public Context getContext() {
            return context;
        }

        /**
         * 设置描述信息
         *
         * @param explain 描述信息
         */
        public PermissionRequestTask setRationalStr(String explain) {
            // In execute this text, with the missing permissions, goes through PermissionTransfer,
            // and the result replaces it.
            dialogConfig.setExplain(explain);
            return this;
        }

        /**
         * 设置描述信息
         *
         * @param desc 描述信息
         */
        public PermissionRequestTask setDescStr(String desc) {
            dialogConfig.setDesc(desc);
            return this;
        }

        /**
         * 设置第二条描述信息
         *
         * @param desc2 描述信息2
         */
        public PermissionRequestTask setDescStr2(String desc2) {
            dialogConfig.setDesc2(desc2);
            return this;
        }

        /**
         * A null activity leaves the task as it is. Otherwise the task leaves taskMap without
         * being released, so results have to come through the activity and the dialog callback
         * rather than through the key.
         */
        public PermissionRequestTask setDialogMode(Activity activity) {
            if (activity != null) {
                this.activity = activity;
                removeTask(key, false);
                dialogCallback = new PermissionDialogCallback() {
                    @Override
                    public void cancel(String[] permissions) {
                        // grantResults has one element, PERMISSION_DIALOG_CANCEL, whatever the
                        // number of permissions passed.
                        PermissionRequestTask.this.activity.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, new int[]{PERMISSION_DIALOG_CANCEL});
                    }
                };
            }
            return this;
        }

        /**
         * dialogConfig, key, dialog and dialogCallback are kept. Only the context, activity,
         * runnables and listener are dropped.
         */
        public void release() {
            activity = null;
            context = null;
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
            acePermissionRequestCallback = null;
        }

        /**
         * 设置是否可取消
         *
         * @param cancellable 是否可取消
         */
        public PermissionRequestTask setCancellable(boolean cancellable) {
            dialogConfig.setCancelAble(cancellable);
            return this;
        }

        /**
         * 设置button的前景色，参见R.color
         */
        public PermissionRequestTask setButtonColor(int buttonColor) {
            dialogConfig.setButtonColor(buttonColor);
            return this;
        }

        /**
         * 设置对话框使用的自定义布局（layout id）
         */
        public PermissionRequestTask setCustomViewId(int customViewId) {
            // Writes the DialogConfig field directly rather than through a setter.
            dialogConfig.customView = customViewId;
            return this;
        }

        /**
         * 设置会使用系统dialog的未授权处理机制，
         * 会在对话框点击取消后，所有权限都被授予后调用此方法的权限任务被回调
         *
         * @deprecated 使用接口：{@link AcePermissionRequestCallback}
         */
        @Deprecated
        public PermissionRequestTask setTaskOnPermissionGranted(Runnable runnable) {
            // Runs when onPermissionGranted(true) is reached. execute also runs it directly when
            // nothing is missing or when drawing over apps is already allowed.
            permissionGrantedRunnable = runnable;
            return this;
        }

        /**
         * 设置会使用系统dialog的未授权处理机制，
         * 如果对话框点击取消，或者某权限被撤销，则会被回调
         *
         * @deprecated 使用接口：{@link AcePermissionRequestCallback}
         */
        @Deprecated
        public PermissionRequestTask setTaskOnPermissionDenied(Runnable runnable) {
            // Runs only when onPermissionGranted(false) is reached, that is, when at least one
            // permission is still not granted.
            permissionDeniedRunnable = runnable;
            return this;
        }

        /**
         * Receives per-permission success, fail, disable, cancel and go-to-settings events from
         * the result handlers and the settings-screen dialog.
         */
        public PermissionRequestTask setAcePermissionRequestCallback(AcePermissionRequestCallback acePermissionRequestCallback) {
            this.acePermissionRequestCallback = acePermissionRequestCallback;
            return this;
        }

        /**
         * 请求权限
         */
        public void execute() {

            /**
             * 悬浮框权限，不需要根据权限组请求，直接跳转系统窗口进行授权
             */
            if (dialogConfig.getPermissions().length == 1 && SYSTEM_ALERT_WINDOW.equals(dialogConfig.getPermissions()[0])) {
                // When drawing over apps is not yet allowed, the request goes to
                // PermissionAskActivity instead of the runtime permission dialog.
                if (!Settings.canDrawOverlays(context)) {
                    // Putting the key into the launching activity's intent lets
                    // requestPermissionViaSettingScreen find this task later through
                    // PERMISSION_TASK_KEY.
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).getIntent().putExtra(PERMISSION_TASK_KEY, key);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole config and the key travel as extras under "dialogConfig" and
                    // "key", so DialogConfig has to stay Parcelable.
                    bundle.putParcelable("dialogConfig", dialogConfig);
                    bundle.putString("key", key);
                    intent.setClass(context, PermissionAskActivity.class);
                    intent.putExtras(bundle);
                    // Starting an activity from a context that is not an activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    IntentPackageAdapter.startActivity(context, intent);
                } else {
                    // Already allowed. The runnable always runs, but the listener is told and the
                    // task removed with release only when there is no dialog activity.
                    if (permissionGrantedRunnable != null) {
                        permissionGrantedRunnable.run();
                    }
                    if (activity == null && acePermissionRequestCallback != null) {
                        acePermissionRequestCallback.onPermissionSuccess(SYSTEM_ALERT_WINDOW);
                    }
                    if (activity == null) {
                        removeTask(key, true);
                    }
                }
            } else {
                // Splits the permissions into granted ones, reported at once, and missing ones,
                // collected for the request. Example: with {CAMERA, RECORD_AUDIO} and CAMERA
                // granted, CAMERA is reported now and the list holds only RECORD_AUDIO.
                List<String> requestPermissionList = new ArrayList<>();
                for (String permission : dialogConfig.getPermissions()) {
                    if (!checkPermission(context, permission)) {
                        requestPermissionList.add(permission);
                    } else {
                        if (activity == null) {
                            if (acePermissionRequestCallback != null) {
                                acePermissionRequestCallback.onPermissionSuccess(permission);
                            }
                        } else {
                            // In dialog mode each granted permission is reported as its own
                            // onRequestPermissionsResult call with a single-element array.
                            activity.onRequestPermissionsResult(PERMISSION_REQUEST, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
                        }
                    }
                }

                // Everything is granted. The listener has already had one success per permission,
                // so only the runnable and the cleanup remain.
                if (requestPermissionList.size() == 0) {
                    //TaskList中，状态为待执行的需要在权限都被授予时，进行回调执行
                    if (permissionGrantedRunnable != null) {
                        permissionGrantedRunnable.run();
                    }
                    if (activity == null) {
                        removeTask(key, true);
                    }
                } else {
                    // While a settings-screen dialog is showing, the task stays in the map with no
                    // callback and no request.
                    if (isPermissionDenied) {
                        return;
                    }
                    // From here on dialogConfig holds only the missing permissions and the
                    // transferred explanation, both of which the dialog or PermissionAskActivity
                    // receives.
                    String[] permissions = requestPermissionList.toArray(new String[requestPermissionList.size()]);
                    String explain = new PermissionTransfer().transfer(context, permissions, dialogConfig.getExplain());
                    dialogConfig.setPermissions(permissions);
                    dialogConfig.setExplain(explain);

                    if (activity != null) {
                        // Creation is posted through Handler_ rather than done inline, so dialog
                        // is still null until this runs.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                dialog = new PermissionDlg().requestCustomPermission(activity, dialogConfig, dialogCallback);
                            }
                        });
                    } else {
                        // Same handoff of the key as on the overlay path, for the settings-screen
                        // dialog to use.
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).getIntent().putExtra(PERMISSION_TASK_KEY, key);
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dialogConfig", dialogConfig);
                        bundle.putString("key", key);
                        intent.setClass(context, PermissionAskActivity.class);
                        intent.putExtras(bundle);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        IntentPackageAdapter.startActivity(context, intent);
                    }
                }
            }

        }

        /**
         * 供被继承的Activity回调onActivityResult的hook工具方法,调用权限回调以及销毁任务
         */
        void onPermissionGrantedForWindow() {
            // The outcome is read from the current overlay state, not from any result data. The
            // listener hears success or fail, the matching runnable runs, and destroy(true)
            // dismisses the dialog and removes a task that has no dialog activity.
            boolean isGranted = Settings.canDrawOverlays(context);

            if (acePermissionRequestCallback != null) {
                if (isGranted) {
                    acePermissionRequestCallback.onPermissionSuccess(SYSTEM_ALERT_WINDOW);
                } else {
                    acePermissionRequestCallback.onPermissionFail(SYSTEM_ALERT_WINDOW);
                }
            }
            onPermissionGranted(isGranted);
            destroy(true);

        }

        /**
         * 供被继承的Activity回调permissionsResult的hook工具方法
         *
         * @param permissions    请求的权限
         * @param isDialogCancel true表示按取消按钮取消权限框
         */
        void onPermissionGranted(String[] permissions, boolean isDialogCancel) {
            //判断权限一旦有一个不为PermissionChecker.PERMISSION_GRANTED，则调用onPermissionGranted(false)
            boolean isGranted = true;
            // Each permission is checked again against the current state. Granted ones produce
            // success. A missing one produces disable or fail, and one missing permission is
            // enough to make the overall result false.
            for (String permission : permissions) {
                if (checkPermission(context, permission)) {
                    if (acePermissionRequestCallback != null) {
                        acePermissionRequestCallback.onPermissionSuccess(permission);
                    }
                } else {
                    if (context instanceof Activity) {
                        // Rationale is asked of the context, not of the dialog activity.
                        // ActivityCompat returns false, for example, after the user asked not to
                        // be asked again.
                        boolean isShow = shouldShowRequestPermissionRationale((Activity) context, new String[]{permission});
                        //不再提醒按钮处理
                        if (!isShow && (!isDialogCancel || activity == null)) {

                            if (acePermissionRequestCallback != null) {
                                acePermissionRequestCallback.onPermissionDisable(permission);
                            }
                        } else {
                            if (acePermissionRequestCallback != null) {
                                acePermissionRequestCallback.onPermissionFail(permission);
                            }
                        }
                    } else {
                        // A context that is not an activity can't be asked for rationale, so every
                        // missing permission is reported as a plain fail.
                        if (acePermissionRequestCallback != null) {
                            acePermissionRequestCallback.onPermissionFail(permission);
                        }
                    }

                    isGranted = false;
                }
            }
            // The per-permission listener calls are all made before the overall runnable runs.
            onPermissionGranted(isGranted);
            // Dismissal is posted through Handler_, and destroy may also dismiss at once if the
            // dialog is showing and the activity is not finishing.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // With isDialogCancel false the task stays in taskMap, and the caller is left to
            // remove it.
            destroy(isDialogCancel);
        }

        void onPermissionGranted(boolean isGranted) {
            if (isGranted) {
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                }
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }
        }

        /**
         * 关闭Dialog并移除任务
         */
        private void destroy(boolean isDialogCancel) {
            // The dialog is dismissed here only while its activity is not finishing.
            if (activity != null && !activity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Only tasks with no dialog activity are removed here, since setDialogMode has already
            // taken dialog-mode tasks out of the map.
            if (activity == null && isDialogCancel) {
                removeTask(key, true);
            }
        }
    }


    /**
     * Does nothing, so a call to it has no effect on any task.
     */
    @Deprecated
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Throws NullPointerException for a null context or for null or empty permissions. It then
     * builds a task on the context, stores the permission list and registers the task in taskMap,
     * which is how permissionRequestCallback, onActivityResult and the settings-screen dialog find
     * it later.
     */
    public static synchronized PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        }

        PermissionRequestTask task = new PermissionRequestTask(context);
        task.dialogConfig.setPermissions(permissions);
        taskMap.put(task.getKey(), task);
        return task;

    }

    /**
     * 创建系统悬浮框权限请求task (直接跳转系统页面授权）
     */
    public static synchronized PermissionRequestTask buildSystemAlertPermissionTask(Activity activity) {
        // A single-element array holding SYSTEM_ALERT_WINDOW is the exact shape that sends execute
        // down the overlay path.
        return buildPermissionTask(activity, new String[]{SYSTEM_ALERT_WINDOW});
    }

    /**
     * 是否需要向用户解释这个权限，是的话，返回true
     *
     * @param activity    Activity
     * @param permissions 权限数组
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        // Returns true on the first permission that needs a rationale. An empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断权组是否授予
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        // Stops at the first permission that is not granted. An empty argument list gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 直接跳转系统权限授权界面
     *
     * @param explain 解释
     */
    public static void requestPermissionViaSettingScreen(final Activity activity, String explain, boolean cancellable) {
        // Defaults isFinishActivity to true, so the negative button and back close the activity as
        // well.
        requestPermissionViaSettingScreen(activity, explain, cancellable, true);
    }

    /**
     * 直接跳转系统权限授权界面
     *
     * @param explain 解释
     */
    public static void requestPermissionViaSettingScreen(final Activity activity, String explain,
                                                         boolean cancellable, final boolean isFinishActivity) {
        // Builds the dialog from permission_dialog2, puts the explanation in per_desc and shows
        // the negative button. Each exit looks up the task through the key that execute put into
        // the activity's intent, tells its listener about every permission, then releases the task
        // and removes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.permission_dialog);
        builder.setCancelable(cancellable);
        final View contentView = View.inflate(activity, R.layout.permission_dialog2, null);
        builder.setView(contentView);

        TextView message = (TextView) contentView.findViewById(R.id.per_desc);
        message.setText(explain);
        final TextView negativeButton = (TextView) contentView.findViewById(R.id.negtive_btn);
        negativeButton.setVisibility(View.VISIBLE);
        final AlertDialog dialog = builder.create();
        // A plain cancel only clears the flag: the task gets no callback and stays in taskMap.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isPermissionDenied = false;
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (activity != null) {
                    // If the intent has no key, get(null) on the HashMap returns null and the task
                    // steps are skipped.
                    String key = activity.getIntent().getStringExtra(PERMISSION_TASK_KEY);
                    PermissionRequestTask task = taskMap.get(key);
                    if (task != null && task.dialogConfig != null) {
                        for (String permission : task.dialogConfig.getPermissions()) {
                            if (task.getAcePermissionRequestCallback() != null) {
                                task.getAcePermissionRequestCallback().onPermissionCancel(permission);
                            }
                        }
                    }
                    if (task != null) {
                        task.release();
                        taskMap.remove(key);
                    }
                }
                if (isFinishActivity) {
                    activity.finish();
                }

                isPermissionDenied = false;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the handling once per back press, since onKey is
                // called for both down and up. Returning false leaves the event to the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    if (activity != null) {
                        String key = activity.getIntent().getStringExtra(PERMISSION_TASK_KEY);
                        PermissionRequestTask task = taskMap.get(key);
                        if (task != null && task.dialogConfig != null) {
                            for (String permission : task.dialogConfig.getPermissions()) {
                                if (task.getAcePermissionRequestCallback() != null) {
                                    task.getAcePermissionRequestCallback().onPermissionCancel(permission);
                                }
                            }
                        }
                        if (task != null) {
                            task.release();
                            taskMap.remove(key);
                        }
                    }
                    if (isFinishActivity) {
                        activity.finish();
                    }
                    isPermissionDenied = false;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when no task is found, and the vendor-specific extras are then
                // skipped with an error log.
                String[] permissions = null;
                if (activity != null) {
                    String key = activity.getIntent().getStringExtra(PERMISSION_TASK_KEY);
                    PermissionRequestTask task = taskMap.get(key);
                    if (task != null && task.dialogConfig != null) {
                        permissions = task.dialogConfig.getPermissions();

                        for (String permission : permissions) {
                            if (task.getAcePermissionRequestCallback() != null) {
                                // The task is released and removed right after this loop, so the
                                // outcome of the settings screen can't come back through this
                                // task.
                                task.getAcePermissionRequestCallback().onPermissionGo2Setting(permission);
                            }
                        }
                    }
                    if (task != null) {
                        task.release();
                        taskMap.remove(key);
                    }
                }

                // A "package" URI with the app's package name opens this app's details page.
                // Starting it with PERMISSION_RESULT returns the result to the activity's
                // onActivityResult with code 123.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                permissionReminderForOppo(permissions, intent);

                intent.setData(uri);
                activity.startActivityForResult(intent, PERMISSION_RESULT);

                dialog.dismiss();
                isPermissionDenied = false;

            }
        });
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            // Set only when the dialog is shown.
            isPermissionDenied = true;
        }
    }

    /**
     * Acts only when PhoneInfo.isOPPO returns true and the array is non-empty. It then adds the
     * list under "permissionList" and sets "isGetPermission" to true. The copy into a new
     * ArrayList is what makes the cast work, since Arrays.asList does not return a
     * java.util.ArrayList.
     */
    private static void permissionReminderForOppo(String[] permissions, Intent intent) {
        if (PhoneInfo.isOPPO()) {
            if (permissions != null && permissions.length > 0) {
                List<String> permissionsList = new ArrayList<>(Arrays.asList(permissions));
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(EXTRA_PERMISSION_LIST, (ArrayList<String>) permissionsList);
                intent.putExtras(bundle);
                intent.putExtra(EXTRA_IS_GET_PERMISSION, true);
                Log.d(TAG, "permissionReminderForOppo");
            } else {
                Log.e(TAG, "permissionReminderForOppo permissions is null or empty, return");
            }
        }
    }


}
