/*
 * Runs a camera screen that records video clips or takes photos, then passes the result to the
 * next page. onCreate builds a session from the bootstrap. init, run from onViewCreated, wires up
 * the compositor, camera client, audio capture, recorder, the injected model and clip manager, and
 * an editor session with its plugins. Camera callbacks size the preview and update the model.
 * toggleRecorder either captures a photo or starts or stops a clip. Completion joins the clips on
 * a background task before opening the edit page. Photos go from the camera capture observer or
 * the compositor bitmap extension into a disk cache and then to an image page.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.android.taopai.common.TaopaiModule;
import com.taobao.android.utils.Debuggable;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.DaggerRecorderComponent4;
import com.taobao.taopai.business.RecorderComponent4;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.TPBusinessStat;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.task.ExporterFactory;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.record.preview.MaterialPreviewEnter;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.plugin.imp.CurtainPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubFragment;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.TimedImage;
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
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 视频拍摄
 */
public class SocialRecordVideoFragment extends Fragment implements ObjectLocator<Void>, CameraClient.Callback {

    /**
     * Message code for retrying completion while the recorder is still busy. The handler below
     * sends it back to tryFreedomRecordComplete.
     */
    private static final int TRYRECORDCOMPLETE = 1000;
    private static final String TAG = SocialRecordVideoFragment.class.getSimpleName();
    /**
     * Four padding values, indexes 0 to 3. The array is passed to the component builder as the
     * viewfinder top margin, updated from the curtain plugin's custom ratio, and read by
     * onVideoSizeChanged according to the aspect ratio mode.
     */
    private int[] mRatioPadding = new int[4];
    public TaopaiParams mTaopaiParams;
    protected SessionClient session;
    protected SessionBootstrap bootstrap;
    /**
     * Set only when the params ask for a face detector, otherwise null. The same value goes to the
     * camera compositor and to the photo exporter.
     */
    String authCode = null;//算法授权码
    /**
     * Written by takePicture just before a high-resolution capture and read back when the exporter
     * for that picture is built.
     */
    private float renderTimestamp = 0;//拍照时渲染的时间戳（秒）
    /**
     * 录制时依赖的资源
     */
    @Inject
    MusicPlayerManager mMusicManager;
    @Inject
    TPClipManager mClipManager;
    /**
     * Created in init. It feeds the compositor's surface texture and, when present, the vision
     * extension.
     */
    private CameraClient mTPCameraInstance;
    private CompositionRecorder mTPMediaRecorder;
    private MediaEditorManager mediaEditorManager;


    private MaterialPreviewEnter mPreviewApply;//素材预览

    /**
     * 录制文件缓存目录
     */
    private String mVideoDir;

    /**
     * Taken in stopRecord before the clip manager pauses. It decides both whether the last clip is
     * deleted and whether the stop is tracked.
     */
    private boolean mIsLastClipMinTime;

    private RecorderComponent4 component;
    private SurfaceView cameraPreviewView;
    private Compositor compositor;
    private ContentAreaLayoutBinding bindingCameraArea;

    private VisionExtension visionExtension;//算法处理器

    /**
     * Set to true before a join starts and cleared by its callbacks, which can run off the UI
     * thread. While it is true, a second completion request aborts instead of starting another
     * join.
     */
    private volatile boolean mMergeVideoing;
    /**
     * Handles only TRYRECORDCOMPLETE retries. onDestroy clears all pending messages and drops this
     * reference.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes are ignored. Returning false lets the default
            // Handler.handleMessage run after the callback.
            if (msg.what == TRYRECORDCOMPLETE) {
                tryFreedomRecordComplete();
            }
            return false;
        }
    });

    private TPScreenOrientationListenerImpl screenOrientationListener; // 方向监听

    @Inject
    RecorderModel modelRecorder;

    private RecorderModelCompat modelCompat;


    private MediaEditorSession editorSession;

    private LoadingView mLoadingView;


    private CustomModuleManager mCustomModuleManager;


    CurtainPlugin curtainPlugin;

    SessionClientPlugin sessionClientPlugin;

    IRecordCallBack recordCallBack;

    IRecordActionCallBack recordActionCallBack;

    /**
     * Receives full-resolution stills produced by mTPCameraInstance.takePicture; init registers it
     * on the camera.
     */
    private final ImageCaptureObserver pictureCaptureObserver = new ImageCaptureObserver() {
        @Override
        public void onImageConfigured(ImageDescription image, Object cookie) {
        }

        @Override
        public void onImageCaptured(TimedImage<?> image, Object cookie) {
            byte[] bits = null;
            // A ByteBuffer payload is read through its backing array. An Image payload has its
            // first plane copied into a new array, and the Image is closed right after the copy so
            // its buffer is returned.
            if (image.get() instanceof ByteBuffer) {
                bits = ((ByteBuffer) image.get()).array();
            } else if (image.get() instanceof Image) {
                Image img = (Image) image.get();
                Image.Plane plane = img.getPlanes()[0];
                ByteBuffer buf = plane.getBuffer();
                bits = new byte[buf.remaining()];
                buf.get(bits);
                img.close();
            }
            // A payload that is neither type leaves bits null, and the capture is dropped with no
            // navigation.
            if (null == bits) {
                return;
            }
            // The bytes are decoded as a compressed image. The exporter is then built and started
            // on the UI thread.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
            getActivity().runOnUiThread(() -> {

                int width, height;
                // Orientation codes 5 to 8 are treated as rotated frames, so width and height are
                // swapped. For example, a 4000x3000 bitmap with code 6 becomes 3000x4000 for both
                // the input and output size.
                if (image.getOrientation() == 5 || image.getOrientation() == 6 || image.getOrientation() == 7 || image.getOrientation() == 8) {
                    width = bitmap.getHeight();
                    height = bitmap.getWidth();
                } else {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                // The captured bitmap goes through the editor session's export path. Input and
                // output sizes match, so no resizing is requested, and the render timestamp links
                // the frame to the time set in takePicture.
                ImageExporter exporter = ExporterFactory.createTakePicExporter(editorSession)
                        .bindOrientatio(image.getOrientation())
                        .bindAuthCode(authCode)
                        .bindInputSize(width, height)
                        .bindOutputSize(width, height)
                        .bindBitmap(bitmap)
                        .bindShardMask(-1)
                        .bindRenderTimestamp(renderTimestamp)
                        .build(bootstrap, session);
                // The decoded source bitmap is recycled as soon as the export finishes, whatever
                // the outcome. A null result only releases the exporter, so no page is opened.
                exporter.setCallback(b -> {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (b == null) {
                        exporter.release();
                        return;
                    }
                    // Whether to crop depends on the image and the current aspect ratio mode.
                    // Either the cropped bitmap or the exported one is cached and used to
                    // navigate, and the exporter is released afterwards.
                    if (SocialRecordVideoHelper.isCropNeeded(image, modelRecorder.getVideoAspectRatioMode())) {
                        Bitmap cropBitmap = SocialRecordVideoHelper.getCropBitmap(width, height, modelRecorder.getVideoAspectRatioMode(), b);
                        cahceBitmapAndGoNext(cropBitmap);
                    } else {
                        cahceBitmapAndGoNext(b);
                    }
                    exporter.release();
                });
                exporter.start();
            });
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootstrap = Sessions.bootstrap(getActivity(), savedInstanceState);
        // The params are read from the arguments here so the tracker factory gets them before
        // init() runs.
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        // The session exists from onCreate on, so init and the lifecycle callbacks can use it
        // directly.
        session = bootstrap.createSessionClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.taopai_social_recorder_video_activity_refector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected void init() {

        // The arguments are read again so init also works when called on its own.
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        Log.e("Taopai", "SocialRecordVideoActivity_Module");

        // The screen stays on for as long as the host window shows this page.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(params);
        }
        // The session must be initialized before its project is reset and the sub-mission is set.
        // The session id is copied into the params, which later go into every navigation bundle.
        session.initialize();
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);
        mTaopaiParams.missionId = session.getId();

        if (mTaopaiParams.hasFaceDetector()) {

            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }
        // The compositor is built with the auth code. Its vision extension may be null, so every
        // later use checks for it.
        compositor = bootstrap.createCameraCompositor(session, authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);
        // The camera draws into the compositor's surface texture rather than straight onto the
        // screen, so every frame passes through the compositor first.
        SurfaceHolder cameraSurfaceHolder = compositor.getExtension(SurfaceTextureExtension.class).getSurfaceHolder();

        //获取相机实例
        this.mTPCameraInstance = Sessions.newCameraClient(getContext(), this,
                mTaopaiParams.isDegradationCamera1(), mTaopaiParams.isAsyncCamera2());
        this.mTPCameraInstance.addOutputTarget(cameraSurfaceHolder);
        this.mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);
        // Raw preview buffers also go to the vision extension, but only when one exists.
        if (null != visionExtension) {
            this.mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }


        // Audio callbacks are posted through a Handler on the looper of the thread running init.
        IAudioCapture audioCapture = bootstrap.createAudioCaptureDevice(session, new Handler());
        mTPMediaRecorder = bootstrap.createRecorder(session);
        Project project = this.session.getProject();

        //dagger2输入参数
        component = DaggerRecorderComponent4.builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureManager(audioCapture)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();
        component.inject(this);

        // Registered before any model setter runs, so size-related property changes during setup
        // already trigger onVideoSizeChanged.
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);

        modelRecorder.setHasFrontFacingCamera(mTPCameraInstance.hasFrontFacingCamera());
        // initData needs the injected clip manager and the camera client, so it must run after
        // injection.
        initData();
        if (mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = 256;
        }
        // Audio configuration failures are only reported to the tracker; recording setup goes on.
        audioCapture.setOnConfigureFailed((device, format, t) -> {
            onConfigureFailed(device, format, t);
        });
        audioCapture.setOnConfigured((device, format) -> {
            modelRecorder.onAudioConfigured(device, format);
        });
        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));

        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // The params hold seconds and the model holds milliseconds. For example, a 60-second limit
        // becomes 60000.
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.commit();
        modelRecorder.initializePermissionStatus(getContext());
        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);

        // The module manager uses the child fragment manager, so the hub and plugin fragments it
        // creates live inside this fragment.
        mCustomModuleManager = new CustomModuleManager(getChildFragmentManager());
        // The compat object holds the model, camera, session, clip and music managers. Its
        // operation callback lets custom modules trigger toggleRecorder and recorderComplete.
        modelCompat = new RecorderModelCompat(mTaopaiParams, this.modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setRecorderModelOperation(recorderModelOperation);

        //初始化编辑器相关 记得销毁
        DefaultRecordSupply supply = new DefaultRecordSupply(modelCompat, compositor, session.getProject());
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(supply);
        mediaEditorManager = new MediaEditorManager(session, session.getProject(), compositorContext);
        editorSession = mediaEditorManager.createSession();

        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        // The hub must exist before the plugins are created, because plugins are given the same
        // editor manager and model.
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(getContext(), mediaEditorManager, modelRecorder, mTaopaiParams, session);

        // The curtain plugin supplies the custom ratio padding and gravity used by mObserver and
        // onVideoSizeChanged.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.registerPlugin(curtainPlugin);

        sessionClientPlugin = new SessionClientPlugin(session, mClipManager, mCustomModuleManager);
        mediaEditorManager.registerPlugin(sessionClientPlugin);

        editorSession.addObserver(mObserver);

        // sessionInit fires only if setRecordCallBack was called before the view was created; a
        // callback set later never gets it.
        if (recordCallBack != null) {
            recordCallBack.sessionInit(editorSession, modelRecorder);
        }
        // initView needs both the compositor and editorSession, so it runs after the editor setup.
        initView();
        // The listener is enabled in onResume and disabled in onPause. A size-affecting
        // orientation change triggers a relayout, and the vision extension always receives the new
        // orientation.
        screenOrientationListener = new TPScreenOrientationListenerImpl(getActivity(), new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int orientation) {

                if (modelRecorder != null && visionExtension != null) {
                    if (modelRecorder.setDeviceOrientation(orientation)) {
                        onVideoSizeChanged();
                    }
                    visionExtension.setDeviceOrientation(orientation);
                }
            }
        });


        downLoadMp3File();

        // Modules learn the page has opened before the capture mode is applied. The preview
        // material check comes last.
        mCustomModuleManager.pageEnter();
        modelCompat.doApplyCaptureMode();
        checkPreviewMaterial();

        TPBusinessStat.statCreate(mTaopaiParams);
        TaopaiModule.start(getContext().getApplicationContext(), mTaopaiParams.bizLine, mTaopaiParams.bizScene);
    }

    /**
     * Runs only in debug builds and only for the "material_preview" business scene.
     */
    private void checkPreviewMaterial() {
        if (!Debuggable.isDebug()){
            return;
        }

        if (!TextUtils.equals(mTaopaiParams.bizScene, "material_preview")){
            return;
        }

        mPreviewApply = new MaterialPreviewEnter(getActivity(),modelRecorder,mTaopaiParams);
        mPreviewApply.start();
    }


    /**
     * 初始化数据
     */
    protected void initData() {

        // With no params the camera strategy, clip limits, directory and image-picker setup are
        // all skipped.
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
        // Caps the number of clips at 10. startRecord checks this through isMaxClipNumsReached.
        mClipManager.setMaxClipCount(10);
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager clipManager, TPVideoBean clipBean) {

            }

            @Override
            public void onClipDelete(TPClipManager clipManager, TPVideoBean clipBean) {
                updateState("record_state_list_change", mClipManager.getClipCount());
                modelRecorder.setRecordListChange();
            }
        });
        mVideoDir = TPFileUtils.getDefaultFileDir(getActivity());
        // If the cache directory cannot be found, a toast is shown and the host activity is
        // finished.
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }
        TPFileUtils.clearTempFiles(mVideoDir);




        SocialRecordVideoHelper.initPissaro(getActivity().getIntent().getData(), mTaopaiParams);
    }

    /**
     * 初始化视图
     */
    protected void initView() {

        //画面预览
        cameraPreviewView = getView().findViewById(R.id.camera_view);
        // Stays invisible until onConfigure knows the camera frame size and sets that size on the
        // surface.
        cameraPreviewView.setVisibility(View.INVISIBLE);
        SurfaceHolder surfaceHolder = cameraPreviewView.getHolder();
        // The compositor renders its output into this view's surface.
        compositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(surfaceHolder);


        DelegateLayout contentArea = getView().findViewById(R.id.taopai_record_video_mask_view);
        // The binding places the camera content area and tells inset listeners when the edges
        // change.
        bindingCameraArea = new ContentAreaLayoutBinding(contentArea);

            View viewfinderCurtain = getView().findViewById(R.id.viewfinder_curtain);
        ViewfinderBinding binding = new ViewfinderBinding(viewfinderCurtain);
        bindingCameraArea.addOnInsetChangeListener(binding);

                // Each inset change is sent to editor plugins as a "plugin_bindArea" command with
                // the view and its four edge values.
                bindingCameraArea.addOnInsetChangeListener((view, left, top, right, bottom) -> {
                    Map params = new ArrayMap();
                    params.put("view",view);
                    params.put("left",left);
                    params.put("top",top);
                    params.put("right",right);
                    params.put("bottom",bottom);
                    editorSession.postCommand("plugin_bindArea", params);
                });

        // The lens facing from the model is applied only when the device has a front camera.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }


    private void downLoadMp3File() {
        // A null Single means there is no music to load, so no progress is shown. Otherwise the
        // progress view stays up until the load succeeds or fails, since the two-argument
        // subscriber receives both outcomes.
        Single single = modelRecorder.loadMusic();
        if (single != null) {
            SocialRecordVideoFragment.this.showProgress(R.string.taopai_recorder_loading_music);
            single.subscribe((file, throwable) -> {
                dismissProgress();
            });
        }
    }

    /**
     * 根据预览和取景尺寸设置预览区域的位置和大小
     */
    public void onVideoSizeChanged() {
        if (getActivity() == null) {
            return;
        }

        // Preview and viewfinder sizes come from the model, which onConfigure fills from the
        // camera.
        int cameraDisplayWidth = modelRecorder.getPreviewDisplayWidth();
        int cameraDisplayHeight = modelRecorder.getPreviewDisplayHeight();
        int viewfinderWidth = modelRecorder.getViewfinderWidth();
        int viewfinderHeight = modelRecorder.getViewfinderHeight();
        int ensureMargin = 0;

        // Float ratio of screen width to height, used to pick the layout branch below.
        float aspectRaito = (float) ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / ScreenUtils.getScreenHeight(getActivity().getApplicationContext());

        // Only a screen whose ratio exactly equals this float constant takes this branch; every
        // other screen goes to the else branch.
        if (aspectRaito == 0.88709676F) {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 4:
                    ensureMargin = mRatioPadding[2];
                    // A tall viewfinder fills the area, and other shapes are centered. For
                    // example, 1080x1920 gives 1.78, so FILL; 1080x1440 gives 1.33, so CENTER.
                    if (((float) viewfinderHeight / (float) viewfinderWidth) > 1.5F) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    break;
                case 2:
                    ensureMargin = mRatioPadding[1];
                    if (((float) viewfinderHeight / (float) viewfinderWidth) > 1.5F) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    break;
                // Modes 1 and 8 use no margin and fill vertically. Any other mode leaves the
                // margin at 0 and the gravity unchanged.
                case 1:
                    ensureMargin = 0;
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                case 8:
                    ensureMargin = 0;
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;

            }
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, cameraDisplayWidth, cameraDisplayHeight, ensureMargin);
        } else {
            // In landscape, every mode fills vertically with zero margin.
            if (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) > ScreenUtils.getScreenHeight(getActivity().getApplicationContext())) {
                bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, cameraDisplayWidth, cameraDisplayHeight, 0);
            } else {
                // In portrait, each mode uses one of the padding slots as its margin. Mode 2 adds
                // 200 to slot 1, so a padding of 40 gives a margin of 240. An unmatched mode keeps
                // 0.
                switch (modelRecorder.getVideoAspectRatioMode()) {
                    case 4:
                        ensureMargin = mRatioPadding[2];
                        break;
                    case 2:
                        ensureMargin = mRatioPadding[1] + 200;
                        break;
                    case 1:
                        ensureMargin = mRatioPadding[3];
                        break;
                    case 8:
                        ensureMargin = mRatioPadding[0];
                        break;
                }
                bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, cameraDisplayWidth, cameraDisplayHeight, ensureMargin);
                // A custom gravity from the curtain plugin takes priority; -1 means none is set,
                // and the height-to-width ratio rule decides instead.
                if (-1 != curtainPlugin.getCustomGravity()) {
                    bindingCameraArea.setGravity(curtainPlugin.getCustomGravity());
                } else {
                    if (((float) viewfinderHeight / (float) viewfinderWidth) > 1.5F) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                }

            }

        }


    }


    public void toggleRecorder() {
        // In picture mode the same control takes a photo; otherwise it starts or stops a clip.
        if (modelRecorder.isPicMode()) {
            takePicture();
        } else {
            toggleRecord();
        }
    }

    private void takePicture() {
        if (mTPCameraInstance == null) {
            return;
        }
        if (compositor == null) {
            getActivity().finish();
            return;
        }
        // A full-resolution camera capture is used only when the params request it, remote config
        // does not turn it off, and no sticker is in use. Otherwise the compositor takes a
        // snapshot of its output.
        if (mTaopaiParams.highResPhoto && !OrangeUtil.isCloseHighResPhoto() && !SocialRecordVideoHelper.isUseSticker(editorSession)) {
            final SurfaceTextureExtension ext = compositor.getExtension(SurfaceTextureExtension.class);
            // Seconds between the surface texture start and now. For example, elapsedRealtime
            // 12500 ms with a start of 10,000,000,000 ns (10000 ms) gives 2.5.
            renderTimestamp = (float)(SystemClock.elapsedRealtime() - (ext.getStartTimeNanos() / 1000000)) / 1000;
            mTPCameraInstance.takePicture();
        } else {
            // The snapshot is sized to the model's output size, using the preview size as input
            // and the model's transform. The bitmap reaches the capture callback set in
            // initMediaRecorder.
            BitmapOutputExtension ext = compositor.getExtension(BitmapOutputExtension.class);

            int targetWdith = modelRecorder.getVideoOutputWidth();
            int targetHeight = modelRecorder.getVideoOutputHeight();
            int inputWidth = modelRecorder.getPreviewDisplayWidth();
            int inputHeight = modelRecorder.getPreviewDisplayHeight();
            ext.setDesiredVideoSize(targetWdith, targetHeight);
            ext.setVideoInputSize(inputWidth, inputHeight);
            ext.setVideoTransform(modelRecorder.getVideoOutputTransform());
            ext.capture("photo_capture");
            SocialRecordTracker.takePic(mTaopaiParams);
        }
    }

    private void toggleRecord() {

        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) {
                return;
            }
            startRecord();

        } else {
            if (mClipManager != null) {
                //检测最小片段限制
                if (mClipManager.isLastClipMinTime()) {
                    float minTime = mClipManager.getMinClipRecordTime() / 1000f;
                    ToastUtil.toastShow(getContext(), R.string.taopai_recorder_video_time_limit, minTime);
                    return;
                }
            }
            stopRecord();

        }
    }

    /**
     * 点击开始录制
     */
    public void startRecord() {
        // The model can refuse to start; in that case nothing is tracked and no music starts.
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }
        if (mTPMediaRecorder == null) {
            Log.e(TAG, "media recorder not initialized");
        }
        SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);
        // When a duration, jump-time or clip-count limit is already reached, no new clip starts
        // and completion begins instead, after a toast for the jump-time and clip-count cases.
        if (mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                float minTime = mClipManager.getMinClipRecordTime() / 1000f;
                ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_video_remain_time_limit, minTime);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }
            freedomRecordComplete();
            return;
        }
        if (!modelRecorder.startRecording()) {
            Log.e(TAG, "failed to start recording");
            return;
        }

        // The music starts from the total recorded so far. For example, clips totalling 4000 ms
        // make the track resume at 4000 ms, so the audio stays in line with the joined video.
        int dur = mClipManager.getDuration();
        mMusicManager.setInPointMillis(dur);
        mMusicManager.recordStart();
        modelRecorder.setRecordState("record_cap_start");

    }

    public void stopRecord() {
        // onPause calls this without checking, so it must do nothing when no clip is being
        // recorded.
        if (!modelRecorder.isRecording()) {
            return;
        }
        // Read before onRecordPaused, which ends the current clip.
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();
        // A clip shorter than the minimum is discarded, unless the maximum total duration was
        // reached, in which case it is kept.
        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }
        modelRecorder.stopRecording();
        modelRecorder.setRecordState("record_cap_pause");
        // Only kept clips are reported as a recording stop.
        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            SocialRecordTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }
        if (mMusicManager != null) {
            mMusicManager.recordStop();
        }
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.setRecordListChange();
    }

    private void freedomRecordComplete() {

        // The progress view covers the screen while completion waits for the recorder to go idle.
        showProgress();
        tryFreedomRecordComplete();
    }

    private void tryFreedomRecordComplete() {
        // If the recorder is busy, this checks again every 200 ms through the handler until it is
        // idle.
        if (!modelRecorder.isRecorderBusy()) {
            onFreedomRecordComplete();
        } else {
            Message message = new Message();
            message.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(message, 200);
        }
    }

    private void onFreedomRecordComplete() {
        // A custom output directory replaces mVideoDir for the rest of the session, including the
        // clip-file checks below.
        if (!TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            mVideoDir = mTaopaiParams.outPutDir;
        }
        String outPutPath = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        Project proj = session.getProject();


        SequenceBuilder builder = MediaTasks.newJoinTask(outPutPath);
        // Custom modules can fill the join builder themselves. If they add any segment, the clip
        // list checks and the minimum-duration check are skipped.
        mCustomModuleManager.recordComplete(builder);
        if (builder.getSegments().length == 0) {
            // An empty clip list, or a join already running, aborts with a monitor report and
            // hides the progress view.
            if ((mClipManager != null && mClipManager.isEmpty())
                    || mClipManager.getClipList() == null
                    || mClipManager.getClipList().size() == 0
                    || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }

            // minDuration is in seconds and the clip total is compared in milliseconds. For
            // example, a 3-second minimum with 2500 ms recorded shows the toast and stops.
            if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(getActivity(), R.string.taopai_social_recorder_min_duration, mTaopaiParams.minDuration);
                dismissProgress();
                return;
            }

            // Clips are appended in list order. One invalid file aborts the whole join, and
            // nothing is merged.
            for (TPVideoBean videoBean : mClipManager.getClipList()) {
                if (SocialRecordVideoHelper.verifyVideoFileValid(videoBean.videoFile, mVideoDir)) {
                    builder.append(videoBean.videoFile, videoBean.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_videofile_fail));

                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }
        // The project's video track is cleared before the join and filled again from the joined
        // segments on success.
        ProjectCompat.clearVideoTrackList(proj);
        if (!mMergeVideoing) {
            return;
        }
        // The join runs on the IO scheduler. On success, modules get the output path and a copy of
        // the clip list, and the interceptor engine decides whether the project gets the clips and
        // the edit page opens.
        builder.toSingle().subscribeOn(Schedulers.io()).subscribe((s) -> {
            mMergeVideoing = false;
            dismissProgress();

            Map param = new ArrayMap();
            param.put("path", s);
            param.put("clip", mClipManager.getCloneClipList());

            updateState("record_state_video_complate", param);
            if (CIntercepterEngine.instance().checkVideoComplate()) {
                int index = 0;
                for (MediaSegment segment : builder.getSegments()) {
                    // Each segment's length is its out point minus its in point. For example, in 0
                    // and out 3000000 give 3000000, and clips are added at indexes 0, 1, 2 in
                    // segment order.
                    long duration = segment.outPoint - segment.inPoint;
                    ProjectCompat.addClip(proj, index, segment.path, duration);
                    index++;
                }
                onMediaJoinComplete(s);
            }

        }, this::onMediaJoinError);
    }

        private void onMediaJoinComplete(String str){
        openEditActivity(str);
    }


    private void onMediaJoinError(Throwable error) {
        // Any join failure is tracked, the progress view is hidden, and the flag is cleared so
        // completion can be tried again.
        SocialRecordTracker.TRACKER.onMediaJoinError(error);
        dismissProgress();
        mMergeVideoing = false;
    }

    /**
     * 进入编辑页
     *
     * @param videoPath
     */
    protected void openEditActivity(String videoPath) {

        Log.e(TAG, "openEditActivity");
        Project project = session.getProject();
        // The model state is written into the project before the session data is copied into the
        // bundle, so the next page sees the committed project.
        InfoCollect.getInstance().initVideoInfo(project, videoPath);
        modelRecorder.commitToProject(project);
        Bundle data = new Bundle();
        session.fillSessionData(data);
        data.putString("PASTER_ID", modelCompat.getPasterId());//贴纸id
        data.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());
        data.putSerializable("taopai_enter_param", mTaopaiParams);
        data.putString("record_output_path", videoPath);
        data.putBoolean("from_record_page", true);

        // When the optimized-architecture flag is on, the router's "videoEdit" step is skipped.
        // Otherwise that step is tried first, and the post-recording URL is the fallback when it
        // returns false.
        boolean isOptimizedArch = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean next = false;
        if (!isOptimizedArch) {
            next = TPControllerInstance.getInstance(getActivity()).next(data, "videoEdit");
        }
        if (isOptimizedArch || !next) {
            TPControllerInstance.getInstance(getActivity()).nextTo(mTaopaiParams.getPostRecordingPageUrl(), data);
        }

    }


    /**
     * 删除最后一个片段
     */
    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }

    private void recorderComplete() {
        // Records the completion, then follows the same completion path as reaching a limit in
        // startRecord.
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }


    /**
     * 拍照初始化
     */
    private void initMediaRecorder() {
        // Called from onOpen, so the compositor snapshot callback is set again each time the
        // camera opens.
        compositor.getExtension(BitmapOutputExtension.class).setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                cahceBitmapAndGoNext(bitmap);
            }
        });
    }


    private void cahceBitmapAndGoNext(Bitmap appendedBitmap) {
        // The key is the numeric sum of the current millis and this object's hash. For example,
        // 5000 + 42 gives "5042".
        String key = String.valueOf(System.currentTimeMillis() + hashCode());
        String imagePath = (DiskLruCacheHelper.syncStoreBitmap(getContext(), appendedBitmap, key));
        // The bitmap is recycled once it has been stored, so callers must not use it after this
        // call.
        if (appendedBitmap != null) {
            appendedBitmap.recycle();
        }
        goNext(imagePath);
    }


    private void goNext(String imagePath) {


        // The cached image becomes the project background before the session data is copied into
        // the bundle.
        ProjectCompat.setBackgroundImage(session.getProject(), imagePath);
        // To edit activity
        Bundle imageData = new Bundle();
        imageData.putBoolean("from_record_page", true);
        imageData.putString("IMAGE_PATH", imagePath);
        imageData.putSerializable("pissaro_taopai_param", mTaopaiParams);
        session.fillSessionData(imageData);
        // The "pissarro" scene goes to the clip page when clipping is enabled, else to the old
        // edit page. Other scenes go to the post-photo page for the fitting-room case, or to the
        // scene's image edit page.
        if (TextUtils.equals("pissarro", mTaopaiParams.bizScene)) {
            if (Pissarro.instance().getConfig().isEnableClip()) {
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_CLIP_PAGE_URL, imageData);
            } else {
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL, imageData);
            }

        } else {
            if (!mTaopaiParams.isOnionFittingRoomBizScene()) {
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.getImageEditPage(mTaopaiParams.bizScene, getContext()), imageData, "imageEdit");
            } else {
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.POST_PHOTO_PAGE_URL, imageData);
            }
        }


    }


    private void onConfigureFailed(AudioCaptureDevice device, MediaFormat format, Throwable t) {
        // Only reports the failed format and error to the tracker.
        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(format, t);
    }

    /**
     * 生命周期
     * ++
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.e(TAG, "onResume");
            // The compositor resumes before the camera starts, so the camera's output surface is
            // ready. Any exception in this block shows the camera-permission toast, and resume
            // tracking still runs.
            if (compositor != null) compositor.onResume();

            if (mTPCameraInstance != null) mTPCameraInstance.start();
            modelRecorder.onResume();
            if (screenOrientationListener != null && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_camera_permission_deny);
        }
        handleTrackOnResume();
    }

    protected void handleTrackOnResume() {
        SocialRecordTracker.TRACKER.onActivityResume(getActivity(), mTaopaiParams);
    }

    public boolean onRecordExit() {
        // With no clips, or before setup, exit is allowed at once. Otherwise a confirm dialog is
        // shown with request code 3 and false is returned; the answer arrives in onActivityResult.
        if (mCustomModuleManager == null || mClipManager == null || mClipManager.isEmpty()) {
            return true;
        }

        new AlertDialogFragment.Builder()
                .setMessage(modelRecorder.isPicMode() ? R.string.taopai_recorder_dlg_record_quit_image_message
                        : R.string.taopai_recorder_dlg_record_quit_message)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(SocialRecordVideoFragment.this, 3)
                .showAllowingStateLoss(getFragmentManager(), null);


        return false;

    }

    @Override
    public void onPause() {
        // Orientation updates stop first. Any clip being recorded is closed before the camera
        // stops, so it is not left half-written.
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();
        stopRecord();
        if (mTPCameraInstance != null) mTPCameraInstance.stop();
        modelRecorder.onPause();
        if (compositor != null) {
            compositor.onPause();
        }
        // 销毁自定义工厂
        CustomManager.getInstance().destroyCustomizer();
        handleTrackOnPause();
    }

    protected void handleTrackOnPause() {
        SocialRecordTracker.TRACKER.onActivityPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Every owned object is released in turn, and most fields are then set to null so later
        // callbacks find nothing left.
        if (null != mCustomModuleManager) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }

        // 销毁自定义工厂
        CustomManager.getInstance().destroyCustomizer();
        if (null != session) {
            session.close();
            session = null;
        }
        if (compositor != null) {
            compositor.close();
            compositor = null;
        }
        if (mediaEditorManager != null) {
            mediaEditorManager.destroy();
            mediaEditorManager = null;
        }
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

        // Pending completion retries are dropped before the fragment goes away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UIPoster.destory();
        if (mMusicManager != null) {
            mMusicManager.release();
        }
        if (mPreviewApply != null){
            mPreviewApply.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 生命周期
     * --
     */


    /**
     * Camera回调
     * ++
     */
    @Override
    public void onOpen(CameraClient cameraClient) {


        // The snapshot callback is set again for the newly opened camera.
        initMediaRecorder();
        modelRecorder.setFlashlightEnable(cameraClient.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");


        // The capture parameter change below applies only to the "1500kb" video preset, and only
        // while remote config "adjustFPSByVideoPreset" is true (true by default).
        SocialRecordVideoHelper.setCameraStreamParams(mTPCameraInstance, mTaopaiParams);
        if (null != mTPCameraInstance && "1500kb".equals(mTaopaiParams.videoPreset) && OrangeUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 25);
        }
    }

    @Override
    public void onPreviewStart(CameraClient cameraClient) {
        // mObserver treats "camera_state_previewStart" and "camera_state_configure" as the states
        // in which a relayout is allowed.
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient cameraClient) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    /**
     * camera配置完成后显示预览
     */
    @Override
    public void onConfigure(CameraClient cameraClient) {
        // Without a compositor the page cannot show frames, so the host activity is finished.
        if (compositor == null) {
            getActivity().finish();
            return;
        }
        int cameraDisplayWidth = cameraClient.getPreviewDisplayWidth();
        int cameraDisplayHeight = cameraClient.getPreviewDisplayHeight();
        // The surface, compositor frame and model input all get the same camera preview size, then
        // the layout is recalculated and the state is published.
        cameraPreviewView.getHolder().setFixedSize(cameraDisplayWidth, cameraDisplayHeight);

        cameraPreviewView.setVisibility(View.VISIBLE);
        compositor.setVideoFrame(cameraDisplayWidth, cameraDisplayHeight);
        modelRecorder.setInputVideo(cameraDisplayWidth, cameraDisplayHeight);

        onVideoSizeChanged();
        modelRecorder.setCameraState("camera_state_configure");
    }

    @Deprecated
    private void updateState(String state, Object obj) {
        // State updates are dropped once onDestroy has released the module manager.
        if (null != mCustomModuleManager) {
            mCustomModuleManager.updateState(state, obj);
        }
    }

    @Override
    public void onError(CameraClient cameraClient, int error, Exception e) {
        // Camera errors are only passed on to the helper; the error code is not used.
        SocialRecordVideoHelper.notifyCameraError(getContext(), e);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The current display rotation is passed to the camera and the preview is laid out again.
        setDisplayRotation(getActivity().getWindowManager().getDefaultDisplay().getRotation());
    }

    /**
     * camera回调
     * --
     */


    private void setDisplayRotation(int displayRotation) {
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setDisplayRotation(displayRotation);
        }
        onVideoSizeChanged();
    }


    @Override
    public <T> T locate(Void key, Class<T> type) {
        // Only the component and the params can be found, matched by exact class; the key is
        // ignored, and any other type returns null.
        if (RecorderComponent4.class == type) {
            return type.cast(component);
        }
        if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Activity popup
    ///////////////////////////////////////////////////////////////////////////
    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    public void showProgress(int resId) {
        // Nothing is shown once the host activity is finishing. A single LoadingView is created on
        // first use and reused after that.
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();

        String str = getString(resId);
        // An empty string keeps the previous progress text.
        if (!TextUtils.isEmpty(str)) {
            mLoadingView.updateProgressText(str);
        }
    }

    public void dismissProgress() {
        if (null != mLoadingView) {
            // Any error from dismissing is swallowed, so callers on any path can hide the progress
            // view.
            try {
                mLoadingView.dismiss();
            } catch (Throwable throwable) {

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (null != modelRecorder) {
            // The model checks permissions again, the camera is marked as granted, and listeners
            // are told, whatever the requested code.
            modelRecorder.onRequestPermissionsResult(getActivity());
        }
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        if (null != mTPCameraInstance) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        SocialRecordVideoHelper.notifyRecordPermissionChange(getContext());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 3, the exit dialog from onRecordExit, is handled here; every other code goes
        // to the custom modules.
        if (3 != requestCode) {
            mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
        } else {
            // Result -1 deletes the clips through the hub and reports exit true. Result -2 reports
            // false. Any other result reports nothing.
            if (-1 == resultCode) {

                processDeleteClips();
                if (recordActionCallBack != null) {
                    recordActionCallBack.onRecordExitAction(true);
                }
            } else if (-2 == resultCode) {
                if (recordActionCallBack != null) {
                    recordActionCallBack.onRecordExitAction(false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void processDeleteClips() {
        // Clips are deleted only when the hub is a HubFragment.
        if (null != mCustomModuleManager && null != mCustomModuleManager.getHub() && mCustomModuleManager.getHub() instanceof HubFragment) {
            HubFragment hubFragment = (HubFragment) mCustomModuleManager.getHub();
            hubFragment.processDeleteClips();
        }
    }


    /**
     * Must be set before the view is created to receive sessionInit.
     */
    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }


    public void setRecordActionCallBack(IRecordActionCallBack recordActionCallBack) {
        this.recordActionCallBack = recordActionCallBack;
    }

    /**
     * 录制自定义view 设置回调
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String action, final Object params) {
        }
    };

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String data) {
            if (mTaopaiParams.highResPhoto) {
                if ("state_data_recordModeChange".equals(data)) {
                }
            }
        }

        @Override
        public void onCommandResponse(String key, Object data) {
            // Only curtain plugin responses are handled. The padding and layout change only when
            // the plugin's ratio differs from the stored values.
            if (key.equals("plugin_curatain")) {
                if (null != curtainPlugin.getCustomRatio() &&
                        (mRatioPadding[0] != curtainPlugin.getCustomRatio()[0] ||
                                mRatioPadding[1] != curtainPlugin.getCustomRatio()[1] ||
                                mRatioPadding[2] != curtainPlugin.getCustomRatio()[2] ||
                                mRatioPadding[3] != (curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3]))) {
                    mRatioPadding[0] = curtainPlugin.getCustomRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getCustomRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getCustomRatio()[2];
                    mRatioPadding[3] = curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3];

                    modelRecorder.setRatioPadding(mRatioPadding);
                    // The relayout runs only once the camera has been configured or preview has
                    // started; before that onConfigure does it.
                    if (modelRecorder.getCameraState() != null && (modelRecorder.getCameraState().equals("camera_state_configure") || modelRecorder.getCameraState().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }

                }


            }

        }

        @Override
        public void onPlayStateChanged(String state, Object data) {

        }
    };


    /**
     * Lets custom modules drive the record control and completion without calling this fragment
     * directly.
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
     * 录制控件监听，改变编辑区域响应
     */
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property id 18 triggers a relayout; every other property change is ignored.
            switch (propertyId) {
                case 18:
                    onVideoSizeChanged();
                    break;
            }
        }
    };


    /**
     * Receives the editor session and the model once, at the end of editor setup in init.
     */
    public interface IRecordCallBack {

        void sessionInit(MediaEditorSession editorSession, RecorderModel modelRecorder);

    }

    /**
     * true means the user confirmed leaving and the clips were deleted; false means the dialog was
     * cancelled.
     */
    public interface IRecordActionCallBack {
        void onRecordExitAction(boolean isExitRecord);
    }

}
