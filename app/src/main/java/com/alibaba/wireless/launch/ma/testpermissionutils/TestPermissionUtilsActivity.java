/*
 * A test screen that sends runtime-permission and overlay-permission requests through
 * PermissionRequester and shows how they come back. Two mode buttons set isActivityModel, which
 * each request button reads at click time to decide whether the activity is passed as dialog host.
 * Each request gets a new callback: success and failure are traced, a disabled permission opens a
 * settings dialog on the activity, and cancel or go-to-settings go to
 * PermissionCallbacks.notifyDenied. onRequestPermissionsResult separately toasts the system result
 * for the first permission and may offer a settings dialog. Most methods first test a $surgeonFlag
 * with InstrumentAPI.support and, if it passes, hand the call to surgeon$dispatch instead of
 * running their own body.
 */
package com.alibaba.wireless.launch.ma.testpermissionutils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.export.prerender.PrerenderTrace;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.util.ToastUtils;

import app.permission.PermissionCallbacks;
import app.permission.PermissionRequester;

public class TestPermissionUtilsActivity extends Activity implements View.OnClickListener {
    /**
     * This field is separate from the flags declared in each anonymous callback below. In this
     * class, keys "1", "2", "3" and "4" belong to onCreate, onClick, onRequestPermissionsResult
     * and getWritePermission.
     */
    private static transient ISurgeon $surgeonFlag;
    private TextView btnActivityModel;
    private TextView btnDialogModel;
    /**
     * Starts true, so requests are sent without a dialog host until the dialog-mode button is
     * pressed. It is read when each request is built, so changing mode affects only requests made
     * afterwards.
     */
    private boolean isActivityModel = true;

    /**
     * Chooses the storage permission by SDK level: READ_MEDIA_IMAGES from API 33 (TIRAMISU) on,
     * and WRITE_EXTERNAL_STORAGE below it. Both the request buttons and onRequestPermissionsResult
     * call this, so on one device they compare the same string.
     */
    private String getWritePermission() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The dispatch result is cast to String and returned in place of the SDK-based choice.
            // That value then feeds the requests and the result comparison alike.
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the dispatch runs, super.onCreate, the layout and every listener registration below
        // are skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // findViewById below returns views only after this layout has been inflated, so the
        // lookups must stay after setContentView.
        setContentView(R.layout.activity_test_permission);
        // Only the two mode buttons are kept in fields, because onClick recolours them. The
        // request buttons are looked up just to attach the listener.
        btnActivityModel = findViewById(R.id.btn_activity_model);
        btnDialogModel = findViewById(R.id.btn_dialog_model);

        btnActivityModel.setOnClickListener(this);
        btnDialogModel.setOnClickListener(this);
        // Every button uses this activity as its listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.btn_request_system_window).setOnClickListener(this);
        findViewById(R.id.btn_request_write_external_storage).setOnClickListener(this);
        findViewById(R.id.btn_request_camera).setOnClickListener(this);
        findViewById(R.id.btn_request_record_audio).setOnClickListener(this);
        findViewById(R.id.btn_request_access_coarse_location).setOnClickListener(this);
        findViewById(R.id.btn_request_write_calendar).setOnClickListener(this);
        findViewById(R.id.btn_request_access_fine_location).setOnClickListener(this);
        findViewById(R.id.btn_request_read_phone_state).setOnClickListener(this);
        findViewById(R.id.btn_request_more_permission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tells the buttons apart through an if-else chain on v.getId(); an id not in the chain
        // does nothing. Each request branch builds a new PermissionRequester and a new callback on
        // every click. The only state carried between clicks is isActivityModel.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        // The two mode buttons act as a toggle. The chosen one is painted #ff4000 and the other
        // #BDBDBD, so the colours show which mode the next request will use.
        if (v.getId() == R.id.btn_activity_model) {
            isActivityModel = true;
            btnActivityModel.setBackgroundColor(Color.parseColor("#ff4000"));
            btnDialogModel.setBackgroundColor(Color.parseColor("#BDBDBD"));
        } else if (v.getId() == R.id.btn_dialog_model) {
            isActivityModel = false;
            btnActivityModel.setBackgroundColor(Color.parseColor("#BDBDBD"));
            btnDialogModel.setBackgroundColor(Color.parseColor("#ff4000"));
        } else if (v.getId() == R.id.btn_request_system_window) {
            // Unlike the runtime-permission branches below, the overlay request sets no dialog
            // host and does not call enableExplanation. Its outcome goes to
            // SystemWindowPermissionCallback.
            PermissionRequester.forSystemWindow(this)
                    .setCallback(new SystemWindowPermissionCallback())
                    .setExplanation("为了使用xxx服务，需要获得悬浮窗权限")
                    .request();
        } else if (v.getId() == R.id.btn_request_write_external_storage) {
            // In dialog mode the activity hosts the request; in activity mode none is passed
            PermissionRequester.forPermissions(this, new String[]{getWritePermission()})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得存储权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        // Each anonymous callback declares its own static $surgeonFlag. In every
                        // callback, keys "1", "2" and "3" belong to success, fail and disable,
                        // matching SystemWindowPermissionCallback.
                        private static transient ISurgeon $surgeonFlag;

                        // A failure is only traced with the permission string; no dialog or retry
                        // starts here.
                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求允许程序写入外部存储失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            // Success is only traced. The trailing 0 and false are the same in
                            // every traceResult call in this file.
                            PrerenderTrace.traceResult("Ace Callback 请求允许程序写入外部存储成功 :", permission, 0, false);
                        }

                        // A disabled storage permission opens the go-to-settings dialog. The
                        // dialog is shown on TestPermissionUtilsActivity.this, because inside the
                        // anonymous class this refers to the callback object.
                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取存储权限，需要去设置中打开", true, false);
                        }

                        // Cancel and go-to-settings both call PermissionCallbacks.notifyDenied
                        // with the callback itself as the first argument, so from this code the
                        // two outcomes are reported the same way.
                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_camera) {
            // Same builder chain as the storage branch, but for CAMERA; only the disable handler
            // differs.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.CAMERA})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得相机权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求相机权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求相机权限成功 : ", permission, 0, false);
                        }

                        // The camera callback is the one single-permission callback whose disable
                        // handler uses showRequiredSettingDialog instead of showGoSettingDialog.
                        // Its message says the page will be closed if the permission is not turned
                        // on.
                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showRequiredSettingDialog(TestPermissionUtilsActivity.this, "当前页面相机会必要权限，需要去设置中打开，若不打开将关闭页面");
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_record_audio) {
            // The audio, coarse-location, calendar, fine-location and phone-state branches repeat
            // the storage pattern with their own permission and texts. Their disable handlers call
            // showGoSettingDialog with the same trailing true and false arguments.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得录音权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求录音权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求录音权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            // As in the other callbacks, the settings dialog appears only when
                            // onPermissionDisable is reached; a plain failure just traces.
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取录音权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_access_coarse_location) {
            // This branch asks only for coarse location; the fine-location button requests
            // ACCESS_FINE_LOCATION on its own.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得WIFI或者移动基站定位权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求WIFI或者移动基站定位权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求WIFI或者移动基站定位权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取WIFI或者移动基站定位权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_write_calendar) {
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得日历权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求日历权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求日历权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取日历权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_access_fine_location) {
            // Fine location is requested by itself here and again inside the multi-permission
            // request below.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得GPS精准定位权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求GPS精准定位权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求GPS精准定位权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要GPS精准定位权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_read_phone_state) {
            // READ_PHONE_STATE is requested alone here, and is also the first entry of the
            // multi-permission request.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("为了使用xxx服务，需要获得访问电话状态权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求访问电话状态权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求访问电话状态权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取访问电话状态权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        } else if (v.getId() == R.id.btn_request_more_permission) {
            // Three permissions go in one request: READ_PHONE_STATE, ACCESS_FINE_LOCATION and the
            // storage permission from getWritePermission. The callback is given one permission
            // string per call. onRequestPermissionsResult looks only at permissions[0], so if that
            // array keeps this order, the phone-state branch handles the result.
            PermissionRequester.forPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, getWritePermission()})
                    .setDialogHost(isActivityModel ? null : this)
                    .setExplanation("请求多个权限权限，需要获得访问电话状态、定位、读写外部权限")
                    .enableExplanation()
                    .setCallback(new AcePermissionRequestCallback() {
                        // One callback serves all three permissions, so its trace labels are the
                        // same for each; only the permission argument tells them apart.
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onPermissionFail(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求多权限失败 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionSuccess(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, permission});
                                return;
                            }
                            PrerenderTrace.traceResult("Ace Callback 请求多权限成功 :", permission, 0, false);
                        }

                        @Override
                        public void onPermissionDisable(String permission) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "3")) {
                                surgeon.surgeon$dispatch("3", new Object[]{this, permission});
                                return;
                            }
                            PermissionRequester.showGoSettingDialog(TestPermissionUtilsActivity.this, "当前功能需要获取访问电话状态权限，需要去设置中打开", true, false);
                        }

                        @Override
                        public void onPermissionCancel(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }

                        @Override
                        public void onPermissionGo2Setting(String permission) {
                            PermissionCallbacks.notifyDenied(this, permission);
                        }
                    }).request();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reports only the first entry of the system result. It finds the branch whose permission
        // equals permissions[0], toasts success or failure from grantResults[0], and on failure
        // may open a settings dialog. Later entries of a multi-permission result are not looked at
        // here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // requestCode is boxed into the Object array together with both arrays. After the
            // dispatch, the super call, toasts and dialogs are all skipped.
            surgeon.surgeon$dispatch("3", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // super runs before the empty-array return, so the base implementation is called even for
        // an interrupted request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        // The storage branch is tested first and matches getWritePermission: READ_MEDIA_IMAGES on
        // API 33 and above, WRITE_EXTERNAL_STORAGE below. A result whose first entry is the other
        // storage permission matches no branch and produces no toast.
        if (getWritePermission().equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求允许程序写入外部存储成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求允许程序写入外部存储失败", false);
                // After a denial, the settings dialog opens only when grantResults[0] is not -111
                // and shouldShowRationale returns false for the storage permission. For example,
                // grantResults[0] of -1 (PERMISSION_DENIED) with rationale false opens it, while
                // rationale true leaves only the failure toast.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{getWritePermission()})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取存储权限，需要去设置中打开", true, false);
                }
            }
        } else if (Manifest.permission.CAMERA.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求相机权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求相机权限失败", false);
                // The camera branch has no length or -111 test and uses showRequiredSettingDialog.
                // Any denial with rationale false opens that dialog, including a result of -111.
                if (!PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.CAMERA})) {
                    PermissionRequester.showRequiredSettingDialog(this, "当前功能需要获取相机权限，需要去设置中打开");
                }
            }
        } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求录音权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求录音权限失败", false);
                // This branch keeps the same three conditions as storage; the remaining branches
                // repeat them with their own permission and message.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取录音权限，需要去设置中打开", true, false);
                }
            }
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求WIFI或者移动基站定位权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求WIFI或者移动基站定位权限失败", false);
                // && short-circuits, so shouldShowRationale is called only after the length and
                // -111 tests have passed.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取WIFI或者移动基站定位权限，需要去设置中打开", true, false);
                }
            }
        } else if (Manifest.permission.WRITE_CALENDAR.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求日历权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求日历权限失败", false);
                // When rationale is true, only the failure toast appears and the user can be asked
                // again by pressing the calendar button.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.WRITE_CALENDAR})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取日历权限，需要去设置中打开", true, false);
                }
            }
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求GPS精准定位权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求GPS精准定位权限失败", false);
                // The dialog text is built into the call, so it stays fixed whatever permissions
                // array was delivered.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取GPS精准定位权限，需要去设置中打开", true, false);
                }
            }
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
            // This is the last branch, so a first permission that matches none of them leaves the
            // method with no toast or dialog.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastSafe(0, "Permissions Result 请求访问电话状态权限成功", false);
            } else {
                ToastUtils.showToastSafe(0, "Permissions Result 请求访问电话状态权限失败", false);
                // For the multi-permission request with READ_PHONE_STATE first, only the
                // phone-state grant decides this toast and dialog.
                if (grantResults.length > 0 && !(grantResults[0] == -111) && !PermissionRequester.shouldShowRationale(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    PermissionRequester.showGoSettingDialog(this, "当前功能需要获取访问电话状态权限，需要去设置中打开", true, false);
                }
            }
        }
    }
}
