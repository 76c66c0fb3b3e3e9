/*
 * Scanning screen that shows a camera preview, runs a code-recognition engine on it, and can also
 * recognize a code in an image the user picks. onCreate lays out the views and asks for camera
 * permission. On grant, initScan creates the scan service and autoStartScan opens the camera.
 * Engine registration needs two events: the service reporting its parameters (CameraScanCallback,
 * then ParametersSettedTask setting bqcServiceSetup) and the surface being created. Whichever
 * arrives second completes it in configPreviewAndRecognitionEngine. Both the live-scan and
 * picked-image paths end in handleMaResult, which returns false here and can be overridden by a
 * subclass.
 */
package com.alibaba.wireless.ma;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ma.listener.IGetBitmapCallback;
import com.alibaba.wireless.ma.ui.ViewfinderTaobaoView;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScreenUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alipay.ma.MaLogger;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.MaEngineService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionHelper;
import scan.ScanServiceFactory;
import thread.ThreadPool;

public class MaActivity extends AlibabaBaseLibActivity implements ViewfinderTaobaoView.BtnClickListener, MaScanCallback, SurfaceHolder.Callback {
    private static final String SCAN_TYPE = "MA";
    private static final int INIT = 0;
    private static final int ON_PAUSE = -1;
    private static final int ON_RESUME = 1;
    /**
     * Stays -1 until ParametersSettedTask stores the code from onParametersSetted; onPause passes
     * it to cameraScanHandler.release, so a pause before that point releases with -1.
     */
    long pcode = -1l;

    /*
     * pauseOResume 0=init, 1=resume, -1=pause
     */
    int pauseOrResume = INIT;

    // 该变量用于设置是否扫码有效
    protected boolean isScanEnable = true;
    /**
     * 是否初始化过扫码
     */
    private boolean isScanInited = false;

    /**
     * Null until initScan runs after the camera permission is granted, which is why many methods
     * check it first.
     */
    protected MPaasScanService bqcScanService;
    /**
     * Set true only by ParametersSettedTask; it is one of the two conditions
     * configPreviewAndRecognitionEngine waits for.
     */
    boolean bqcServiceSetup = false;
    /**
     * Taken from the service in initScan and null before then, so autoStartScan skips opening the
     * camera until permission has been granted.
     */
    CameraHandler cameraScanHandler;
    protected SurfaceView mSurfaceView;

    /**
     * A result for this request code equal to SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS closes the
     * activity in onActivityResult.
     */
    public static final int SCAN_LOGIN_REQUEST_CODE = 0x00;
    public static final int SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS = 0x01;
    private ViewfinderTaobaoView finderView;

    /**
     * Set true on each permission grant and false in onPause; setScanType registers the engine
     * only while it is true, so after a pause registration waits for the next grant.
     */
    private boolean firstAutoStarted = false;
    private boolean isRequestPermission = false;
    /**
     * Once true it stays true; onPause relies on it to close the camera and disable scanning.
     */
    private boolean isPermissionGranted = false;

    /**
     * Set in surfaceCreated and not cleared by surfaceDestroyed; while false, onPause and onResume
     * remove and re-add the holder callback.
     */
    boolean surfaceHolderCreated = false;

    private static final int RESULT_CODE = 124;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView comes first because it creates the surface view and starts the permission
        // request; init then registers the picked-image receiver.
        initView();
        init();
    }

    public void initView() {
        setContentView(R.layout.v5_ma_layout);
        finderView = (ViewfinderTaobaoView) findViewById(R.id.viewfinder_view);
        finderView.setBtnClickListener(this);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Registering here lets surfaceCreated drive both the permission request and the preview
        // setup.
        mSurfaceView.getHolder().addCallback(this);


        // surfaceCreated also calls checkCameraPermission; the isRequestPermission flag makes the
        // later call a no-op while this request is still pending.
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // Guards against overlapping requests; reset on failure, on cancel, on disable and after a
        // grant is handled.
        if(isRequestPermission) {
            return;
        }

        isRequestPermission = true;
        PermissionHelper.request(AppUtil.getApplication(), new String[]{Manifest.permission.CAMERA})
                .setRationale("为了提供扫码服务，需要获得拍照权限。")
                .enableRationale().setCallback(new AcePermissionRequestCallback() {
                    @Override
                    public void onPermissionSuccess(String s) {
                        // The flag is cleared inside doHaveCameraPermission's posted runnable, not
                        // here, so a surfaceCreated call in between still sees a request in
                        // progress.
                        doHaveCameraPermission();
                    }

                    @Override
                    public void onPermissionCancel(String s) {
                        isRequestPermission = false;
                        AcePermissionRequestCallback.super.onPermissionCancel(s);
                    }

                    @Override
                    public void onPermissionFail(String s) {
                        isRequestPermission = false;
                        MaLogger.d("ALIBABA_SCAN", "onPermissionFail");
                        // When shouldShowRationale is true, a toast is posted to the main thread
                        // and the activity closes; otherwise a dialog points the user to the app's
                        // permission settings and the screen stays open.
                        if(PermissionHelper.shouldShowRationale(MaActivity.this, new String[]{Manifest.permission.CAMERA})) {
                            Handler_.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(0, "缺少必要权限", false);
                                    finish();
                                }
                            });
                        } else {
                            PermissionHelper.showSettingDialog(MaActivity.this,"未取得您的相机使用权限。请在应用权限设置中打开权限。");
                        }
                    }

                    @Override
                    public void onPermissionGo2Setting(String s) {
                        AcePermissionRequestCallback.super.onPermissionGo2Setting(s);
                    }

                    @Override
                    public void onPermissionDisable(String s) {
                        isRequestPermission = false;
                        MaLogger.d("ALIBABA_SCAN", "onPermissionDisable");
                        PermissionHelper.showSettingDialog(MaActivity.this,"未取得您的相机使用权限。请在应用权限设置中打开权限。");
                    }
                }).execute();
    }

    /**
     * Runs the start-up on the main handler. firstAutoStarted is set before initScan so a later
     * setScanType may register the engine. Any exception is printed and swallowed, and
     * isRequestPermission has already been cleared, so a later surfaceCreated can ask again.
     */
    private void doHaveCameraPermission() {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                isRequestPermission = false;
                MaLogger.d("ALIBABA_SCAN", "TaskOnPermissionGranted");
                try {
                    isPermissionGranted = true;
                    firstAutoStarted = true;
                    initScan();
                    // INIT (0) is passed rather than ON_RESUME, so the CameraHandler context flag
                    // is not set on this path.
                    autoStartScan(INIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * i is one of INIT, ON_RESUME or ON_PAUSE and is passed on to cameraScanHandler.init. The
     * camera opens only if the handler exists and the activity is not paused, but the scan-enable
     * flag is pushed to the service either way.
     */
    public void autoStartScan(int i) {

        MaLogger.d("ALIBABA_SCAN", "autoStartScan");
        if (i == ON_RESUME) {
            // onResume 时的特殊处理
            CameraHandler.mConsiderContext = true;
        }
        Map<String, Object> cameraParams = initCameraControlParams();

        // Added on top of the base parameters from initCameraControlParams before the camera is
        // configured.
        cameraParams.put("key_support_frame_callback", "yes");
        if (cameraScanHandler != null && pauseOrResume != ON_PAUSE) {
            cameraScanHandler.init(this, bqcCallback, i);
            cameraScanHandler.configAndOpenCamera(cameraParams);
        }

        if (bqcScanService != null) {
            bqcScanService.setScanEnable(isScanEnable);
        }
    }

    /**
     * 配置相机参数
     */
    private Map<String, Object> initCameraControlParams() {
        MaLogger.d("ALIBABA_SCAN", "initCameraControlParams");
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("support_picture_size", "no");
        paramsMap.put("enable_compatible", "no");
        paramsMap.put("merge_camera_param", ",,,,yes,,no,wx,,");
        return paramsMap;
    }

    private void init() {
        IntentFilter filter = new IntentFilter("ACTION_ADD");
        // Picked-image results arrive through this receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, filter);
    }

    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String photoObject, boolean isFinish) {
            // A null or empty path only shows a toast; nothing is decoded.
            if (TextUtils.isEmpty(photoObject)) {
                ToastUtil.show(0, "未选择图片", false);
            } else {
                onSelectPicture(photoObject);
            }
        }

        @Override
        public void onClickedPosition(int mode) {

        }
    };

    /**
     * Decoding and recognition run on a background thread behind a loading dialog. A result is
     * wrapped as the only entry of a MultiMaScanResult and handed to handleMaResult on the UI
     * thread, the same entry point live scans reach through onResultMa.
     */
    public void onSelectPicture(String path) {
        final LoadingDialog loadingDialog = LoadingDialog.show(this,"图片处理中，请稍后。。。", true);
        ThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.decodeFromPath(path);
                final MaScanResult[] result = {new MaPictureEngineServiceImpl().process(bitmap)};
                loadingDialog.dismiss();
                if(result[0] == null) {
                    ToastUtil.show(0, "无法识别到二维码", false);
                } else {
                    final MultiMaScanResult finalResults = new MultiMaScanResult();
                    finalResults.maScanResults = new MaScanResult[1];
                    finalResults.maScanResults[0] = result[0];
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            handleMaResult(finalResults);
                        }
                    };
                    runOnUiThread(runnable);
                }
            }
        });
    }

    /**
     * Called from surfaceCreated with (bqcServiceSetup, true) and from ParametersSettedTask with
     * (true, surfaceHolderCreated). If the surface comes first, bqcServiceSetup is still false and
     * the call does nothing; the later task then passes true, true and the display is attached.
     */
    final void configPreviewAndRecognitionEngine(boolean serviceSetup, boolean surfaceHolderIsCreated) {
        MaLogger.d("ALIBABA_SCAN", "configPreviewAndRecognitionEngine\t" + serviceSetup + "\t" + surfaceHolderIsCreated);
        if (serviceSetup && surfaceHolderIsCreated) {
            bqcScanService.setDisplay(mSurfaceView);
            cameraScanHandler.onSurfaceViewAvailable();
            setScanType();
        }
    }

    /**
     * Engine registration runs on a pool thread. It is skipped when the service is null or
     * firstAutoStarted is false, as it is after onPause until the next grant. The activity
     * registers itself as the callback, so onResultMa is called on it.
     */
    private void setScanType() {
        MaLogger.d("ALIBABA_SCAN", "setScanType\t" + firstAutoStarted + "\t" + bqcScanService);
        if (firstAutoStarted && null != bqcScanService) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    bqcScanService.regScanEngine(SCAN_TYPE, MaEngineService.class,
                            MaActivity.this);
                    bqcScanService.setScanType(SCAN_TYPE, BQCCameraParam.MaEngineType.DEFAULT);
                    bqcScanService.setScanEnable(isScanEnable);
                }
            });
        }
    }

    /**
     * Guarded by isScanInited, so repeated grants reuse one service. serviceInit runs before the
     * service parameters are set and before the camera handler is read.
     */
    private void initScan() {
        if (isScanInited) {
            return;
        }
        isScanInited = true;
        bqcScanService = ScanServiceFactory.create(MaActivity.this);
        bqcScanService.serviceInit(null);

        HashMap<String, String> serviceMap = new HashMap<String, String>();
        serviceMap.put("scan_use_new_surface", "yes");
        bqcScanService.setServiceParameters(serviceMap);

        cameraScanHandler = bqcScanService.getCameraHandler();
    }

    /**
     * Toggles the torch by reading its current state first; before the service exists the button
     * does nothing.
     */
    @Override
    public void onLedBtn() {
        if (bqcScanService != null) {
            boolean on = bqcScanService.isTorchOn();
            bqcScanService.setTorch(!on);
            on = bqcScanService.isTorchOn();
        }
    }

    @Override
    public void onBackBtn() {
        finish();
    }

    @Override
    public void onLocalPhotoBtn() {
        PhotoNav.goPhotoPickActivity(MaActivity.this, PhotoNav.PICK_MODE_SELECT_SINGLE, 1);
    }

    /**
     * serviceOut runs only if a service was created; the receiver and both loggers are released in
     * every case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        MaLogger.unRegisterLogger();
        MPaasLogger.unRegisterBqcLogger();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_LOGIN_REQUEST_CODE) {
            if (resultCode == SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS) {
                finish();
            }
        } else if(requestCode == 123) {
            checkCameraPermission();
        }
    }

    /**
     * ON_PAUSE makes autoStartScan and CameraScanCallback.onSurfaceAvaliable skip camera work, and
     * clearing firstAutoStarted blocks engine registration. If the surface was never created, the
     * holder callback is removed so surfaceCreated does not fire while paused; onResume adds it
     * back.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseOrResume = ON_PAUSE;
        firstAutoStarted = false;
        if(!surfaceHolderCreated) {
            mSurfaceView.getHolder().removeCallback(this);
        }

        // isPermissionGranted is set in the same runnable that calls initScan, so on this path the
        // handler and service have been created.
        if(isPermissionGranted) {
            cameraScanHandler.closeCamera();
            bqcScanService.setScanEnable(false);
        }

        if (bqcScanService != null && cameraScanHandler != null) {
            cameraScanHandler.release(pcode);
        }
    }

    /**
     * Marks the activity resumed but does not reopen the camera; in this class autoStartScan runs
     * only from the permission-granted path, which surfaceCreated starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        pauseOrResume = ON_RESUME;
        if(!surfaceHolderCreated) {
            mSurfaceView.getHolder().addCallback(this);
            mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Returns without calling back when the callback is null or no camera is open. Otherwise it
     * takes a picture with the shutter sound off, and PictureTakenCallback delivers the result; an
     * exception while taking it reports onFailed.
     */
    public void getCameraBitmap(final IGetBitmapCallback callback) {
        if(callback == null) {
            return;
        }

        if(bqcScanService == null || bqcScanService.getCamera() == null) {
            return;
        }

        try {
            Camera camera = bqcScanService.getCamera();
            camera.enableShutterSound(false);
            camera.takePicture(null, null, new PictureTakenCallback(callback));
        }catch (Exception e) {
            e.printStackTrace();
            callback.onFailed();
        }
    }

    public void getCameraBitmapByShot(final IGetBitmapCallback callback) {
        // Only on API 24 (N) and above; below that nothing happens and the callback is never
        // called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A screen-sized ARGB_8888 bitmap takes 4 bytes per pixel, so a 1080x2340 screen
            // allocates 1080*2340*4 = 10,108,800 bytes.
            Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.request(mSurfaceView, bitmap, new PixelCopyCallback(callback, bitmap), Handler_.getHandler(false));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        MaLogger.d("ALIBABA_SCAN", "surfaceCreated");
        // The flag is set before configPreviewAndRecognitionEngine runs, so a ParametersSettedTask
        // that follows also sees the surface as ready.
        surfaceHolderCreated = true;

        // This grants permission on first start and again after a pause; if a request is already
        // pending, the call returns at once.
        checkCameraPermission();

        configPreviewAndRecognitionEngine(bqcServiceSetup, true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        MaLogger.d("ALIBABA_SCAN", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        MaLogger.d("ALIBABA_SCAN", "surfaceDestroyed");
    }

    /**
     * Built with this activity during construction and handed to cameraScanHandler.init in
     * autoStartScan.
     */
    private BQCScanCallback bqcCallback = new CameraScanCallback(this);

    /**
     * Returns false and does nothing here; both result paths call it.
     */
    public boolean handleMaResult(MultiMaScanResult resultWrapper) {
        return false;
    }

    /**
     * 扫码结果
     */
    @Override
    public void onResultMa(final MultiMaScanResult resultWrapper) {
        // Scanning is switched off before the result is handled; it is switched back on by
        // autoStartScan or setScanType.
        bqcScanService.setScanEnable(false);
        handleMaResult(resultWrapper);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onMaCodeInterceptor(List<String> codeList) {
        return false;
    }

    @Override
    public void onScanResultType(int index, MultiMaScanResult resultWrapper) {
    }
}
