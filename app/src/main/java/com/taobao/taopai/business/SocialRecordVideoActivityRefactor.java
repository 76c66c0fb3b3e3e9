/*
 * Runs a camera screen that records video clips or takes a photo and then hands the result to the
 * next page. init() builds the compositor, camera client, audio capture and recorder, injects the
 * shared model and managers through a component, and wires plugin modules to the model. Camera
 * callbacks (onOpen, onConfigure) feed preview sizes into the recorder model, and
 * onVideoSizeChanged turns those sizes and the per-ratio top paddings into the viewfinder layout.
 * Recording toggles clips in the clip manager. On completion the clips are joined into one file
 * before the edit page opens. Lifecycle methods depend on objects that init() creates, and
 * onDestroy releases them.
 */
package com.taobao.taopai.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import androidx.databinding.Observable;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.R;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the camera client's callback target, the recorder model's callback, and an object
 * locator that hands out the injected component and the entry parameters to code that asks for
 * them.
 */
public class SocialRecordVideoActivityRefactor extends BaseActivity
        implements ObjectLocator<Void>, RecorderModel.Callback,
        OnActivityResult, CameraClient.Callback {

    /**
     * Log tag used by the Log.e calls in this class.
     */
    private final String TAG = "TPRecordVideoActivity";
    private static final int REQUEST_PREVIEW = 0x101;
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 0x103;
    /**
     * Request code whose OK result removes the newest clip and reports the deletion to the
     * tracker.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 0x03;
    /**
     * Snapshot taken in stopRecord before the clip manager is paused; it decides whether the clip
     * just stopped is thrown away and whether the stop is tracked.
     */
    private boolean mIsLastClipMinTime;
    /**
     * True from the moment a join is about to be subscribed until it succeeds or fails, or a clip
     * file proves invalid; while true, a completion request that brings no plugin segments stops
     * early instead of starting a second join.
     */
    private volatile boolean mMergeVideoing;
    /**
     * Held so onDestroy can dispose the running join and its success callback cannot reach a
     * destroyed activity.
     */
    private Disposable joinDisposable;
    private MediaEditorManager mediaEditorManager;
    private Compositor compositor;
    private SurfaceView cameraPreviewView;

    @Inject
    TPClipManager mClipManager;
    @Inject
    MusicPlayerManager mMusicManager;
    @Inject
    RecorderModel modelRecorder;
    /**
     * Built in init() and returned by locate() for the component types it recognises.
     */
    private RecorderComponent3 component;
    private CameraClient mTPCameraInstance;
    private String mVideoDir;
    private CustomModuleManager mCustomModuleManager;
    /**
     * Message code that the handler uses to re-run tryFreedomRecordComplete.
     */
    private static final int TRYRECORDCOMPLETE = 1000;
    private RecorderModelCompat modelCompat;
    /**
     * Top paddings for indexes 0, 1 and 2, taken from the taopai_ratio_3_4, taopai_ratio_1_1 and
     * taopai_ratio_16_9 dimensions plus the cutout height; they stay zero until the window insets
     * listener has run.
     */
    private int[] mRatioPadding = new int[3];

    /**
     * Delivers the delayed retry posted by tryFreedomRecordComplete while the recorder is busy;
     * returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    if (message.what == TRYRECORDCOMPLETE) {
                        tryFreedomRecordComplete();
                    }
                    return false;
                }
            });

    /**
     * Passed into the component builder; its empty body means every action reported through it is
     * ignored here.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String s, Object o) {
        }
    };

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        // Empties any saved state before it is used further, so this screen starts over each time;
        // init() resets the project anyway.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void init() {
        // Recomputes the ratio paddings on every insets pass. Screens without a cutout get the
        // fullscreen flag. On cutout screens the cutout height is added to each padding, except
        // for one manufacturer, where it stays 0. For example, a 100 px ratio dimension and an 80
        // px cutout give a padding of 180.
        KitKatCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(),
                (v, insets) -> {
                    if (!TPSupportDisplayCutout.isCutoutScreen(this, insets.getWrapper())) {
                        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    cutOutHeight = 0;
                    if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper())) {
                        if (!Build.MANUFACTURER.equals("HUAWEI")) {
                            cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getApplicationContext(), insets.getWrapper());
                        }
                    }
                    mRatioPadding[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
                    mRatioPadding[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
                    mRatioPadding[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;
                    return insets;
                });
        Log.e("Taopai", "SocialRecordVideoActivityRefactor");
        // Keeps the display awake while the camera is in use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.taopai_social_recorder_video_activity_refector);

        // The session is initialised and its project reset before the compositor is created from
        // that session.
        session.initialize();

        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);

        final String authCode;

        // The face-detection auth code is read only when the params ask for a face detector;
        // otherwise the compositor gets null.
        if (mTaopaiParams.hasFaceDetector()) {
            //初始化人脸检测
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        } else {
            authCode = null;
        }

        // The vision extension may be null; every later use checks it first.
        compositor = bootstrap.createCameraCompositor(session, authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);
        SurfaceHolder holderPreview = compositor.getExtension(SurfaceTextureExtension.class).getSurfaceHolder();

        // Camera frames go to the compositor's surface texture for rendering, and when vision is
        // present they also go to its buffer consumer for recognition.
        mTPCameraInstance = Sessions.newCameraClient(this, this,
                mTaopaiParams.isDegradationCamera1());
        mTPCameraInstance.addOutputTarget(holderPreview);
        /* 增加一个预览的消费者用来视觉识别 */
        if (null != visionExtension) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // The audio device is given a new Handler, which is bound to the looper of the thread
        // running init().
        IAudioCapture audioCaptureDevice = bootstrap.createAudioCaptureDevice(session, new Handler());
        mTPMediaRecorder = bootstrap.createRecorder(session);

        Project project = session.getProject();
        // The component is assembled from the objects created above; inject() then fills the
        // @Inject fields (clip manager, music manager, recorder model), so none of them may be
        // touched before this point.
        component = DaggerRecorderComponent3
                .builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureDevice(audioCaptureDevice)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();
        component.inject(this);

        // The property callback is registered before the model setters below run, so size changes
        // they cause reach onVideoSizeChanged.
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);
        boolean hasFrontFacingCamera = mTPCameraInstance.hasFrontFacingCamera();
        modelRecorder.setHasFrontFacingCamera(hasFrontFacingCamera);

        // initData needs the injected clip manager and the camera client, so it runs only after
        // injection.
        initData();

        if (mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = 256;
        }
        // Audio configuration success goes to the model; failure shows a toast and is tracked.
        audioCaptureDevice.setOnConfigureFailed(this::onConfigureFailed);
        audioCaptureDevice.setOnConfigured(modelRecorder::onAudioConfigured);
        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // Converts the maximum from seconds to milliseconds, e.g. 15 s becomes 15000 ms; the
        // minimum is fixed at 1000 ms.
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1000);
        // commit() is called once the batch of duration, ratio and lens settings is set, before
        // permission status and the callback are attached.
        modelRecorder.commit();
        modelRecorder.initializePermissionStatus(this);
        modelRecorder.setCallback(this);
        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);
        mCustomModuleManager = new CustomModuleManager(getSupportFragmentManager());
        // The compat wrapper bundles the model, camera, session and managers for the modules, and
        // recorderModelOperation routes their toggle and complete requests back into this
        // activity.
        modelCompat = new RecorderModelCompat(mTaopaiParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setRecorderModelOperation(recorderModelOperation);
        DefaultRecordSupply context = new DefaultRecordSupply(modelCompat, compositor, session.getProject());
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(context);

        // The editor session is built on a compositor context whose supply wraps the compat model,
        // and the module manager receives the model and editor session before initHub and
        // initPlugin run.
        mediaEditorManager = new MediaEditorManager(session, session.getProject(), compositorContext);
        editorSession = mediaEditorManager.createSession();

        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(this, mediaEditorManager,
                modelRecorder, mTaopaiParams, session);

        // initView uses the compositor and the injected model, so it comes after both exist.
        initView();

        // When the model reports that the device orientation changed (setDeviceOrientation returns
        // true), the viewfinder is laid out again; the vision extension receives every
        // orientation. The listener is enabled in onResume and disabled in onPause.
        screenOrientationListener = new TPScreenOrientationListenerImpl(this,
                new TPScreenOrientationListenerImpl.OrientationCustomListener() {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (null != modelRecorder && null != visionExtension) {

                            if (modelRecorder.setDeviceOrientation(orientation)) {
                                onVideoSizeChanged();
                            }
                            visionExtension.setDeviceOrientation(orientation);
                        }
                    }
                });
        // Shows a progress dialog only if the model has music to load.
        downLoadMp3File();

        mCustomModuleManager.pageEnter();
        // The capture mode is applied last, once the plugins have been initialised and told the
        // page was entered.
        modelCompat.doApplyCaptureMode();
    }

    /**
     * Reset to 0 at the start of each insets pass, so a screen that loses its cutout drops the
     * extra padding.
     */
    private int cutOutHeight;

    /**
     * Configures the camera's video strategy from the desired width, caps the clip manager at 10
     * clips, and listens for clip deletions so modules and the model see the new clip count.
     */
    protected void initData() {
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }

        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
        mClipManager.setMaxClipCount(10);
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipDelete(TPClipManager clipManager, TPVideoBean clip) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                //通知modelRecorder,列表发生改变
                modelRecorder.setRecordListChange();
            }

            @Override
            public void onClipCreate(TPClipManager clipManager, TPVideoBean clip) {
            }
        });

        // Recordings go into the default file directory; if it is missing, a toast is shown and
        // the activity is asked to finish.
        mVideoDir = TPFileUtils.getDefaultFileDir(this);
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(this, getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            finish();
        }

        // Leftover temporary files are removed from the video directory before new clips are
        // written there.
        TPFileUtils.clearTempFiles(mVideoDir);
        initPissaro();
    }

    /**
     * Works out how many photos the image flow may select from the photo_max query parameter. No
     * intent data, a missing or empty parameter, or a value that fails to parse gives 1. The
     * result is capped at 9, and pose mode forces 1. For example, "12" becomes 9 and "abc" becomes
     * 1.
     */
    private void initPissaro() {
        //以下逻辑是专门针对拍照处理的
        Uri data = getIntent().getData();
        int maxNum = 9;
        if (null == data) {
            maxNum = 1;
        } else {
            String paraString = data.getQueryParameter("photo_max");
            paraString = Uri.decode(paraString);
            if (null == paraString) {
                maxNum = 1;
            } else {
                try {
                    if (!paraString.equals("")) {
                        maxNum = Integer.parseInt(paraString);
                    } else {
                        maxNum = 1;
                    }

                } catch (Throwable e) {
                    e.toString();
                    maxNum = 1;
                }
            }
        }
        maxNum = Math.min(maxNum, 9);
        //判断穿搭模式，如果在穿搭拍照模式，那么就不能让用户选多图
        if (mTaopaiParams.isPoseActive()) {
            maxNum = 1;
        }
        ImageConfig.Config(mTaopaiParams, maxNum);
    }

    private ContentAreaLayoutBinding bindingCameraArea;
    private VisionExtension visionExtension;

    /**
     * Wires the on-screen views to the compositor and the viewfinder layout. The preview view
     * stays invisible until onConfigure fixes its surface size.
     */
    protected void initView() {
        cameraPreviewView = findViewById(R.id.camera_view);
        cameraPreviewView.setVisibility(View.INVISIBLE);

        SurfaceOutputExtension surfaceOutput
                = compositor.getExtension(SurfaceOutputExtension.class);
        // The compositor's surface output draws into this view's holder.
        surfaceOutput.setSurfaceHolder(cameraPreviewView.getHolder());

        DelegateLayout viewfinderView = findViewById(R.id.taopai_record_video_mask_view);
        bindingCameraArea = new ContentAreaLayoutBinding(viewfinderView);
        View viewfinder = findViewById(R.id.viewfinder_curtain);
        ViewfinderBinding binding = new ViewfinderBinding(viewfinder);
        // Each inset change reaches two listeners: the viewfinder curtain binding, and a listener
        // that forwards the view and its four insets to plugins as a "plugin_bindArea" command.
        bindingCameraArea.addOnInsetChangeListener(binding);

        bindingCameraArea.addOnInsetChangeListener(new ContentAreaLayoutBinding.OnInsetChangeListener() {
            @Override
            public void onInsetChange(View view, int left, int top, int right, int bottom) {

                Map<String, Object> param = new ArrayMap<>();
                param.put("view", view);
                param.put("left", left);
                param.put("top", top);
                param.put("right", right);
                param.put("bottom", bottom);
                editorSession.postCommand("plugin_bindArea", param);
            }
        });

        //是否有前置摄像头
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            // The lens facing from the model is applied only when a front camera exists.
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    private MediaEditorSession editorSession;

    /**
     * The delete-clip request removes the newest clip on OK. For any other request a non-OK result
     * is dropped; an OK result goes to the module panels first and then to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (RESULT_OK == resultCode) {
                    deleteLastClip();
                    SocialRecordTracker.deleteLastClip(mTaopaiParams);
                }
                break;
            default:
                if (resultCode != RESULT_OK) {
                    return;
                }
                /*将结果发送给各个录拍面板界面*/
                mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }


    }

    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {

        BitmapOutputExtension bitmapOut = compositor.getExtension(BitmapOutputExtension.class);
        bitmapOut.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                // The name is the numeric sum of the time and the hash code, not a concatenation:
                // a time of 5000 with a hash code of 42 gives "5042".
                String cacheFileName = String.valueOf(System.currentTimeMillis() + hashCode());
                String cachePath = DiskLruCacheHelper.syncStoreBitmap(getBaseContext(), bitmap, cacheFileName);
                // Recycling happens only after syncStoreBitmap has written the bitmap, so the
                // cached file is complete before the bitmap memory is freed.
                if (null != bitmap) {
                    bitmap.recycle();
                }
                ProjectCompat.setBackgroundImage(session.getProject(), cachePath);
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_record_page", true);
                bundle.putString("IMAGE_PATH", cachePath);
                bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
                session.fillSessionData(bundle);
                String nextUrl = mTaopaiParams.isOnionFittingRoomBizScene() ?
                        "http://h5.m.taobao.com/taopai/pose-photo-edit.html" :
                        "http://h5.m.taobao.com/taopai/imageedit.html";
                TPControllerManager.getInstance(SocialRecordVideoActivityRefactor.this).nextTo(nextUrl, bundle);
            }
        });
    }


    private CompositionRecorder mTPMediaRecorder;



    /**
     * Reached when a plugin requests completion through recorderModelOperation; it tracks the
     * request and then runs the join flow.
     */
    private void recorderComplete() {
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }


    /**
     * In picture mode, the bitmap output is configured with the model's output size, the preview
     * display size as input, and the output transform, then asked to capture. The photo arrives in
     * the callback set in initMediaRecorder. Otherwise the call starts or stops video.
     */
    public void toggleRecorder() {
        if (modelRecorder.isPicMode()) {
            BitmapOutputExtension captureOutput = compositor.getExtension(BitmapOutputExtension.class);
            int outputWidth = modelRecorder.getVideoOutputWidth();
            int outputHeight = modelRecorder.getVideoOutputHeight();
            int originWidth = modelRecorder.getPreviewDisplayWidth();
            int originHeight = modelRecorder.getPreviewDisplayHeight();
            captureOutput.setDesiredVideoSize(outputWidth, outputHeight);
            captureOutput.setVideoInputSize(originWidth, originHeight);
            captureOutput.setVideoTransform(modelRecorder.getVideoOutputTransform());
            captureOutput.capture("photo_capture");
            SocialRecordTracker.takePic(mTaopaiParams);
        } else {
            toggleRecord();
        }
    }

    /**
     * Starting needs a recorder. Stopping is refused while the current clip is still below the
     * minimum clip time, and a toast shows that minimum in seconds, e.g. 1500 ms shows as 1.5.
     */
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (null == mTPMediaRecorder) {
                return;
            }
            startRecord();
        } else {
            if (mClipManager != null) {
                if (mClipManager.isLastClipMinTime()) {
                    float includeTime = (float) mClipManager.getMinClipRecordTime() / 1000;
                    ToastUtil.toastShow(this, R.string.taopai_recorder_video_time_limit, includeTime);
                    return;
                }
            }
            stopRecord();
        }
    }

    /**
     * Shows progress that is dismissed later, by an early return in onFreedomRecordComplete or by
     * the join's success or error callback.
     */
    private void freedomRecordComplete() {
        showProgress();
        tryFreedomRecordComplete();
    }

    /**
     * Polls every 200 ms through the handler until the recorder is no longer busy, then builds the
     * join.
     */
    private void tryFreedomRecordComplete() {
        if (!modelRecorder.isRecorderBusy()) {
            onFreedomRecordComplete();
        } else {
            // 录制器忙时延时重试
            Message msg = new Message();
            msg.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * An empty path fails. A readable file passes. Otherwise the file passes only if
     * renameVideoFile succeeds for it in the video directory.
     */
    private boolean verifyVideoFileValid(String videoFile) {
        if (TextUtils.isEmpty(videoFile)) {
            return false;
        }
        if (TPVideoUtil.videoIsReadable(videoFile)
                || TPVideoUtil.renameVideoFile(mVideoDir, videoFile)) {
            return true;
        }

        return false;
    }

    /**
     * Builds one joined file from the recorded clips. Modules get the first chance to fill the
     * join sequence. If they add segments, the clip-manager checks are skipped and those segments
     * are joined. Otherwise the clip list must be non-empty, no join may be running, the total
     * must reach the minimum duration, and every clip file must pass verification before it is
     * appended with its duration in microseconds.
     */
    private void onFreedomRecordComplete() {
        // 生成合并的文件
        String mergeVideoFile = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        Project project = session.getProject();
        SequenceBuilder join = MediaTasks.newJoinTask(mergeVideoFile);
        mCustomModuleManager.recordComplete(join);

        if (join.getSegments().length == 0) {
            if (mClipManager != null && mClipManager.isEmpty() || mClipManager.getClipList() == null
                    || mClipManager.getClipList().size() == 0 || mMergeVideoing) {
                // 没有拍摄视频或正在合并
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // 录制的视频总时长要大于最小时长限制
            if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(this, R.string.taopai_social_recorder_min_duration,
                        Float.valueOf(mTaopaiParams.minDuration));
                dismissProgress();
                return;
            }
            for (TPVideoBean video : mClipManager.getClipList()) {
                if (!verifyVideoFileValid(video.videoFile)) {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5",
                            "record cliplist has empty file");
                    ToastUtil.toastShow(this, getResources().getString(R.string.taopai_recorder_videofile_fail));
                    dismissProgress();
                    // Clears the flag so a later completion attempt can try again after the user
                    // re-records.
                    mMergeVideoing = false;
                    return;
                }
                join.append(video.videoFile, video.getDurationMicros());
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }

        // The project's video tracks are cleared before the join, and the success path re-adds one
        // clip per joined segment, so repeated completions do not stack old clips.
        ProjectCompat.clearVideoTrackList(project);
        if (!mMergeVideoing) {
            return;
        }
        // On success the flag is cleared and progress is hidden. Modules then get the output path
        // and a cloned clip list. The interceptor engine decides whether clips are written into
        // the project and the edit page is opened.
        joinDisposable = join.toSingle().subscribe(
                path -> {
                    mMergeVideoing = false;
                    dismissProgress();
                    Map<String, Object> param = new ArrayMap<>();
                    param.put("path", path);
                    param.put("clip", mClipManager.getCloneClipList());
                    updateState("record_state_video_complate", param);
                    boolean cc = CIntercepterEngine.instance().checkVideoComplate();
                    if (cc) {
                        int clipIndex = 0;
                        for (MediaSegment segment : join.getSegments()) {
                            // Each segment's project duration is outPoint minus inPoint, e.g. 0 to
                            // 2000000 gives 2000000, and clips are numbered from 0 in join order.
                            long duration = segment.outPoint - segment.inPoint;
                            ProjectCompat.addClip(project, clipIndex, segment.path, duration);
                            ++clipIndex;
                        }
                        onMediaJoinComplete(path);
                    }

                }
                , this::onMediaJoinError);
    }

    private void onMediaJoinComplete(String path) {
        openEditActivity();
    }

    /**
     * Failure is tracked, progress hidden and the flag cleared, so another completion request can
     * start a fresh join.
     */
    private void onMediaJoinError(Throwable t) {
        SocialRecordTracker.TRACKER.onMediaJoinError(t);
        dismissProgress();
        mMergeVideoing = false;
    }

    /* 拼接视频成功跳转到编辑页面 */
    protected void openEditActivity() {
        Log.e(TAG, "openEditActivity");
        Project project = session.getProject();
        modelRecorder.commitToProject(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        String pasterId = modelCompat.getPasterId();
        bundle.putString("PASTER_ID", pasterId);
        bundle.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        boolean updateArchRoundOneDowngrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean openEditActivity = true;
        if (updateArchRoundOneDowngrade ? false : !TPControllerManager.getInstance(this).next(bundle)) {
            openEditActivity = false;
        }
        if (!openEditActivity || updateArchRoundOneDowngrade) {
            TPControllerManager.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(),
                    bundle);
        }
    }

    /**
     * Starts a new clip. The model's pre-start check can veto it.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }
        if (mTPMediaRecorder == null) {
            Log.e(TAG, "media recorder not initialized");
        }

        SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);

        // If the clip manager is already at maximum duration, at the jump time or at the clip
        // limit, no clip starts. The relevant toasts are shown and the join flow runs instead.
        final boolean shouldComplete = mClipManager.isMaxDurationReached() ||
                mClipManager.isReachJumpTime() ||
                mClipManager.isMaxClipNumsReached();

        if (shouldComplete) {
            if (mClipManager.isReachJumpTime()) {
                final float includeTime = (float) mClipManager.getMinClipRecordTime() / 1000;
                ToastUtil.toastShow(
                        this,
                        R.string.taopai_recorder_video_remain_time_limit,
                        includeTime);
            }

            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(this, getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }

            freedomRecordComplete();
            return;
        }

        if (!modelRecorder.startRecording()) {
            Log.e(TAG, "failed to start recording");
            return;
        }
        // Background music is sought to the total recorded duration, e.g. 4200 ms, so the next
        // clip continues the track where the previous clip ended.
        int seekTimeMills = mClipManager.getDuration();
        mMusicManager.setInPointMillis(seekTimeMills);
        mMusicManager.recordStart();
        modelRecorder.setRecordState("record_cap_start");
    }

    /**
     * Does nothing when not recording, so onPause can call it unconditionally.
     */
    public void stopRecord() {
        if (!modelRecorder.isRecording()) {
            return;
        }

        // The minimum-time check must be read before onRecordPaused changes the clip manager's
        // state.
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();

        // A clip shorter than the minimum is discarded, unless the maximum duration has been
        // reached; then it is kept so the recording can end there.
        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }

        modelRecorder.stopRecording();
        modelRecorder.setRecordState("record_cap_pause");

        // Only kept clips are reported to the tracker as a stop.
        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            SocialRecordTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }

        if (mMusicManager != null) {
            mMusicManager.recordStop();
        }
        updateState("record_state_list_change", mClipManager.getClipCount());

        //通知modelRecorder,录制时列表发生了改变
        modelRecorder.setRecordListChange();
    }

    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }

    @Override
    public void onOpen(CameraClient client) {
        // The photo capture callback is registered each time the camera opens, and the model
        // learns whether a flashlight is available.
        initMediaRecorder();
        modelRecorder.setFlashlightEnable(client.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");
    }

    @Override
    public void onPreviewStart(CameraClient client) {
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient client) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    @Override
    public void onConfigure(CameraClient client) {
        // The buffer size, rotation and mirror flag drive the compositor's transform. The display
        // size fixes the surface size. The model gets the display size so its layout matches, and
        // then the viewfinder is relaid out.
        int width = client.getPreviewBufferWidth();
        int height = client.getPreviewBufferHeight();
        int preRotation = client.getPreviewDisplayRotation();
        int displayWidth = client.getPreviewDisplayWidth();
        int displayHeight = client.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(displayWidth, displayHeight);
        cameraPreviewView.setVisibility(View.VISIBLE);

        boolean isMirror = client.isPreviewDataMirrored();
        float[] displayMatrix = client.getPreviewDisplayMatrix();

        // 预览旋转
        compositor.setVideoTransform(width, height, preRotation, isMirror, displayMatrix);

        //通知modelRecorder Camera配置完毕

        modelRecorder.setInputVideo(displayWidth, displayHeight);
        // Runs after the model has the new display size, so the layout uses it.
        onVideoSizeChanged();
        //set camera state
        modelRecorder.setCameraState("camera_state_configure");
    }

    /**
     * CameraController相机错误广播
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR =
            "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    /**
     * 相机错误类型KEY
     */
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE =
            "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    /**
     * 相机错误类型：权限不足，无法拍摄
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 0x01;
    /**
     * 相机错误类型：未知
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0X00;

    /**
     * Broadcasts camera errors locally. The type is the permission type when the exception message
     * contains "permission", e.g. "no camera permission" gives 0x01; any other or empty message
     * gives the unknown type 0x00.
     */
    @Override
    public void onError(CameraClient client, int error, Exception exception) {
        // 发送相机报错广播
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String errorMsg = exception.getMessage();
        int errorType = TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("permission")) {
            errorType = TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE;
        }
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, errorType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.e(TAG, "onResume");
            // supported is inherited; when it is false the camera stack is never resumed.
            if (supported == false) {
                return;
            }

            if (compositor != null) {
                // The compositor resumes before the camera starts, so there is a render target
                // when preview frames begin.
                compositor.onResume();
            }

            if (mTPCameraInstance != null) {
                mTPCameraInstance.start();
            }
            modelRecorder.onResume();

            SocialRecordTracker.TRACKER.onActivityResume(this, mTaopaiParams);
            // start detect
            if (screenOrientationListener != null && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            ToastUtil.toastShow(this, R.string.taopai_recorder_camera_permission_deny);
            finishPage();
        }
    }

    @Override
    protected void onPause() {
        // The orientation listener is disabled before the supported check, so it stops even on
        // unsupported devices.
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();

        if (supported == false) {
            return;
        }

        // Recording stops first so the current clip is finalised before the camera and compositor
        // are paused.
        stopRecord();
        if (mTPCameraInstance != null) {
            mTPCameraInstance.stop();
        }
        modelRecorder.onPause();

        if (compositor != null) {
            compositor.onPause();
        }

        SocialRecordTracker.TRACKER.onActivityPause(this);
    }

    /**
     * Wraps the base context so the audio service comes from the application context; every other
     * service name falls through to the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 音频服务从ApplicationContext获取
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The join is disposed first, so its success callback cannot open the edit page while the
        // managers below are being released.
        if (null != joinDisposable) {
            joinDisposable.dispose();
            joinDisposable = null;
        }
        if (null != mediaEditorManager) {
            mediaEditorManager.destroy();
        }
        if (null != mCustomModuleManager) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }
        CustomManager.getInstance().destroyCustomizer();
        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }
        if (modelRecorder != null) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }
        // Pending completion retries are removed and the handler dropped, so no delayed retry runs
        // after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UIPoster.destory();
        if (mMusicManager != null) {
            mMusicManager.release();
        }
        super.onDestroy();
    }

    private TPScreenOrientationListenerImpl screenOrientationListener;

    /**
     * Shows the audio failure toast and reports the failing format and error to the tracker.
     */
    private void onConfigureFailed(AudioCaptureDevice audioCaptureDevice, MediaFormat format, Throwable error) {
        ToastUtil.toastShow(this, R.string.taopai_recorder_audio_fail);

        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(format, error);
    }

    /**
     * The model re-checks permissions and PermissionUtil handles the result. Then the camera
     * client is marked as permitted before the base class is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != modelRecorder) {
            modelRecorder.onRequestPermissionsResult(this);
        }
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (null != mTPCameraInstance) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * loadMusic returns null when there is nothing to load. The BiConsumer receives both success
     * and error, so the progress dialog closes either way.
     */
    private void downLoadMp3File() {
        Single<File> loadMusic = modelRecorder.loadMusic();
        if (null != loadMusic) {
            showProgress(R.string.taopai_recorder_loading_music);
            loadMusic.subscribe(new BiConsumer<File, Throwable>() {
                @Override
                public void accept(File file, Throwable t) throws Exception {
                    dismissProgress();
                }
            });
        }
    }


    @Override
    public void tochangeQna() {
    }

    /**
     * Forwards a state key and value to the module manager; used here for clip-count changes and
     * for the joined video result.
     */
    @Deprecated
    private void updateState(String key, Object value) {
        mCustomModuleManager.updateState(key, value);
    }

    /**
     * Display rotation changes go to the camera client, then the viewfinder is laid out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setDisplayRotation(getWindowManager().getDefaultDisplay().getRotation());
    }

    private void setDisplayRotation(int displayRotation) {
        mTPCameraInstance.setDisplayRotation(displayRotation);
        onVideoSizeChanged();
    }


    /**
     * Returns the component for requests of either RecorderComponent2 or RecorderComponent, the
     * entry params for TaopaiParams, and null for any other type.
     */
    @Override
    public <T> T locate(Void spec, Class<T> klass) {
        if (RecorderComponent2.class == klass || RecorderComponent.class == klass) {
            return klass.cast(component);
        }
        if (TaopaiParams.class == klass) {
            return klass.cast(mTaopaiParams);
        }
        return null;
    }


    /**
     * Sizes the viewfinder from the model's preview display size, its viewfinder size, and a top
     * padding chosen by aspect ratio mode. It returns early until the insets listener has filled
     * the paddings.
     */
    public void onVideoSizeChanged() {
        if (0 == mRatioPadding[1]) {
            return;
        }
        int scalingWidth = modelRecorder.getPreviewDisplayWidth();
        int scalingHeight = modelRecorder.getPreviewDisplayHeight();
        int viewportWidth = modelRecorder.getViewfinderWidth();
        int viewportHeight = modelRecorder.getViewfinderHeight();

        int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
        // Compared exactly as a float, so only a screen whose width/height division yields that
        // exact value takes the first branch.
        float ratioScreen = (float) screenWidth / screenHeight;
        int paddingTop = 0;
        //全屏状态
        if (ratioScreen == 0.88709676f) {
            //23:26的全面屏
            int mode = modelRecorder.getVideoAspectRatioMode();
            // In this branch mode 4 uses padding index 2, mode 2 uses index 1, and every other
            // mode gets no top padding.
            switch (mode) {
                case 4:
                    paddingTop = mRatioPadding[2];
                    break;
                case 2:
                    paddingTop = mRatioPadding[1];
                    break;
            }
            switch (mode) {
                case 2:
                case 4:
                    // Tall viewports fill the area and others are centred: 1080x1920 gives 1.78,
                    // above 1.5, so FILL; 1080x1080 gives 1.0, so CENTER.
                    float ratio = ((float) viewportHeight) / viewportWidth;
                    if (ratio > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    break;
                case 1:
                case 8:
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                default:
                    break;
            }
            bindingCameraArea.setContentArea(viewportWidth, viewportHeight, scalingWidth, scalingHeight, paddingTop);
            return;
        }

        // Landscape screens use no top padding and fill vertically, whatever the mode.
        if (screenWidth > screenHeight) {
            bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
            bindingCameraArea.setContentArea(viewportWidth, viewportHeight, scalingWidth, scalingHeight, paddingTop);
        } else {

            int mode = modelRecorder.getVideoAspectRatioMode();

            // Portrait mapping: mode 4 gives index 2, mode 2 gives index 1, mode 8 gives index 0,
            // and any other mode gives 0.
            switch (mode) {
                case 4:
                    paddingTop = mRatioPadding[2];
                    break;
                case 2:
                    paddingTop = mRatioPadding[1];
                    break;
                case 8:
                    paddingTop = mRatioPadding[0];
                    break;
            }
            bindingCameraArea.setContentArea(viewportWidth, viewportHeight, scalingWidth, scalingHeight, paddingTop);

            float ratio = ((float) viewportHeight) / viewportWidth;
            if (ratio > 1.5f) {
                bindingCameraArea.setGravity(Gravity.FILL);
            } else {
                bindingCameraArea.setGravity(Gravity.CENTER);
            }
        }
    }


    /**
     * Gives the compat model's operations (shutter toggle and recording completion) a way to
     * trigger this activity's toggle and completion flows.
     */
    private RecorderModelCompat.RecorderModelOperation recorderModelOperation = new RecorderModelCompat.RecorderModelOperation() {
        @Override
        public void ontoggleRecorder() {
            toggleRecorder();
        }

        @Override
        public void onrecorderComplete() {
            recorderComplete();
        }
    };

    /**
     * Reacts only to property id 18 and lays out the viewfinder again; every other property change
     * is ignored here.
     */
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // 视频尺寸变化的属性id
            if (propertyId == 18) {
                onVideoSizeChanged();
            }
        }
    };

}
