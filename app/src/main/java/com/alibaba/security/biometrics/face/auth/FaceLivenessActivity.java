/*
 * Runs a face liveness check screen: it sets up the window, sound state and camera, checks camera
 * permission and the environment, and then starts detection through a LivenessService. The service
 * reports progress back through listener callbacks, which this activity turns into layout updates,
 * error dialogs and numeric results passed to sendResponse. Flags such as paused, detecting,
 * errorShowing and permissionRequested carry state between lifecycle calls and decide what
 * onResume and onPause do. LivenessSession and ErrorReporter are reset on create and destroy and
 * are read throughout for the phase, retry totals and record data. Error dialog buttons come back
 * through handleErrorDetectActionResultButtonClick, which either restarts detection after a delay
 * or reports a result and finishes.
 */
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.cache.BiometricsCache;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.component.inspector.EnvironmentChecker;
import com.alibaba.security.biometrics.face.auth.component.inspector.EnvironmentInspector;
import com.alibaba.security.biometrics.face.auth.component.media.MediaController;
import com.alibaba.security.biometrics.face.auth.component.media.MediaControllerImpl;
import com.alibaba.security.biometrics.face.auth.core.ErrorReporter;
import com.alibaba.security.biometrics.face.auth.core.LivenessService;
import com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.SystemUtil;
import com.alibaba.security.biometrics.face.auth.util.WindowUtil;
import com.alibaba.security.biometrics.face.auth.view.ConfirmDialog;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.face.auth.widget.CameraController;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * Serves as the liveness view handed to authContext, as the listener for LivenessService events
 * and as the listener for layout widget events. Several callbacks post their UI work to handler
 * instead of touching the layout directly.
 */
public class FaceLivenessActivity extends FaceBaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, AuthContext.LivenessController, LivenessService.Listener, FaceLivenessLayout.LayoutListener {

    private static final String TAG = "FaceLivenessActivity";

    protected FaceLivenessLayout livenessLayout;
    public LivenessService livenessService;
    protected AudioManager audioManager;
    protected MediaController mediaController;
    protected EnvironmentChecker environmentInspector;
    protected BroadcastManager broadcastManager;
    protected SoundBroadCastReceiver soundReceiver;
    protected CameraController cameraController;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; posted runnables and delayed restarts run there.
     */
    protected Handler handler = new Handler();
    /**
     * Written by initVolumeStatus, onSoundToggled and SoundBroadCastReceiver, and pushed to
     * mediaController and the layout's sound toggle.
     */
    protected boolean soundMuted;
    /**
     * Makes showDetectError ignore new errors while a dialog is open; the dialog button handlers
     * clear it again.
     */
    protected boolean errorShowing = false;
    /**
     * Set by onPause; the next onResume combines it with a phase below 10000 to show error 10004
     * instead of starting detection directly.
     */
    protected boolean paused = false;
    /**
     * True from detection or action start until an action end, success or error; while it is
     * false, onTip shows nothing.
     */
    protected boolean detecting = false;
    /**
     * Cleared at detection start and latched by onFrameDetected on the first frame that has a face
     * before phase 10000.
     */
    protected boolean faceFound = false;
    /**
     * Set when onResume asks for the camera permission; while set, onPause neither sends a result
     * nor unregisters receivers, because the system dialog itself pauses the activity.
     */
    private boolean permissionRequested;
    /**
     * Set to 404 just before the request. This value differs from PERMISSION_GRANTED, so a request
     * that never returns a result is treated as not granted.
     */
    private int cameraPermissionResult;

    /**
     * Stops detection when the screen turns off. unRegisterReceiverAndListener sets this field to
     * null, and onResume builds a new one when needed.
     */
    protected BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && livenessService != null) {
                livenessService.stopDetect();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "[onCreate] start ...");
        try {
            // On API level 26 no orientation is requested; on every other level the screen is
            // locked to portrait.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // authContext comes from the base class; without it nothing can be reported, so the
            // activity finishes before any other setup.
            if (authContext == null) {
                LogUtil.debug(TAG, "this.authContext == null");
                finish();
                return;
            }

            paused = false;

            // The same registration is repeated in onResume, so authContext keeps pointing at this
            // activity after it comes back.
            authContext.setFaceLivenessView(this);

            // Clears session and reporter state from any earlier run before the new run records
            // anything.
            LivenessSession.reset();

            ErrorReporter.reset();
            ErrorReporter.getInstance().setSensorDataInterval(getConfig().getParams().getInt("KEY_SENSORDATA_INTERVALS"));
            ErrorReporter.getInstance().setAuthContext(authContext);

            // The media controller and liveness service are built off the main thread;
            // getLivenessService() builds them synchronously when a caller needs the service
            // before this thread finishes, and the synchronized null checks in initMediaService and
            // initFaceLivenessService keep a single instance.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initMediaService();
                    initFaceLivenessService();
                }
            }).start();
            // Runs before the layout and media setup, because initVolumeStatus fills soundMuted,
            // which is passed to mediaController.setMuted further down.
            initSDKTheme();
            initAudioManager();
            initVolumeStatus();

            // A window feature has to be requested before setContentView, so these window calls
            // must stay ahead of the layout inflation.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            getWindow().setBackgroundDrawableResource(R.drawable.face_win_bg);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Full brightness for capture; onReflectStart lowers it to 153, and errors 1061 to
            // 1063 raise it back to 255.
            DisplayUtil.setScreenBrightness(this, 255);
            DisplayUtil.setBackCameraConfig(getConfig().getParam("K_BACK_CAMERA_CFG"));
            DisplayUtil.setRotationAngleConfig(getConfig().getParam("K_ROTATION_ANGLE_CFG"));

            setContentView(R.layout.face_liveness_activity);

            livenessLayout = findViewById(R.id.abfl_detect_layout);
            livenessLayout.initWidgets(this);
            // Because getLivenessService is synchronized, this call waits for the background
            // builder or builds the service itself, so the layout always receives the single
            // shared instance.
            livenessLayout.setCameraSurfaceViewListener(getLivenessService());
            livenessLayout.setListener(this);

            // On an unsupported device error 170 is shown; its button handler sends 170 and
            // finishes. The return skips the receiver, inspector and camera setup.
            if (!SystemUtil.isDeviceSupported()) {
                showDetectError(170);
                return;
            }

            broadcastManager = BroadcastManager.getInstance(getApplicationContext());
            environmentInspector = new EnvironmentInspector(getApplicationContext());
            // Once getLivenessService() above returns, mediaController has been built on one of the
            // two threads, so here it is null only when building it failed; the Throwable catch
            // turns that case into result 200.
            mediaController.setMuted(soundMuted);

            // Both receivers are registered through the BroadcastManager singleton, and
            // unRegisterReceiverAndListener removes them through the same manager.
            soundReceiver = new SoundBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            BroadcastManager.getInstance(this).registerReceiver(soundReceiver, intentFilter);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            BroadcastManager.getInstance(this).registerReceiver(screenOffReceiver, filter);

            // The controller is built once here; onPause only stops it, and onResume starts it
            // again together with the receivers.
            cameraController = new CameraController(this, getLivenessService());
            cameraController.start();

            WindowUtil.setSystemUiVisible(getWindow().getDecorView(), false);

            Bundle bundle = new Bundle();
            // Event 10000 records whether the step guide is on, as "1" when STEP_NAV is true and
            // "0" otherwise.
            bundle.putString("nav", getConfig().getParams().getBoolean("STEP_NAV", false) ? "1" : "0");
            ErrorReporter.getInstance().reportEvent("10000", bundle);
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportError(e);
            LogUtil.error(TAG, e);
            sendResponse(200);
        }
        LogUtil.debug(TAG, "[onCreate] ... end");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "[onResume] start ...");
        try {
            // Same guard as in onCreate; it also catches a resume after onDestroy has cleared
            // authContext.
            if (authContext == null) {
                LogUtil.e("onResume this.authContext == null");
                finish();
                return;
            }
            authContext.setFaceLivenessView(this);

            // Receivers and the camera controller released in onPause are set up again here.
            if (this.soundReceiver == null && this.broadcastManager != null) {
                this.soundReceiver = new SoundBroadCastReceiver();
                BroadcastManager.getInstance(this).registerReceiver(this.soundReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
                if (this.screenOffReceiver == null) {
                    this.screenOffReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && livenessService != null) {
                                livenessService.stopDetect();
                            }
                        }
                    };
                }
                BroadcastManager.getInstance(this).registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                // On the first resume after onCreate, soundReceiver is already set, so this block
                // is skipped and the controller started in onCreate is not started a second time.
                if (this.cameraController != null) {
                    this.cameraController.start();
                }
            }

            // Runs the permission check once per round trip. When the permission is missing, the
            // request uses code 1, which onRequestPermissionsResult matches, and the method
            // returns; the following onResume comes back here with permissionRequested set.
            if (!this.permissionRequested) {
                LogUtil.debug(TAG, "... Check camera permission");
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    this.cameraPermissionResult = 404;
                    this.permissionRequested = true;
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
                    return;
                }
            }
            LogUtil.debug(TAG, "... Camera permission has checked");

            if (this.livenessLayout != null) {
                this.livenessLayout.invalidate();
            }
            // The environment check reads the config params; on failure the inspector's own error
            // code is shown and detection does not start.
            if (!this.environmentInspector.checkEnvironment(this.getConfig().getParams())) {
                int error = this.environmentInspector.getErrorCode();
                LogUtil.debug(TAG, "... run mInspector.checkEnvironment --error: " + error);
                this.showDetectError(error);
                return;
            }
            // When the business retry limit has already been reached, error 1070 is shown before
            // any detection starts.
            if (this.getConfig().getParams().getBoolean("KEY_REACH_BUSINESS_RETRY_LIMITED", false)) {
                LogUtil.debug(TAG, "... run ERROR_BUSINESS_RETRY_REACH_THRESHOLD_FIRST");
                this.showDetectError(1070);
                return;
            }
            // Completes the permission round trip. For example, a granted result 0 starts
            // detection with a preview; a denied result -1, or the untouched 404, shows error
            // 1015. If the permission was already held, this flag stays false and the code falls
            // through.
            if (this.permissionRequested) {
                this.permissionRequested = false;
                if (this.cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
                    this.startDetectWithPreview(true);
                } else {
                    this.showDetectError(1015);
                }
                LogUtil.debug(TAG, "... run hasCheckedCameraPermission: " + this.cameraPermissionResult);
                return;
            }
            // Coming back from a pause before phase 10000, the preview is restarted and error
            // 10004 is shown; its dialog restarts detection on the positive button or sends 163
            // and finishes on the negative one.
            if (this.paused && LivenessSession.getInstance().getDetectState().getPhase() < 10000) {
                this.paused = false;
                LogUtil.debug(TAG, "... run startCamera --startPreview: true");
                this.livenessLayout.startCamera(true);
                ErrorReporter.getInstance().reportEvent("10029", null);
                this.showDetectError(10004);
            } else {
                // Normal entry, including the first resume after onCreate, with startPreview
                // false.
                this.startDetectWithPreview(false);
            }
            this.permissionRequested = false;
        } catch (Throwable e) {
            // Unlike onCreate, a failure here is only logged and no result is sent.
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[onResume] ... end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug(TAG, "[onKeyDown] start ... --keyCode: " + keyCode);
        // BACK is consumed by returning true, so the default back handling does not run; the
        // confirmation dialog decides whether the run ends. Other keys go to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.i("KeyEvent.KEYCODE_BACK");
                new ConfirmDialog.DialogBuilder(this).setMessage("人脸验证即将完成，确认退出？")
                        .setCancelable(true, false).setPositiveButton("退出", new ConfirmDialog.PositiveButtonListener() {
                            @Override
                            public void onClick(Dialog di) {
                                try {
                                    if (livenessService != null) {
                                        getLivenessService().stopDetect();
                                    }
                                    if (di != null) {
                                        di.dismiss();
                                    }
                                    sendResponse(159);
                                    finish();
                                } catch (Throwable th) {
                                    LogUtil.error(TAG, th);
                                    ErrorReporter.getInstance().reportError(th);
                                }
                            }
                        }).setNegativeButton("取消", new ConfirmDialog.NegativeButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            case KeyEvent.KEYCODE_HOME:
                if (this.livenessService != null) {
                    this.getLivenessService().stopDetect();
                }
                ErrorReporter.getInstance().reportEvent("10028", null);
                // For HOME the key is still passed to super.onKeyDown, so the default handling
                // also runs.
                if (LivenessSession.getInstance().getDetectState().getPhase() < 10000) {
                    this.sendResponse(159);
                    break;
                }
                break;
        }
        LogUtil.debug(TAG, "[onKeyDown] ... end");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Every pause stops detection. Result 159 and the unregistering are skipped while a
        // permission request is pending, so the system permission dialog does not end the run.
        super.onPause();
        LogUtil.debug(TAG, "[onPause] start ...");
        paused = true;
        LogUtil.debug(TAG, "... run phase: " + LivenessSession.getInstance().getDetectState().getPhase() + " hasCheckedCameraPermission: " + permissionRequested);
        // Called without a null check, so if the service is missing, getLivenessService builds it
        // here before stopping it.
        getLivenessService().stopDetect();
        ErrorReporter.getInstance().reportEvent("10028", null);
        if (LivenessSession.getInstance().getDetectState().getPhase() < 10000 && !permissionRequested) {
            this.sendResponse(159);
        }
        if (!permissionRequested) {
            unRegisterReceiverAndListener();
        }
        LogUtil.debug(TAG, "[onPause] ... end");
    }

    @Override
    protected void onStop() {
        // Each stop marks the auth state as PROCESS_END, whether the activity is being destroyed
        // or only hidden.
        super.onStop();
        LogUtil.debug(TAG, "[onStop] start ...");
        if (authContext != null) {
            authContext.setAuthState(AuthContext.AuthState.PROCESS_END);
        }
        LogUtil.debug(TAG, "[onStop] ... end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "[onDestroy] start ...");
        // Teardown order: receivers and the camera controller first, then the liveness service
        // before the media controller it was given, then session, reporter and the shared
        // singletons.
        try {
            unRegisterReceiverAndListener();

            if (broadcastManager != null) {
                broadcastManager = null;
            }
            if (livenessService != null) {
                livenessService.stopDetect();
                livenessService.destroy();
            }
            if (mediaController != null) {
                // The play callback is cleared before release when playback is still running.
                if (mediaController.isPlaying()) {
                    mediaController.setPlayCallback(null);
                }
                mediaController.release();
            }

            LivenessSession.reset();

            ErrorReporter.getInstance().setAuthContext(null);
            ErrorReporter.reset();

            if (authContext != null) {
                authContext.dismissProcessor();
            }
            if (livenessLayout != null) {
                livenessLayout.release();
            }

            CameraMgr.dismiss();
            FaceAuthManager.release();
            CameraSizeSelector.reset();
            BroadcastManager.release();
            BiometricsCache.clear();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
        } finally {
            livenessService = null;
            mediaController = null;
            authContext = null;
            livenessLayout = null;
            config = null;
        }
        LogUtil.debug(TAG, "[onDestroy] ... end");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LogUtil.debug(TAG, "[registerReceiver] ... start");
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
            return null;
        }
    }

    @Override
    public void onDetectStart() {
        LogUtil.debug(TAG, "[onDetectStart] start ...");
        this.faceFound = false;
        this.detecting = true;
        LogUtil.debug(TAG, "[onDetectStart] ... end");
    }
    @Override
    public void onAdjustStart() {
        LogUtil.debug(TAG, "[onAdjustStart] start ...");
        String prompt = getResources().getString(R.string.face_detect_action_mirror);
        livenessLayout.showMessage(prompt);
        LogUtil.debug(TAG, "[onAdjustStart] ... end");
    }

    @Override
    public void onAdjustEnd() {
        LogUtil.debug(TAG, "[onAdjustEnd] start ...");
        LogUtil.debug(TAG, "[onAdjustEnd] ... end");
    }

    @Override
    public void onActionStart(final LivenessDetector.DetectType type, final int actionIndex, final int actionSequenceSize) {
        LogUtil.debug(TAG, "[onActionStart] start ... --currentActionIndex: " + LivenessSession.getInstance().getCurrentActionIndex());

        this.detecting = true;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (actionIndex == 0) {
                        livenessLayout.showDetectWidget();
                    }
                    if (type != LivenessDetector.DetectType.AIMLESS) {
                        livenessLayout.showAction(type);
                    }
                } catch (Throwable e) {
                    LogUtil.error(TAG, e);
                }
            }
        });
        LogUtil.debug(TAG, "[onActionStart] ... end --currentActionIndex: " + LivenessSession.getInstance().getCurrentActionIndex() + " actionIndex: " + actionIndex + "/" + actionSequenceSize);
    }

    @Override
    public void onActionEnd(LivenessDetector.DetectType type, int actionIndex, int actionSequenceSize) {
        LogUtil.debug(TAG, "[onActionEnd] start ...");
        if (type != LivenessDetector.DetectType.AIMLESS) {
            this.detecting = false;
            this.livenessLayout.clearAction();
        }
        LogUtil.debug(TAG, "[onActionEnd] ... end");
    }
    @Override
    public void onRecognizeStart() {
        LogUtil.debug(TAG, "[onRecognizeStart] start ...");
        LogUtil.debug(TAG, "[onRecognizeStart] ... end");
    }

    @Override
    public void onReflectStart() {
        LogUtil.debug(TAG, "[onReflectStart] start ...");
        DisplayUtil.setScreenBrightness(this, 153);
        livenessLayout.showProcessing(true);
        LogUtil.debug(TAG, "[onReflectStart] ... end");
    }

    @Override
    public void onDetectSuccess() {
        LogUtil.debug(TAG, "[onDetectSuccess] start ...");
        detecting = false;
        if (getConfig().getParams().getBoolean("K_NEED_DISPLAY_WAITING_VIEW", false)) {
            livenessLayout.showProcessing(false);
        } else {
            finish();
            if (authContext != null && authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onFinish(new Bundle());
            }
        }

        LogUtil.debug(TAG, "[onDetectSuccess] ... end");
    }
    @Override
    public void onDetectError(final int errorCode, Bundle bundle) {
        LogUtil.debug(TAG, "[onDetectError] start ... --errorCode: " + errorCode);
        if (errorCode == 200) {
            this.sendResponse(200);
            return;
        }
        if (errorCode == 1061 || errorCode == 1062 || errorCode == 1063) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DisplayUtil.setScreenBrightness((Activity) FaceLivenessActivity.this, 255);
                    } catch (Throwable th) {
                        LogUtil.error(TAG, th);
                    }
                }
            });
        }

        if (errorCode == 1012) {
            this.showDetectError(1012);
        } else if (errorCode == 1024) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("retry_tt", LivenessSession.getInstance().getRetryTotal());
            ErrorReporter.getInstance().reportEvent("10012", bundle1);
            this.sendResponse(162);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FaceLivenessActivity.this.showDetectError(errorCode);

                }
            });
        }
        LogUtil.debug(TAG, "[onDetectError] ... end");
    }

    @Override
    public void onTip(int tipCode, Bundle bundle) {
        LogUtil.debug(TAG, "[onTip] start ...");
        if (tipCode == 1050) {
            return;
        }

        if (this.detecting) {
            if (tipCode == 2002) {
                if (LivenessSession.getInstance().getDetectState().getPhase() == 3) {
                    final int position = bundle.getInt("position", -1);
                    final int range = bundle.getInt("range", -1);
                    final LivenessDetector.DetectType detectType = LivenessSession.getInstance().getDetectState().getCurrentDetectType();
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FaceLivenessActivity.this.livenessLayout.updateActionProgress(detectType, range, position);
                        }
                    });
                }

                return;
            }

            // Other tip codes go to the layout on the calling thread, without posting.
            this.livenessLayout.showTip(tipCode);
        }

        LogUtil.debug(TAG, "[onTip] ... end");
    }

    @Override
    public void onFrameDetected(FaceFrame frame) {
        LogUtil.debug(TAG, "[onFrameDetected] start ...");
        if (!livenessLayout.isResultShowing()) {
            if (frame == null) {
                return;
            }

            if (LivenessSession.getInstance().getDetectState().getPhase() < 10000 && !this.faceFound && frame.hasFace()) {
                faceFound = true;
            }
        }

        LogUtil.debug(TAG, "[onFrameDetected] ... end");
    }

    @Override
    public void onTitleBarWidgetClosing() {
        LogUtil.debug(TAG, "[onTitleBarWidgetClosing] start ...");
        try {
            ErrorReporter.getInstance().reportEvent("10026", null);
            if (livenessService != null) {
                getLivenessService().stopDetect();
            }
            sendResponse(159);
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }

        LogUtil.debug(TAG, "[onTitleBarWidgetClosing] ... end");
    }

    @Override
    public void onSoundToggled(boolean turnOn) {
        LogUtil.debug(TAG, "[onTitleBarWidgetSoundChanged] start ... --enable: " + turnOn);
        try {
            // The media controller follows the toggle alone; soundMuted below also depends on the
            // current volume.
            mediaController.setMuted(!turnOn);
            int vol = getAudioManager().getStreamVolume(3);
            if (vol == 0 || !turnOn) {
                LivenessSession.getInstance().getRecordData().putString("vol_s", "0");
            } else {
                LivenessSession.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
            }
            ErrorReporter.getInstance().reportEvent("10025", null);

            if (turnOn) {
                this.soundMuted = vol == 0;
                if (soundMuted) {
                    getAudioManager().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            } else {
                this.soundMuted = true;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[onTitleBarWidgetSoundChanged] ... end");
    }

    @Override
    public void onErrorDetectActionResultButtonClick(final int dialogIndex, int buttonIndex) {
        LogUtil.debug(TAG, "[onErrorDetectActionResultButtonClick] start ... --type: " + dialogIndex + " buttonIndex: " + buttonIndex);
        try {
            errorShowing = false;
            switch (buttonIndex) {
                case 0:
                    handleErrorDetectActionResultButtonClick(dialogIndex, true);
                    break;
                case 1:
                    handleErrorDetectActionResultButtonClick(dialogIndex, false);
                    break;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
            sendResponse(200);
        }
        LogUtil.debug(TAG, "[onErrorDetectActionResultButtonClick] ... end");
    }


    @Override
    public void onGuideWidgetStartButtonClick() {
        LogUtil.debug(TAG, "[onGuideWidgetStartButtonClick] start ...");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("end_type", this.livenessLayout.isGuideCompleted() ? 0 : 1);
            ErrorReporter.getInstance().reportEvent("10002", bundle);
            startFaceDetect();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        LogUtil.debug(TAG, "[onGuideWidgetStartButtonClick] ... end");
    }

    @Override
    public void restartLiveness(Bundle bundle) {
        LogUtil.debug(TAG, "[restartLivenessDetect] start ...");
        int tip = 1056;
        if ((bundle != null) && (bundle.containsKey("FACE_ERROR_KEY"))) {
            LogUtil.debug(TAG, " ... data.getInt(AuthContext.FACE_ERROR_KEY)=" + bundle.getInt("FACE_ERROR_KEY"));
            if (bundle.getInt("FACE_ERROR_KEY") == 0) {
                tip = 1057;
            } else if (bundle.getInt("FACE_ERROR_KEY") == 2) {
                tip = 1071;
            }
        }
        LivenessSession.getInstance().setStepIndex(0);

        final int errorCode = tip;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FaceLivenessActivity.this.showDetectError(errorCode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        LogUtil.debug(TAG, "[restartLivenessDetect] ... end");
    }

    @Override
    public void endLiveness(int endStatus, Bundle bundle) {
        LogUtil.debug(TAG, "[endLivenessDetect] start ... --endStatus: " + endStatus + " data: " + bundle);
        if (endStatus == 0) {
            finish();
            if (authContext.getAuthCallback() != null) {
                authContext.getAuthCallback().onFinish(new Bundle());
            }
        } else if (endStatus == 2 || endStatus == 1) {
            final boolean animate = endStatus == 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (animate) {
                            livenessLayout.playEndAnimation();
                        }
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportError(e);
                    }
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                        if (authContext.getAuthCallback() != null) {
                            authContext.getAuthCallback().onFinish(new Bundle());
                        }
                    } catch (Throwable e) {
                        ErrorReporter.getInstance().reportError(e);
                    }
                }
            }, 300);
        }
        ErrorReporter.getInstance().reportEvent("10035", new Bundle());
        LogUtil.debug(TAG, "[endLivenessDetect] ... end");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable e) {

        }
        LogUtil.debug(TAG, "[onRequestPermissionsResult] start ... --requestCode: " + requestCode);
        if (requestCode == 1) {
            // An empty grantResults array, which an interrupted request delivers, is stored as
            // denied.
            if (grantResults.length > 0) {
                this.cameraPermissionResult = grantResults[0];
            } else {
                this.cameraPermissionResult = PackageManager.PERMISSION_DENIED;
            }
            LogUtil.debug(TAG, "... onRequestPermissionsResult granted=" + (cameraPermissionResult == PackageManager.PERMISSION_GRANTED));
        }
        LogUtil.debug(TAG, "[onRequestPermissionsResult] ... end");
    }

    public boolean isDetecting() {
        return this.detecting;
    }

    /**
     * Prepares the service, applies the sound state, resets the widgets and starts the camera.
     * Without STEP_NAV, detection starts at once; with it, the guide is shown with KEY_USERNAME
     * and detection waits for the guide's start button.
     */
    private void startDetectWithPreview(boolean startPreview) {
        LogUtil.debug(TAG, "[faceDetectEntrypoint] start ... --startPreview: " + startPreview);
        this.getLivenessService().prepare();
        this.livenessLayout.setSoundEnable(!this.soundMuted);
        this.livenessLayout.resetWidgets();
        this.livenessLayout.startCamera(startPreview);
        if (!getConfig().getParams().getBoolean("STEP_NAV", false)) {
            this.livenessLayout.showDetectWidget();
            this.startFaceDetect();
        } else {
            this.livenessLayout.showGuide(getConfig().getParams().getString("KEY_USERNAME"));
        }
        LogUtil.debug(TAG, "[faceDetectEntrypoint] ... end");
    }

    /**
     * If the service is not ready, readiness is checked again after 600 ms, then the handler's
     * thread sleeps 300 ms and checks once more, about 900 ms in all. If it is still not ready the
     * result is 152; an exception gives 200.
     */
    public void startFaceDetect() {
        LogUtil.debug(TAG, "[startFaceDetect] start ...");
        LivenessSession.getInstance().setStepIndex(0);
        if (getLivenessService().isReady()) {
            getLivenessService().startDetect();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!getLivenessService().isReady()) {
                            Thread.sleep(300);
                        }

                        if (getLivenessService().isReady()) {
                            getLivenessService().startDetect();
                        } else {
                            sendResponse(152);
                        }
                    } catch (Throwable th) {
                        LogUtil.error(TAG, th);
                        ErrorReporter.getInstance().reportError(th);
                        sendResponse(200);
                    }
                }
            }, 600);
        }
        LogUtil.debug(TAG, "[startFaceDetect] ... end");
    }

    /**
     * Shares the activity's monitor with initFaceLivenessService and getLivenessService, so the
     * background thread from onCreate and the main thread cannot both build a controller. On
     * failure mediaController stays null and the error is only logged and reported.
     */
    private synchronized void initMediaService() {
        LogUtil.debug(TAG, "[initMediaServiceService] start ...");
        try {
            if (mediaController == null) {
                mediaController = new MediaControllerImpl(this);
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
        }
        LogUtil.debug(TAG, "[initMediaServiceService] ... end");
    }

    /**
     * Both callers run initMediaService first, so the media controller is set before it is handed
     * to the service, unless building it failed. The activity and the media controller are wired
     * in before init().
     */
    private synchronized void initFaceLivenessService() {
        LogUtil.debug(TAG, "[initFaceLivenessService] start ...");
        try {
            if (livenessService == null) {
                this.livenessService = new LivenessService(getApplicationContext(), this.authContext, this);
                this.livenessService.setActivity(this);
                livenessService.setMediaController(mediaController);
                livenessService.init();
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
            sendResponse(152);
        }
        LogUtil.debug(TAG, "[initFaceLivenessService] ... end");
    }

    /**
     * A requested theme other than the default is replaced in the config by the default theme when
     * validateTheme returns any entries; the theme left in the config is then applied. The end log
     * prints the theme first requested.
     */
    private void initSDKTheme() {
        LogUtil.debug(TAG, "[initSDKTheme] start ...");

        FaceAuthManager.getInstance().init(this);
        String theme = getConfig().getParams().getString("theme", Setting.DEFAULT_THEME);
        if (!Setting.DEFAULT_THEME.equals(theme) && FaceAuthManager.getInstance().validateTheme(theme).size() > 0) {
            getConfig().getParams().putString("theme", Setting.DEFAULT_THEME);
        }

        FaceAuthManager.getInstance().applyTheme(getConfig().getParams().getString("theme", Setting.DEFAULT_THEME));
        LogUtil.debug(TAG, "[initSDKTheme] ... end --theme: " + theme);
    }

    /**
     * 初始化AudioManager管理类
     */
    private void initAudioManager() {
        LogUtil.debug(TAG, "[initAudioManager] start ...");
        try {
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            ErrorReporter.getInstance().reportError(e);
        }
        LogUtil.debug(TAG, "[initAudioManager] ... end");
    }

    /**
     * 初始化声音开关状态状态
     */
    private void initVolumeStatus() {
        // vol_s records the music volume when K_SOUNDON is true, which is also its default, and
        // "0" when it is false. soundMuted starts true: volume 0 keeps it true; otherwise an
        // explicit K_SOUNDON sets it to the inverse. For example, volume 7 with no K_SOUNDON
        // leaves it muted, and volume 7 with K_SOUNDON true unmutes.
        LogUtil.debug(TAG, "[initVolumeStatus] start ...");
        if (getAudioManager() != null) {
            int vol = getAudioManager().getStreamVolume(3);
            try {
                if (getConfig().getParams().getBoolean("K_SOUNDON", true)) {
                    LivenessSession.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
                } else {
                    LivenessSession.getInstance().getRecordData().putString("vol_s", "0");
                }
            } catch (Throwable e) {
                LogUtil.error(TAG, e);
                ErrorReporter.getInstance().reportError(e);
            }
            this.soundMuted = true;
            boolean isVolZero = vol == 0;
            if (isVolZero) {
                this.soundMuted = isVolZero;
            } else if (getConfig().getParams().containsKey("K_SOUNDON")) {
                this.soundMuted = !getConfig().getParams().getBoolean("K_SOUNDON");
            }
        } else {
            LogUtil.e("(AudioManager) getSystemService(Context.AUDIO_SERVICE) failed");
        }
        // Hardware volume keys adjust the music stream, the same stream SoundBroadCastReceiver
        // reads.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        LogUtil.debug(TAG, "[initVolumeStatus] ... end --isMuted: " + this.soundMuted);
    }

    /**
     * 获取音频管理器
     */
    private AudioManager getAudioManager() {
        LogUtil.debug(TAG, "[getAudioManager] get ...");
        if (this.audioManager == null) {
            initAudioManager();
        }
        return this.audioManager;
    }

    /**
     * 初始化人脸识别服务对象
     */
    private synchronized LivenessService getLivenessService() {
        // Synchronized, so a caller that arrives before the onCreate background thread has
        // finished builds both objects itself, and the null checks inside keep the background
        // thread from building them again.
        if (livenessService == null) {
            initMediaService();
            initFaceLivenessService();
        }
        return livenessService;
    }

    /**
     * 注销广播与监听
     */
    private void unRegisterReceiverAndListener() {
        LogUtil.debug(TAG, "[unRegisterReceiverAndListener] start ...");
        // Each receiver reference is set to null in finally, so a second call from onDestroy after
        // onPause skips unregistering unless onResume has registered them again.
        if (screenOffReceiver != null) {
            try {
                BroadcastManager.getInstance(this).unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            } finally {
                screenOffReceiver = null;
            }
        }

        if (soundReceiver != null) {
            try {
                BroadcastManager.getInstance(this).unregisterReceiver(soundReceiver);
            } catch (Throwable e) {
                LogUtil.error(TAG, e);
            } finally {
                soundReceiver = null;
            }
        }
        // The controller is stopped but its reference is kept, so onResume can start it again.
        if (cameraController != null) {
            cameraController.stop();
        }
        LogUtil.debug(TAG, "[unRegisterReceiverAndListener] ... end");
    }

    /**
     * 显示出错提示
     */
    private void showDetectError(int detectError) {
        LogUtil.debug(TAG, "[showDetectError] start ... --detectError: " + detectError);
        // A second error while a dialog is open is dropped, and only the first one is shown.
        if (this.errorShowing) {
            return;
        }

        // Detection is stopped before the dialog appears, and detecting is cleared so that tips
        // stop as well.
        getLivenessService().stopDetect();
        livenessLayout.showErrorDialog(detectError, this);
        this.errorShowing = true;
        this.detecting = false;
        LogUtil.debug(TAG, "[showDetectError] ... end");
    }

    /**
     * On each volume change the music volume alone decides muting. For example, after the user has
     * toggled sound off, raising the volume to 4 sets soundMuted to false and unmutes the media
     * controller and the title bar toggle.
     */
    public class SoundBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int vol = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            LivenessSession.getInstance().getRecordData().putString("vol_s", String.valueOf(vol));
            soundMuted = vol == 0;
            livenessLayout.setTitleBarSoundEnable(!soundMuted);
            mediaController.setMuted(soundMuted);
        }
    }


    /**
     * buttonType carries the same codes that showDetectError passes to showErrorDialog, and
     * buttonClickEvent is true for button 0. Codes not listed fall to default and do nothing more.
     */
    private void handleErrorDetectActionResultButtonClick(int buttonType, boolean buttonClickEvent) {
        LogUtil.debug(TAG, "[handleErrorDetectActionResultButtonClick] start ... --dialogIndex: " + buttonType + " positive: " + buttonClickEvent);
        this.errorShowing = false;
        switch (buttonType) {
            // 157, 162 and 1024 send a result but do not call finish.
            case 157:
                sendResponse(157);
                break;
            case 162: {
                Bundle bundle = new Bundle();
                bundle.putInt("retry_tt", LivenessSession.getInstance().getRetryTotal());
                ErrorReporter.getInstance().reportEvent("10012", bundle);
                sendResponse(162);
                break;
            }
            case 170:
                sendResponse(170);
                finish();
                break;
            // 1012, 10002, 10004 and 10009 share one pattern: positive restarts detection;
            // negative reports event 10013 with confirm 0, sends 158, 150, 163 or 158
            // respectively, and finishes.
            case 1012: {
                if (!buttonClickEvent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ErrorReporter.getInstance().reportEvent("10013", bundle);
                    sendResponse(158);
                    finish();
                } else {
                    restartDetect();
                }
                break;
            }
            // 10012 and 10011 open the app's settings page on positive; both buttons then send 102
            // and finish.
            case 10012:
                if (buttonClickEvent) {
                    gotoSetting();
                }
                sendResponse(102);
                finish();
                break;
            case 1024: {
                Bundle bundle = new Bundle();
                bundle.putInt("retry_tt", LivenessSession.getInstance().getRetryTotal());
                ErrorReporter.getInstance().reportEvent("10012", bundle);
                sendResponse(162);
                break;
            }
            case 10002: {
                if (!buttonClickEvent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ErrorReporter.getInstance().reportEvent("10013", bundle);
                    sendResponse(150);
                    finish();
                    break;
                }
                restartDetect();
                break;
            }
            case 10004: {
                if (!buttonClickEvent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ErrorReporter.getInstance().reportEvent("10013", bundle);
                    sendResponse(163);
                    finish();
                    break;
                }
                restartDetect();
                break;
            }
            // 1056 and 1057 report event 10033 with the choice; only positive resets the layout
            // state and restarts, and negative leaves the dialog closed with nothing else done.
            case 1056:
            case 1057: {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", buttonClickEvent ? 1 : 0);
                ErrorReporter.getInstance().reportEvent("10033", bundle);
                if (!buttonClickEvent) {
                    break;
                }
                this.livenessLayout.resetState();
                restartDetect();
                break;
            }
            // 1061 to 1063 restart only on positive; negative does nothing else.
            case 1061:
            case 1062:
            case 1063:
                if (!buttonClickEvent) {
                    break;
                }
                restartDetect();
                break;
            case 10009: {
                if (!buttonClickEvent) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 0);
                    ErrorReporter.getInstance().reportEvent("10013", bundle);
                    sendResponse(158);
                    finish();
                    break;
                }
                restartDetect();
                break;
            }
            case 10010:
                sendResponse(152);
                finish();
                break;
            case 10011:
                if (buttonClickEvent) {
                    gotoSetting();
                }
                sendResponse(102);
                finish();
                break;
            case 10013:
                sendResponse(103);
                finish();
                break;
            case 10014:
                sendResponse(154);
                finish();
                break;
            // Here the buttons are the other way round: negative restarts detection, while
            // positive sends 159 without calling finish.
            case 10020: {
                Bundle bundle = new Bundle();
                bundle.putInt("confirm", !buttonClickEvent ? 0 : 1);
                ErrorReporter.getInstance().reportEvent("10027", bundle);
                if (!buttonClickEvent) {
                    this.restartDetect();
                    break;
                }
                this.sendResponse(159);
                break;
            }
            case 10021:
                sendResponse(200);
                finish();
                break;
            case 10022:
                sendResponse(151);
                finish();
                break;
            default: {
                break;
            }
        }
        LogUtil.debug(TAG, "[handleErrorDetectActionResultButtonClick] ... end");
    }

    /**
     * After 300 ms it reports event 10013 with confirm 1, then prepares and restarts the service;
     * an exception is only printed.
     */
    private void restartDetect() {
        LogUtil.debug(TAG, "[restartDetect] start ...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirm", 1);
                    ErrorReporter.getInstance().reportEvent("10013", bundle);
                    getLivenessService().prepare();
                    getLivenessService().restart();
                } catch (Throwable th){
                    th.printStackTrace();
                }
            }
        }, 300);
        LogUtil.debug(TAG, "[restartDetect] ... end");
    }

    /**
     * Opens the system details screen for this package. FLAG_ACTIVITY_NEW_TASK puts it in its own
     * task, since the callers finish this activity right after.
     */
    private void gotoSetting() {
        // 跳转系统权限的 Activity
        LogUtil.debug(TAG, "[gotoSetting] start ...");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        LogUtil.debug(TAG, "[gotoSetting] ... end");
    }

}
