/*
 * Runs a camera capture screen that either takes a single photo or records video in clips, and
 * then hands the result to the next page. init builds the session, compositor, camera client,
 * audio device and recorder, and fills the injected fields through a Dagger component. After that
 * it configures the recorder model, the views and the starting mode. Camera callbacks wire up
 * photo capture and the preview transform. User and plug-in actions arrive as string keys in
 * recordActionCallback, and updateState sends each state change to the view binding, the inserted
 * sub-containers and the custom module manager. Finishing a video waits until the recorder is
 * idle, joins the clips into one file and then opens the edit page.
 */
package com.taobao.taopai.business;

import android.app.Activity;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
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
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.unipublish.guide.OnionGuideHelper;
import com.taobao.taopai.business.unipublish.guide.RecordGuideItem;
import com.taobao.taopai.business.unipublish.util.OnionAbTest;
import com.taobao.taopai.business.unipublish.util.OnionOrange;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.backup.CustomManager;
import com.taobao.taopai.container.backup.CustomModuleManager;
import com.taobao.taopai.container.backup.MediaCaptureToolCustomizer;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.TPBusinessExtend;
import com.taobao.taopai.container.record.TPFragmentInfo;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.social.viewbinding.RecordBinding;
import com.taobao.taopai.social.viewbinding.RecordProcessBinding;
import com.taobao.taopai.social.viewbinding.RecordSettingsBinding;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.NormalUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as an ObjectLocator so other code can ask it for the Dagger component or the entry
 * parameters, and acts as the camera callback that receives open, configure, preview and error
 * events.
 */
public class SocialRecordVideoActivityV2 extends BaseActivity implements ObjectLocator<Void>,
        RecorderModel.Callback, OnActivityResult, CameraClient.Callback {

    /**
     * Used only by the log lines in startRecord; the other log calls pass their own tag literal.
     */
    private final String TAG = "TPRecordVideoActivity";

    /**
     * Message code that the handler uses to retry completion while the recorder model still
     * reports busy.
     */
    private static final int TRYRECORDCOMPLETE = 1000;
    /**
     * Request code for the template segment preview page; on RESULT_OK its result is passed to the
     * custom module manager.
     */
    private static final int REQUEST_CODE_SEGMENT_PREVIEW = 259;
    /**
     * Request code for the plain preview page; onActivityResult has no case of its own for it, so
     * it goes down the default path.
     */
    private static final int REQUEST_PREVIEW = 257;
    /**
     * Request code shared by the storage warning and the quit dialog; RESULT_OK from either leads
     * to confirmExit.
     */
    private static final int REQUEST_QUIT = 258;

    /**
     * Request code for the delete-clip confirmation; RESULT_OK removes the newest clip and records
     * the deletion.
     */
    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;

    /**
     * Holds the recorded clips, their durations and the clip limits; filled by component.inject in
     * init and capped at 10 clips in initData.
     */
    @Inject
    TPClipManager mClipManager;

    /**
     * Owns the screen's sub-bindings; it receives every state broadcast from updateState and shows
     * or hides views by string key.
     */
    @Inject
    RecordBinding mRecordBinding;

    /**
     * Recording state and settings; its property changes are observed through onPropertyChanged,
     * and commitToProject copies them into the project before a page change.
     */
    @Inject
    RecorderModel modelRecorder;

    /**
     * Created in init from the session; it renders camera frames and supplies the vision, texture,
     * surface and bitmap extensions used across the class.
     */
    private Compositor compositor;
    /**
     * May be null; every use checks for null first, and onDestroy closes it and then clears the
     * field.
     */
    private VisionExtension visionExtension;
    private CameraClient mTPCameraInstance;
    private CompositionRecorder mTPMediaRecorder;
    /**
     * Kept only so locate can hand it out to code that asks for the recorder component.
     */
    private RecorderComponent2 component;
    /**
     * Default file directory used for temporary clip files and the merged output; it is cleared
     * when the page opens and again in confirmExit.
     */
    private String mVideoDir;


    /**
     * Created in init with handlerCallback and used only for the delayed completion retry;
     * onDestroy drops its pending messages and sets it to null.
     */
    private Handler handler;

    @Inject
    MusicPlayerManager mMusicManager;

    /**
     * Surface that the compositor draws into; it stays invisible until onConfigure sets its buffer
     * size.
     */
    private SurfaceView cameraPreviewView;

    private TPScreenOrientationListenerImpl screenOrientationListener;

    private RecordProcessBinding mRecordProcessBinding;
    private RecordSettingsBinding mRecordSettingsBinding;
    /**
     * Built in init even when no customizer was found, because updateState, onActivityResult and
     * onFreedomRecordComplete call it without a null check.
     */
    private CustomModuleManager mCustomModuleManager;

    /**
     * Set only when the customizer in slot 1 is a MediaCaptureToolCustomizer; destroyed and
     * cleared in onDestroy.
     */
    private MediaCaptureToolCustomizer mMediaCaptureToolCustomizer; //自定义api
    TPBusinessExtend tpBusinessExtend;//信息通道
    /**
     * Every container added through addSubContainer, in insertion order. It is iterated to give
     * containers the join task, to collect their extra bundles and to deliver state, and
     * removeContainer takes entries out of it.
     */
    private List<TPFragmentInfo> recordFragmentList = new ArrayList<>();//自定义插入页面的队列维护

    /**
     * Snapshot taken in stopRecord, before pausing, of whether the last clip was shorter than the
     * minimum clip time.
     */
    private boolean mIsLastClipMinTime;
    /**
     * True while a join job is running. It is volatile so that a value written from the join
     * callback is seen by the next completion attempt on another thread.
     */
    private volatile boolean mMergeVideoing;

    /**
     * Set by the insets listener: 0 when there is no cutout or on the excluded manufacturer,
     * otherwise the cutout height in pixels.
     */
    private int cutOutHeight;//刘海屏高度

    /**
     * Holds MODLE_PIC, MODLE_VIDEO or the template literal. Some checks compare it with ==, which
     * matches only because it is ever assigned only these string constants.
     */
    private String mCurrentMode = MODLE_PIC;//默认
    public static final String MODLE_VIDEO = "record_mode_video";
    public static final String MODLE_PIC = "record_mode_pic";

    /**
     * Last mode passed to checkPermissions; onOpen uses it to choose between the video and the
     * image storage threshold.
     */
    private String checkMode = MODLE_PIC;
    private long mStartTime;
    /**
     * Top offsets for the 3:4, 1:1 and 16:9 viewfinders, each with the cutout height added. The
     * insets listener updates the same array object that was handed to the component and to
     * onVideoSizeChanged, so holders of the array see the later values.
     */
    private int[] mRatioPadding = new int[3];
    /**
     * tid of the sticker chosen last; openEditActivity passes it on as PASTER_ID.
     */
    private String mPasterId;


    /**
     * Handles only TRYRECORDCOMPLETE. Returning false also lets the Handler run its own
     * handleMessage, which does nothing by default.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYRECORDCOMPLETE:
                    tryFreedomRecordComplete();
                    break;
            }
            return false;
        }
    };

    /**
     * The order of steps matters: the session is initialized before the compositor is created,
     * inject runs before initData and initView use the injected fields, and updateModel needs
     * mOnionGuideHelper, which is created just before it.
     */
    @Override
    protected void init() {
        // Runs on every window insets pass. Without a cutout the window goes fullscreen; the
        // offsets are then rebuilt, so with a 1:1 dimension of 200 px and an 80 px cutout,
        // mRatioPadding[1] becomes 280.
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            if (!TPSupportDisplayCutout.isCutoutScreen(this,insets.getWrapper())) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            cutOutHeight = 0;
            // Devices from one manufacturer keep cutOutHeight at 0 even when they have a cutout,
            // so their offsets use only the dimension values.
            if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(),insets.getWrapper()) && !Build.MANUFACTURER.equals("HUAWEI")) {
                cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getApplicationContext(), insets.getWrapper());
            }

            mRatioPadding[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
            mRatioPadding[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
            mRatioPadding[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;

            return  insets;
        });

        // new Handler(callback) binds to the looper of the thread running init, so retries run on
        // that thread.
        handler = new Handler(handlerCallback);

        Log.e("Taopai","SocialRecordVideoActivityV2");

        // Keeps the display awake for as long as this window is shown, so the screen does not
        // sleep during long takes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.taopai_social_recorder_video_activity_v2);

        //自定义api的初始化
        CustomManager.getInstance().setTaopaiParameters(mTaopaiParams);
        // Slot 1 is the capture-tool customizer. Its action control sends each action into
        // recordActionCallback, so custom tools trigger the same handlers as the built-in views.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(1);
        if (customizer instanceof MediaCaptureToolCustomizer) {
            mMediaCaptureToolCustomizer = ((MediaCaptureToolCustomizer)customizer);
            mMediaCaptureToolCustomizer.setActionControl((whichAction, o) -> {
                recordActionCallback.onAction(whichAction, o);
                return false;
            });
        }
        mCustomModuleManager = new CustomModuleManager(mMediaCaptureToolCustomizer, getSupportFragmentManager());

        // The session must be initialized and its project reset before the compositor and recorder
        // are built from it, and the sub-mission marks this session as the recording step.
        session.initialize();
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);

        String authCode = null;
        // The face auth code is loaded only when face detection is requested; otherwise null is
        // passed to the compositor.
        if (mTaopaiParams.hasFaceDetector()) {
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }

        compositor = bootstrap.createCameraCompositor(session,authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);

        SurfaceTextureExtension textureExt = compositor.getExtension(SurfaceTextureExtension.class);
        SurfaceHolder surfaceHolder = textureExt.getSurfaceHolder();
        // Creates the camera client with this activity as its callback; the degradation flag from
        // the parameters is passed through as the last argument.
        mTPCameraInstance = Sessions.newCameraClient(this, this,mTaopaiParams.isDegradationCamera1());
        //添加输出
        mTPCameraInstance.addOutputTarget(surfaceHolder);
        if (null != visionExtension) {
            //添加视觉分析
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        //录音audio
        IAudioCapture audioCapture = bootstrap.createAudioCaptureDevice(session, new Handler());
        //录制视频
        mTPMediaRecorder = bootstrap.createRecorder(session);
        Project project=session.getProject();
        //配置dagger2
        component = DaggerRecorderComponent2.builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureDevice(audioCapture)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();
        component.inject(this);
        modelRecorder.addOnPropertyChangedCallback(onPropertyChanged);

        initData();


        if (mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            // For these business types the music selection page is opened with channel id 256.
            mTaopaiParams.musicSelectPageChannelId = 256;
        }

        // A failed audio configuration shows a toast and is tracked; a successful one is passed to
        // the recorder model.
        audioCapture.setOnConfigureFailed(this::onConfigureFailed);
        audioCapture.setOnConfigured(modelRecorder::onAudioConfigured);

        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // Converts seconds to milliseconds, so a 15 s limit becomes 15000. The minimum recording
        // length is fixed at 1000 ms, and commit applies both values.
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1000);
        modelRecorder.setMinDurationMillis(1 * 1000);
        modelRecorder.commit();
        // Reads the current permission state before the callback and aspect ratio are set; the
        // real request result arrives in onRequestPermissionsResult.
        modelRecorder.initializePermissionStatus(this);
        modelRecorder.setCallback(this);

        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);

        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);

        // initView needs both the compositor's surface extension and the injected bindings, so it
        // runs after them.
        initView();

        // The listener is turned on in onResume and off in onPause. It does nothing until the
        // model, binding and vision extension all exist. A changed orientation relays out the
        // viewfinder, and the rotation always goes to the vision extension.
        screenOrientationListener = new TPScreenOrientationListenerImpl(this, new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int rotation) {
                if (modelRecorder != null  && mRecordBinding != null && visionExtension != null) {
                    boolean mChange = modelRecorder.setDeviceOrientation(rotation);
                    /** update record page **/
                    if (mChange) {
                        mRecordBinding.onVideoSizeChanged(mRatioPadding);
                    }

                    if (mChange) {
                        mRecordBinding.onVideoSizeChanged(mRatioPadding);
                    }

                    visionExtension.setDeviceOrientation(rotation);
                }
            }
        });

        //下载mp3文件
        downLoadMp3File();

        mOnionGuideHelper = new OnionGuideHelper(this);

        // Sets the starting mode and checks permissions, then sends the current display rotation
        // to all state listeners and applies the capture mode for that mode.
        updateModel();
        updateState("record_state_orientation_changed", getWindowManager().getDefaultDisplay().getRotation());

        doApplyCaptureMode();
    }

    /**
     * When the parameters are null it returns before the clip manager is set up and before the
     * output directory and business extension are created.
     */
    protected void initData() {
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }

        // The video strategy picks camera sizes based on the requested video width from the entry
        // parameters.
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));

        // At most 10 clips; startRecord checks this limit through isMaxClipNumsReached.
        mClipManager.setMaxClipCount(10);
        // Only deletions are sent out, as the new clip count; creating a clip triggers nothing
        // here.
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager tpClipManager, TPVideoBean tpVideoBean) {

            }
            @Override
            public void onClipDelete(TPClipManager tpClipManager, TPVideoBean tpVideoBean) {
                updateState("record_state_list_change", mClipManager.getClipCount());
            }
        });

        mVideoDir = TPFileUtils.getDefaultFileDir(this);

        // When the output directory is missing it shows a toast and calls finish.
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(SocialRecordVideoActivityV2.this,getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            finish();
        }

        // Removes temporary files left in the directory, so old clips cannot end up in this
        // session's join.
        TPFileUtils.clearTempFiles(mVideoDir);

        initPissaro();

        // Sent to every sub-container through its bundle; updateGoodsStatus later stores the
        // chosen goods on it.
        tpBusinessExtend = new TPBusinessExtend();
        tpBusinessExtend.wxUrl = OrangeUtil.getGoodsChoiceWeexUrl(OrangeConfig.getInstance());
        tpBusinessExtend.wxPageName = "onion_publish";
    }

    /**
     * Reads photo_max from the launch URI and caps it at 9; when the key is missing, empty or not
     * a number the value stays 1. For example photo_max=12 gives 9 and photo_max=4 gives 4. Active
     * pose mode always forces 1.
     */
    private void initPissaro() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        int maxSelect = 1;
        if (uri != null) {
            String strMaxSelectCount = Uri.decode(uri.getQueryParameter("photo_max"));
            if (strMaxSelectCount != null && !strMaxSelectCount.equals("")) {
                try {
                    maxSelect = Integer.parseInt(strMaxSelectCount);
                } catch (Throwable tr) {
                   tr.toString();
                }
            }
        }
        maxSelect = Math.min(maxSelect, 9);
        if (mTaopaiParams.isPoseActive()) {
            maxSelect = 1;
        }
        ImageConfig.Config(mTaopaiParams, maxSelect);
    }

    protected void initView() {
        LinearLayout mTopFunctionLayout = (LinearLayout)findViewById(R.id.taopai_recorder_video_topfunction_layout);
        // Posted so that it runs after layout. It moves the top bar down by half the cutout, so an
        // 80 px cutout adds 40 px to the top margin.
        mTopFunctionLayout.post(new Runnable() {
            @Override
            public void run() {
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mTopFunctionLayout.getLayoutParams();
                    layoutParams.topMargin += cutOutHeight / 2;
                    mTopFunctionLayout.setLayoutParams(layoutParams);
                }
            }
        });

        cameraPreviewView = (SurfaceView) findViewById(R.id.camera_view);
        cameraPreviewView.setVisibility(View.INVISIBLE);

        //surface view render on composite
        SurfaceOutputExtension surfaceExt = compositor.getExtension(SurfaceOutputExtension.class);
        // The compositor draws its output into the preview surface's holder, which is separate
        // from the camera's input texture.
        surfaceExt.setSurfaceHolder(cameraPreviewView.getHolder());

        mRecordBinding.initProcessBinding();
        mRecordBinding.initAreaLayoutBinding();
        mRecordBinding.initCameraOverlayBinding(mTPCameraInstance, session.getProject());

        // Inset changes are sent as record_state_ratio_change with the view and its four edges in
        // a map. Reaching the record limit stops the current clip.
        mRecordBinding.setBindingCallback(new RecordBinding.BindingCallback() {
            @Override
            public void onInsetChange(View view, int left, int top, int right, int bottom) {
                Map<String, Object> data = new ArrayMap<>();
                data.put("view", view);
                data.put("left", left);
                data.put("top", top);
                data.put("right", right);
                data.put("bottom", bottom);
                updateState("record_state_ratio_change", data);
            }

            @Override
            public void onRecordLimitReached() {
                stopRecord();
            }
        });

        mRecordSettingsBinding = mRecordBinding.getRecordSettingsBinding();
        mRecordProcessBinding = mRecordBinding.getRecordProcessBinding();

        // Draws the recorded time once at start, before any clip exists.
        mRecordBinding.onRecordTimeChanged();

        // The model's lens choice is applied only when a front camera exists; otherwise the client
        // keeps its default camera.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }
    //////////record control////////////////////

    private void updateModel() {
        // Maps mediaType to a mode. Exact "photo" or "video" lock that mode with video or photo
        // permissions. Values that only start with "photo" or "video" use the other model update
        // and always check video permissions. For example "photo_video" gives MODLE_PIC with
        // showRed false; null or anything else gives video.
        if (mTaopaiParams.mediaType == null) {
            updateMode(MODLE_VIDEO, true);
            checkPermissions(MODLE_VIDEO);
        } else if (mTaopaiParams.mediaType.equals("photo")) {
            updateMode(MODLE_PIC, true);
            checkPermissions(MODLE_PIC);
        } else if (mTaopaiParams.mediaType.equals("video")) {
            updateMode(MODLE_VIDEO, true);
            checkPermissions(MODLE_VIDEO);
        } else if (mTaopaiParams.mediaType.startsWith("photo")) {
            updateMode(MODLE_PIC, false);
            checkPermissions(MODLE_VIDEO);
        } else if (mTaopaiParams.mediaType.startsWith("video")) {
            updateMode(MODLE_VIDEO, false);
            checkPermissions(MODLE_VIDEO);
        } else {
            updateMode(MODLE_VIDEO, true);
            checkPermissions(MODLE_VIDEO);
        }

        /** 商品 **/
        if (mTaopaiParams.isOnionBizType()) {
            if (mTaopaiParams.hideItemEntry) {
                mRecordBinding.hide("record_view_goods");
            } else {
                mRecordBinding.show("record_view_goods");
                /** 查询非缺省引导 **/
                RecordGuideItem guideItem = mOnionGuideHelper.getGuideInfo(mTaopaiParams.bizScene, mTaopaiParams.onionFittingScene);
                if (guideItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("wxUrl", guideItem.url);
                    addSubContainer("onion_guide_weex", bundle);
                } else {
                    /** 查询缺省手售任务弹窗 **/
                    updateGoods();
                }
            }
        } else {
            mRecordBinding.hide("record_view_goods");
        }
    }

    /**
     * Records the mode for onOpen and checks the video or picture permission set. When permissions
     * are missing it marks audio and the camera as not granted; it never sets them back to
     * granted, which happens in onRequestPermissionsResult.
     */
    private void checkPermissions(String checkMode) {
        this.checkMode = checkMode;
        boolean battery = false;
        boolean checkHorizontal = checkMode.equals(MODLE_VIDEO);
        if (checkHorizontal) {
            battery =  PermissionUtil.checkTaoPaiVideoPermissions(this);
        } else {
            battery =  PermissionUtil.checkTaoPaiPicPermissions(this);
        }

        if (!battery) {
            modelRecorder.setAudioPermission(false);
            mTPCameraInstance.setPermissionGranted(false);
        }
    }

    /**
     * Compares free space in megabytes with a threshold from remote config, chosen by mode. A
     * value at or below the threshold (for example 200 free with a threshold of 200) shows a
     * warning dialog whose RESULT_OK goes to confirmExit.
     */
    private void checkStorageAvailable(String model) {
        OrangeConfig instance = OrangeConfig.getInstance();
        float avaiableSise = FileUtil.megabytesAvailable(this);
        float checkSise = MODLE_VIDEO.equals(model) ? OrangeUtil.getVideoAvailableSize(instance) : OrangeUtil.getImageAvailableSize(instance);
        if (avaiableSise <= checkSise) {
            new AlertDialogFragment.Builder()
                    .setTitleRes(R.string.taopai_storage_aviable_title)
                    .setMessage(R.string.taopai_storage_aviable_detail)
                    .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                    .setNegativeButton(R.string.taopai_storage_aviable_confim)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_QUIT)
                    .showAllowingStateLoss(getSupportFragmentManager(), null);
        }
    }

    /**
     * Tracker state 1 means photo and 0 means anything else. showRed chooses which model-switch
     * view update runs, and the capture mode is applied again at the end.
     */
    private void updateMode(String state, boolean showRed) {
        mCurrentMode = state;
        SocialRecordTracker.setState(mCurrentMode.equals(MODLE_PIC) ? 1 : 0);
        mRecordBinding.update(false);
        if (showRed) {
            mRecordBinding.updateHideModel(state);
        } else {
            mRecordBinding.updateNoHideModel(state);
        }
        doApplyCaptureMode();
    }

    /**
     * Sources are tried in order. First a JSON array from taopai_select_goods; then a single item
     * built from itemId and item_pic_url; if neither works, the goods picker container is opened,
     * unconditionally or only for the A/B bucket. Nothing happens without a launch URI.
     */
    private void updateGoods() {
        /** 如果隐藏商品了 那么商品选择弹窗和非缺省引导页面就不显示 **/
        if (!mTaopaiParams.hideItemEntry) {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                /** weex选品传值 **/
                String strSelectGoods = Uri.decode(uri.getQueryParameter("taopai_select_goods"));
                if (!TextUtils.isEmpty(strSelectGoods)) {
                    mSelectGoodsItem = JSONObject.parseArray(strSelectGoods, OnionSelectGood.class);
                    updateGoodsStatus();
                } else {

                    /** 原生选品传值框架任务传值 **/
                    String itemId = mTaopaiParams.itemId;
                    if (!TextUtils.isEmpty(itemId)) {
                        String itemIds = mTaopaiParams.itemIds;
                        if (!TextUtils.isEmpty(itemIds)) {
                            /** 验证合法性 **/
                            if (!itemIds.contains(itemId)) {
                                SocialRecordTracker.onItemIdsError(mTaopaiParams);
                            }
                        }
                        String picUrl = Uri.decode(uri.getQueryParameter("item_pic_url"));
                        if (!TextUtils.isEmpty(picUrl)) {

                            OnionSelectGood selectGood = new OnionSelectGood();
                            selectGood.setItemId(itemId);
                            selectGood.setPicUrl(picUrl);
                            mSelectGoodsItem = Collections.singletonList(selectGood);
                            updateGoodsStatus();
                            return;
                        }
                    }

                    /** 弹出选品弹窗 **/
                    if (OnionOrange.isAbTestDisable()) {
                        addSubContainer("goods_weex");
                    } else {
                        if (OnionAbTest.isHitGoodsSelectAbTest("a", "a")) {
                            addSubContainer("goods_weex");
                        }
                    }
                }
            }
        }
    }

    private void updateGoodsStatus() {
        // Goods are applied only when the first item has a non-empty picture URL. The list is then
        // shared with sub-containers through tpBusinessExtend, and the view shows the first
        // picture and the item count.
        if (mSelectGoodsItem != null && mSelectGoodsItem.size() > 0 && mSelectGoodsItem.get(0).getPicUrl() != null && !TextUtils.isEmpty(mSelectGoodsItem.get(0).getPicUrl())) {
            tpBusinessExtend.selectGoodsItem = mSelectGoodsItem;
            mRecordBinding.updateGoods(mSelectGoodsItem.get(0).getPicUrl(), mSelectGoodsItem.size());
        }
    }

    /**
     * Null is ignored. Otherwise the filter is written into the project and the composition is
     * told its content changed, so the preview updates; any exception is only printed.
     */
    private void updateFilterInternal(FilterRes1 model){
        if (model != null) {
            try {
                Project export=session.getProject();
                ProjectCompat.setRecorderFilter(export,model);
                compositor.getComposition().notifyContentChanged(export, 1);
            } catch (Exception e) {
               ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns true only when the remote flag parses as true, a level string is present, and the
     * device level is non-zero and at or below that level. For example, with a level of 2, device
     * levels 1 and 2 pass while 0 and 3 do not. Any exception yields false.
     */
    private boolean checkIfUseHDSticker() {
        boolean ret = false;
        try {
            String strEnableHDSticker = OrangeUtil.getEnableHDStickerStr();
            String strDeviceLevel = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(strEnableHDSticker) //
                    && Boolean.parseBoolean(strEnableHDSticker) //
                    && !TextUtils.isEmpty(strDeviceLevel)) {

                AliHAHardware hardware = AliHAHardware.getInstance();

                final AliHAHardware.MemoryInfo memoryInfo = hardware.getMemoryInfo();
                int enableDeviceLevel = Integer.parseInt(strDeviceLevel);
                if (memoryInfo.deviceLevel <= enableDeviceLevel && memoryInfo.deviceLevel != 0) {
                    ret = true;
                }
            }
        } catch (Throwable tr) {

        }
        return ret;
    }

    /**
     * Null clears the sticker and the stored sticker ids. Otherwise the zip is parsed in the
     * background and the sticker is applied only when a directory comes back, with errors ignored.
     * mPasterId is set at once, before parsing finishes.
     */
    public void onPasterItemUpdate(AssetDescriptor pasterInfo) {
        if (pasterInfo == null) {
            if (modelRecorder != null) {
                modelRecorder.setStickerRes(null, null, null);
            }
            UgcExtraUtils.clearStickerIds(mTaopaiParams);
        } else {
            JsonParse.parseStickerAsync(pasterInfo.zipPath,checkIfUseHDSticker())
                    .subscribe(( dir,  err)->{
                        if(dir!=null) {
                            if (modelRecorder != null) {
                                modelRecorder.setStickerRes(dir, pasterInfo.tid, pasterInfo.name);
                            }
                        }
                    });

            mPasterId = pasterInfo.tid;

            if (!TextUtils.isEmpty(pasterInfo.tid)) {
                UgcExtraUtils.addStickerId(mTaopaiParams,mPasterId);
            }
        }
    }

    @Override
    public void tochangeQna() {
    }


    /**
     * Template clips carry no audio, so audio is turned off and the template's segments become the
     * clip list. The merged video path, position and music offset go into the bundle for the
     * preview page.
     */
    private void openSegmentPreviewActivity(TemplateSegment templateSegment, int position, long musicseekto) {
        Project project = session.getProject();
        //模版无音频
        ProjectCompat.setNeedAudio(project, false);
        ProjectCompat.setClipList(project, templateSegment.segments);

        Bundle bundle = new Bundle();


        bundle.putLong("MUSIC_SEEK_TO", musicseekto);
        bundle.putString("VIDEO_PATH",templateSegment.videoMergePath);
        bundle.putInt("VIDEO_POSITION",position);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        session.fillSessionData(bundle);

        TPControllerManager.getInstance(this).nextTo("http://h5.m.taobao.com/taopai/social_live_preview.html", bundle,REQUEST_CODE_SEGMENT_PREVIEW);
    }

    /**
     * Model settings and the current clips are copied into the project before the preview opens,
     * and the delete button is hidden there.
     */
    private void startPreviewActivity() {
        Project project = session.getProject();

        modelRecorder.commitToProject(project);
        ProjectCompat.setClipList(project, mClipManager.getClipList());

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);

        bundle.putBoolean("HIDE_DELETE_BUTTON", true);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);

        Activity context = SocialRecordVideoActivityV2.this;
        TPControllerManager.getInstance(context).nextTo("http://h5.m.taobao.com/taopai/live_preview.html", bundle, REQUEST_PREVIEW);
    }

    /**
     * In photo mode it opens the image gallery with the picker parameters; in any other mode it
     * opens the video selection page. Both use a slide-up transition.
     */
    private void startLocalUploadActivity() {
        SocialRecordTracker.exportLocalVideo(mTaopaiParams);
        if (mCurrentMode == MODLE_PIC) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param",mTaopaiParams);
            TPControllerManager.getInstance(SocialRecordVideoActivityV2.this).nextTo("http://h5.m.taobao.com/taopai/image_gallery.html",bundle);
            overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_fade_out);

        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerManager.getInstance(SocialRecordVideoActivityV2.this).nextTo("http://h5.m.taobao.com/taopai/select.html", bundle);
            overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_fade_out);
        }
    }

    /**
     * Deletion and quit results have their own cases. In the default path, RESULT_OK for request
     * 2001 with data adds the chosen goods as JSON, returns the data to the caller and finishes.
     * Other results go to super and the binding, and a successful segment preview also goes to the
     * custom modules.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (RESULT_OK == resultCode) {
                    // 点击了确定或删除, 拍照页中最后一个分段应该被删除
                    deleteLastClip();
                    SocialRecordTracker.deleteLastClip(mTaopaiParams);
                }
                break;

            case REQUEST_QUIT:
                if (RESULT_OK == resultCode) {
                    confirmExit();
                }
                break;
            default:
                if (resultCode == RESULT_OK && requestCode == 2001 && data != null) {
                    if (mSelectGoodsItem != null && mSelectGoodsItem.size() > 0) {
                        data.putExtra("taopai_select_goods", JSON.toJSONString(mSelectGoodsItem));
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                super.onActivityResult(requestCode, resultCode, data);
                //业务化拦截
                mRecordBinding.onBussinessActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_CODE_SEGMENT_PREVIEW:
                            // 告知自定义拦截器
                            mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Called from onOpen, so the capture callback is set again each time the camera opens. The
     * cache key adds the time and the hash code numerically before making the string, so time 1000
     * plus hash 5 gives "1005". The bitmap is stored, recycled and set as the project background,
     * and then the photo edit page opens.
     */
    private void initMediaRecorder() {
        BitmapOutputExtension extension = compositor.getExtension(BitmapOutputExtension.class);
        extension.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                String key = String.valueOf(System.currentTimeMillis() + hashCode());
                String imagePath = DiskLruCacheHelper.syncStoreBitmap(SocialRecordVideoActivityV2.this.getBaseContext(), bitmap, key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                Project project = session.getProject();
                ProjectCompat.setBackgroundImage(project, imagePath);
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_record_page", true);
                bundle.putString("IMAGE_PATH", imagePath);
                bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
                session.fillSessionData(bundle);
                String photoEditUrl = "http://h5.m.taobao.com/taopai/pose-photo-edit.html";
                // Outside the fitting room scene the general image editor is used instead, and the
                // chosen goods go with it as JSON.
                if (!mTaopaiParams.isOnionFittingRoomBizScene()) {
                    photoEditUrl = "http://h5.m.taobao.com/taopai/imageedit.html";
                    bundle.putString("taopai_select_goods", JSON.toJSONString(mSelectGoodsItem));
                }
                TPControllerManager.getInstance(SocialRecordVideoActivityV2.this).nextTo(photoEditUrl, bundle);
            }
        });
    }

    private void recorderComplete() {
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }

    /**
     * In photo mode it sets the bitmap output to the recorder's output size, the preview's input
     * size and the output transform, then asks for one frame. The result arrives in the callback
     * set in initMediaRecorder. In video mode it starts or pauses a clip and hides the mode
     * switcher.
     */
    public void toggleRecorder() {
        if (mCurrentMode == MODLE_PIC) {
            BitmapOutputExtension bitmapOutputExt = compositor.getExtension(BitmapOutputExtension.class);

            int rotateWidth = modelRecorder.getVideoOutputWidth();
            int rotateHeight = modelRecorder.getVideoOutputHeight();
            int fitScreenWidth = modelRecorder.getPreviewDisplayWidth();
            int fitScreenHeight = modelRecorder.getPreviewDisplayHeight();
            bitmapOutputExt.setDesiredVideoSize(rotateWidth,rotateHeight);
            bitmapOutputExt.setVideoInputSize(fitScreenWidth,fitScreenHeight);
            bitmapOutputExt.setVideoTransform(modelRecorder.getVideoOutputTransform());
            String dummySource = "photo_capture";
            bitmapOutputExt.capture(dummySource);
            SocialRecordTracker.takePic(mTaopaiParams);
        } else {
            toggleRecord();
            mRecordBinding.hide("record_view_model");
        }
    }

    /**
     * While recording, a clip still shorter than the minimum is not stopped; a toast shows the
     * limit in seconds, so 3000 ms reads as 3.0.
     */
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder != null) {
                startRecord();
            }
        } else {
            if(mClipManager != null && mClipManager.isLastClipMinTime()) {
                float time = mClipManager.getMinClipRecordTime() / 1000.0f;
                ToastUtil.toastShow(SocialRecordVideoActivityV2.this, R.string.taopai_recorder_video_time_limit, time);
            } else {
                stopRecord();
            }
        }
    }

    /**
     * 发起合成任务
     */
    private void freedomRecordComplete() {
        // The progress dialog stays up across all retries and is closed by the join result or by
        // an early return.
        showProgress();
        tryFreedomRecordComplete();
    }

    /**
     * Checks again every 200 ms until the recorder model is idle, then starts the join. Each retry
     * posts a new message, and onDestroy removes any pending one.
     */
    private void tryFreedomRecordComplete() {
        if (!(modelRecorder.isRecorderBusy())) {
            onFreedomRecordComplete();
        } else {
            Message message = new Message();
            message.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(message,200);
        }
    }

    /**
     * A clip is valid when its path is non-empty and the file is readable, or when the rename in
     * the video directory succeeds.
     */
    private boolean verifyVideoFileValid(String videoFile) {
        if(!TextUtils.isEmpty(videoFile) && (TPVideoUtil.videoIsReadable(videoFile) || TPVideoUtil.renameVideoFile(mVideoDir,videoFile))) {
            return true;
        }
        return false;
    }

    /**
     * Sub-containers and custom modules get the join task first and may add their own segments.
     * When none were added, the clip manager's clips are checked and appended; otherwise their
     * segments are used as they are. The project's video track list is cleared before the join
     * runs.
     */
    private void onFreedomRecordComplete() {
        String output = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");

        Project project = session.getProject();

        SequenceBuilder job = MediaTasks.newJoinTask(output);

        /** 各种任务的传递 **/
        for (TPFragmentInfo tpFragmentInfo : recordFragmentList) {
            switch (tpFragmentInfo.getCurrentType()) {
                case TYPE_FRAGMET:
                    tpFragmentInfo.getRecordBaseFragment().setJoiner(job);
                    break;
                case TYPE_GROUP:
                    tpFragmentInfo.getRecordBaseFragmentGroup().setJoiner(job);
                    break;
                default:
                    break;
            }
        }

        mCustomModuleManager.recordComplete(job);

        MediaSegment[] segments = job.getSegments();
        if (0==segments.length) {
            // Gives up without joining when there are no clips or a join is already running.
            if (mClipManager != null && mClipManager.isEmpty() || null == mClipManager.getClipList() || 0 == mClipManager.getClipList().size() || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("","4","recordComplete but video info error");
                dismissProgress();
                return;
            }
            // minDuration is in seconds; with 3, a total of 2500 ms shows the minimum-duration
            // toast.
            if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(SocialRecordVideoActivityV2.this,R.string.taopai_social_recorder_min_duration,mTaopaiParams.minDuration);
                
                dismissProgress();
                return;
            }
            /** 构造合成任务 **/
            for (TPVideoBean tpVideoBean : mClipManager.getClipList()) {
                if (verifyVideoFileValid(tpVideoBean.videoFile)) {
                    // Clips are appended in recording order, with durations in microseconds. A
                    // single invalid file stops the whole join and resets the merge flag.
                    job.append(tpVideoBean.videoFile, tpVideoBean.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("","5","record cliplist has empty file");
                    ToastUtil.toastShow(SocialRecordVideoActivityV2.this,getResources().getString(R.string.taopai_recorder_videofile_fail));
                    
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        }else{
            mMergeVideoing = true;
        }
        ProjectCompat.clearVideoTrackList(project);

        /** 发起合成任务 **/
        if (mMergeVideoing) {
            // On success the merge flag and progress are reset, and the output path and a cloned
            // clip list are sent out. The edit page opens only if the interceptor engine allows
            // it.
            job.toSingle().subscribe(
                    (outputPath) -> {
                        mMergeVideoing = false;

                        dismissProgress();

                        Map<String, Object> data = new ArrayMap<>();
                        data.put("path", outputPath);
                        data.put("clip", mClipManager.getCloneClipList());

                        updateState("record_state_video_complate", data);

                        if(CIntercepterEngine.instance().checkVideoComplate()) {

                            int index = 0;
                            // Rebuilds the project's clip list from the joined segments, starting
                            // at index 0; each duration is outPoint minus inPoint.
                            for (MediaSegment segment : job.getSegments()) {
                                long duration = segment.outPoint - segment.inPoint;
                                ProjectCompat.addClip(project, index++, segment.path, duration);
                            }

                            onMediaJoinComplete(outputPath);
                        }
                    },
                    this::onMediaJoinError
            );
        }
    }

    /**
     * The joined path is not used here; the edit page reads the clips from the project.
     */
    private void onMediaJoinComplete(String path) {
        openEditActivity();
    }

    /**
     * Resetting the merge flag lets a later completion attempt start a new join.
     */
    private void onMediaJoinError(Throwable err) {
        SocialRecordTracker.TRACKER.onMediaJoinError(err);

        dismissProgress();

        mMergeVideoing = false;
    }

    /**
     * Bundles from the sub-containers are merged in list order, so a later container overwrites a
     * key an earlier one also set. The router's next step is tried first; the fixed post-recording
     * URL is used when the downgrade flag is set or next returns false.
     */
    protected void openEditActivity() {

        Log.e("TPRecordVideoActivity","openEditActivity");
        Project project = session.getProject();

        modelRecorder.commitToProject(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        /** add custom template bundle **/
        for (TPFragmentInfo tpFragmentInfo : recordFragmentList) {
            Bundle bundleExtra = null;
            switch (tpFragmentInfo.getCurrentType()) {
                case TYPE_FRAGMET:
                    bundleExtra = tpFragmentInfo.getRecordBaseFragment().getExtraBundle();
                    break;
                case TYPE_GROUP:
                    bundleExtra = tpFragmentInfo.getRecordBaseFragmentGroup().getExtraBundle();
                    break;
                default:break;
            }

            if (bundleExtra != null) {
                bundle.putAll(bundleExtra);
            }
        }

        //add paster_id & speed_level to bundle
        bundle.putString("PASTER_ID",mPasterId);
        bundle.putInt("SPEED_LEVEL",modelRecorder.getVideoSpeedLevel());
        bundle.putSerializable("taopai_enter_param",mTaopaiParams);

        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean success = downgrade ? false : TPControllerManager.getInstance(this).next(bundle);

        if (!success || downgrade) {
            TPControllerManager.getInstance(this).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle);
        }
    }

    /**
     * Runs only when the model allows a start. If the duration, jump-time or clip-count limit has
     * been reached, it shows the matching toasts and finishes the recording instead of starting a
     * clip.
     */
    public void startRecord() {
        if (modelRecorder.beforeStartRecord()) {

            if (mTPMediaRecorder == null) {
                Log.e(TAG,"media recorder not initialized");
            }

            SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);

            if(mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
                if(mClipManager.isReachJumpTime()) {
                    float time = mClipManager.getMinClipRecordTime() / 1000.0f;
                    ToastUtil.toastShow(SocialRecordVideoActivityV2.this, R.string.taopai_recorder_video_remain_time_limit, time);
                }
                if(mClipManager.isMaxClipNumsReached()) {
                    ToastUtil.toastShow(SocialRecordVideoActivityV2.this, getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
                }
                freedomRecordComplete();
            } else {
                if (!modelRecorder.startRecording()) {
                    Log.e(TAG, "failed to start recording");
                } else {
                    // Music starts at the total recorded time, so after 4200 ms of clips the track
                    // goes on from 4200 ms.
                    int duration = mClipManager.getDuration(); // 获取录制总时长
                    mMusicManager.setInPointMillis(duration); // 存储开始音频进度
                    mMusicManager.recordStart();

                    updateState("record_state_cap_start", null);
                }
            }
        }
    }

    /**
     * Does nothing unless recording. The short-clip check is read before onRecordPaused, and a
     * short clip is deleted unless the maximum duration is reached. The tracker logs only clips
     * that are kept. onPause and confirmExit also call this.
     */
    public void stopRecord() {
        if (modelRecorder.isRecording()) {
            mIsLastClipMinTime = mClipManager.isLastClipMinTime();
            mClipManager.onRecordPaused();
            if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
                deleteLastClip();
            }
            modelRecorder.stopRecording();

            updateState("record_state_cap_pause",null);

            if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
                SocialRecordTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
            }

            if (mMusicManager != null) {
                mMusicManager.recordStop();
            }

            updateState("record_state_list_change",  mClipManager.getClipCount());
        }
    }


    /**
     * Removes the newest clip and updates the time display; the clip manager listener sends out
     * the new count.
     */
    private void deleteLastClip() {
        mClipManager.removeLastClip();

        mRecordBinding.onRecordTimeChanged();
    }

    ////////// camera controller callback ////////////////
    @Override
    public void onOpen(CameraClient camera) {
        // The capture callback is set and storage is checked every time the camera opens, using
        // the mode saved by checkPermissions.
        initMediaRecorder();
        checkStorageAvailable(checkMode);
    }

    @Override
    public void onStop(CameraClient camera) {

    }

    /**
     * Sets the preview surface to the display size, shows it, and gives the compositor the buffer
     * size, rotation, mirroring and display matrix. The recorder model and viewfinder then get the
     * new size.
     */
    @Override
    public void onConfigure(CameraClient camera) {
        int frameWidth=camera.getPreviewBufferWidth();
        int frameHeight=camera.getPreviewBufferHeight();
        int rotation=camera.getPreviewDisplayRotation();
        int previewWidth=camera.getPreviewDisplayWidth();
        int previewHeight=camera.getPreviewDisplayHeight();

        SurfaceHolder holder = cameraPreviewView.getHolder();
        holder.setFixedSize(previewWidth,previewHeight);

        cameraPreviewView.setVisibility(View.VISIBLE);

        //闪光灯的可用性
        mRecordSettingsBinding.setFlashlightEnabled();


        boolean yFlip=camera.isPreviewDataMirrored();
        float[] matrix=camera.getPreviewDisplayMatrix();
        compositor.setVideoTransform(frameWidth,frameHeight,rotation,yFlip,matrix);
        modelRecorder.setInputVideo(previewWidth, previewHeight);
        mRecordBinding.onVideoSizeChanged(mRatioPadding);
        mRecordProcessBinding.onCameraConfigure();
    }

    @Override
    public void onPreviewStart(CameraClient camera) {
        // Each time the preview starts, the binding resets focus to the center of the frame.
        mRecordBinding.focusInCenter();
    }

    /**
     * Sends a local broadcast. The error type is the permission type when the message mentions
     * "permission", otherwise unknown.
     */
    @Override
    public void onError(CameraClient camera, int reason, Exception err) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String errorMsg = err.getMessage();
        int openCameraErrorType_inner = (!TextUtils.isEmpty(errorMsg)
                && errorMsg.contains("permission")) ? TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE
                : TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, openCameraErrorType_inner);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Local broadcast action sent by onError.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    /**
     * Intent extra key that carries one of the two error type constants below.
     */
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    /**
     * 未知错误
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    /**
     * 禁用权限
     */
    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;

    ////////////////// Android lifecycle ///////////////////
    @Override
    protected void onResume() {
        // Resumes the compositor, starts the camera and then resumes the model, only when the base
        // class marks the screen as supported. An exception on the way shows the camera permission
        // toast and closes the page.
        super.onResume();

        try {
            Log.e("TPRecordVideoActivity","onResume");
            if(supported){
                if (compositor != null) {
                    compositor.onResume();
                }

                if (mTPCameraInstance != null) {
                    mTPCameraInstance.start();
                }

                modelRecorder.onResume();
                SocialRecordTracker.TRACKER.onActivityResume(SocialRecordVideoActivityV2.this, mTaopaiParams);

                if (null != screenOrientationListener && screenOrientationListener.canDetectOrientation()) {
                    screenOrientationListener.enable();
                }
            }

        } catch (Exception exception) {
            ToastUtil.toastShow(SocialRecordVideoActivityV2.this,  R.string.taopai_recorder_camera_permission_deny);
            finishPage();
        }
    }

    /**
     * The orientation listener is turned off first. Recording is stopped before the camera and
     * model pause, so an open clip goes through the same short-clip check as a manual pause.
     */
    @Override
    protected void onPause() {
        if (null != screenOrientationListener) {
            screenOrientationListener.disable();
        }
        super.onPause();
        if(supported){
            if (mRecordSettingsBinding != null) {
                mRecordSettingsBinding.onPause();
            }

            stopRecord();

            if (mTPCameraInstance != null) {
                mTPCameraInstance.stop();
            }

            modelRecorder.onPause();

            if (compositor != null) {
                compositor.onPause();
            }

            SocialRecordTracker.TRACKER.onActivityPause(SocialRecordVideoActivityV2.this);
        }
    }

    /**
     * Wraps the base context so requests for the audio service return the application context's
     * manager; every other service comes from the activity context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                return Context.AUDIO_SERVICE.equals(name) ? getApplicationContext().getSystemService(name)
                        : super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The customizer, binding, vision extension, model, recorder and music player are released
     * here. The handler's messages are removed so no completion retry runs after destruction.
     */
    @Override
    protected void onDestroy() {

        if (mMediaCaptureToolCustomizer != null) {
            mMediaCaptureToolCustomizer.destroy();
            mMediaCaptureToolCustomizer = null;
        }

        if (mRecordBinding != null) {
            mRecordBinding.onDestroy();
        }

        if (visionExtension != null) {
            visionExtension.close();
            visionExtension = null;
        }

        if (modelRecorder != null) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }


        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        UIPoster.destory();

        if (mMusicManager != null) {
            mMusicManager.release();
        }

        super.onDestroy();
    }

    /**
     * Shows a toast and reports the format and the error when the audio device cannot be
     * configured.
     */
    private void onConfigureFailed(AudioCaptureDevice audioCaptureDevice, MediaFormat mediaFormat, Throwable err) {
        ToastUtil.toastShow(SocialRecordVideoActivityV2.this,R.string.taopai_recorder_audio_fail);
        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(mediaFormat, err);
    }


    /**
     * The model re-reads its permissions and PermissionUtil handles the result. The camera client
     * is then marked as granted no matter what grantResults contains.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(this);
        }

        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPermissionGranted(true);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    ///////////////////////


    private void confirmExit() {
        // Ends any open clip before the temporary clip and merge files are deleted, then finishes.
        stopRecord();
        /** 清除 录制时自动合并的 视频文件 **/
        TPFileUtils.clearTempFiles(mVideoDir);
        finish();
    }

    /**
     * The message depends on business type and mode. The dialog uses REQUEST_QUIT, so confirming
     * it reaches confirmExit.
     */
    protected void processBack() {
        int messageRes;

        if (mTaopaiParams.isOnionBizType()) {
            messageRes = R.string.taopai_social_record_quit_message;
        } else {
            messageRes = MODLE_PIC.equals(mCurrentMode) ? R.string.taopai_recorder_dlg_record_quit_image_message : R.string.taopai_recorder_dlg_record_quit_message;
        }

        new AlertDialogFragment.Builder()
                .setMessage(messageRes)
                .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
                .setNegativeButton(R.string.taopai_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_QUIT)
                .showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the quit dialog only when the screen is supported; otherwise the default key
        // handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && supported) {
            processBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void downLoadMp3File() {
        // A null job means there is no music to load. Otherwise a loading dialog is shown and
        // closed on success or error alike.
        Single<File> job = modelRecorder.loadMusic();
        if (job != null) {
            showProgress(R.string.taopai_recorder_loading_music);
            job.subscribe(
                    (file, err) -> {
                        dismissProgress();
                    }
            );
        }
    }

    // react to recorder model property changes
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Each handled property id refreshes one thing: the recorded time, the aspect ratio
            // (tracked and laid out again), the flashlight state, or the filter display. Other ids
            // are ignored.
            switch (propertyId) {
                case 16:
                    mRecordBinding.onRecordTimeChanged();
                    break;
                case 18:
                    int ratio = modelRecorder.getVideoAspectRatioMode();
                    SocialRecordTracker.switchRatio(ratio, mTaopaiParams);
                    mRecordBinding.onVideoSizeChanged(mRatioPadding);
                    break;
                case 23:
                    if (mTPCameraInstance != null) {
                        boolean flashlight = modelRecorder.isFlashLightEnable();
                        mTPCameraInstance.setFlashlight(flashlight);
                    }
                    break;
                case 24:
                    FilterTrack track = modelRecorder.getActiveFilter();
                    mRecordBinding.setFilterShow(track);
                    break;
            }
        }
    };

    /**
     * Central handler for string-keyed actions from the binding, custom tools and sub-containers.
     * data is cast to whatever type each action expects, so a caller sending the wrong type gets a
     * ClassCastException.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String state, Object  data) {
            switch (state) {
                case "record_action_bindview" :
                    mRecordBinding.bind(data);
                    break;
                case "record_action_showview" :
                    // The whole-scene key is ignored for show and hide; only single view keys are
                    // passed on.
                    if (!data.equals("record_sence_all")) {
                        mRecordBinding.show((String)data);
                    }
                    break;
                case "record_action_hideview" :
                    if (!data.equals("record_sence_all")) {
                        mRecordBinding.hide((String)data);
                    }
                    break;
                case "record_aciton_showCustomModule" :
                    mCustomModuleManager.showModule((String) data);
                    break;
                case "record_aciton_closeCustomModule" :
                    mCustomModuleManager.closeModule((String) data);
                    break;
                case "record_action_addcontainer" :
                    // A container whose description is already in the list is not added again.
                    boolean isExist = false;
                    for (TPFragmentInfo tpFragmentInfo : recordFragmentList) {
                        if (NormalUtil.safeEqualsTo(tpFragmentInfo.getDesc(),(String)data)){
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        addSubContainer((String)data);
                    }
                    break;
                case "record_action_removecontainer" :
                    removeContainer((String) data);
                    break;
                case "record_action_finishvccurrent" :
                    finish();
                    break;
                case "record_action_finishvcalert" :
                    processBack();
                    break;
                case "record_action_changefilter":
                    // Null is turned into an explicit no-filter entry, because
                    // updateFilterInternal ignores null and would leave the old filter in place.
                    if (data == null) {
                        FilterRes1 noFilter = new FilterRes1();
                        noFilter.id=0;
                        noFilter.status = 1;
                        noFilter.name = "无滤镜";
                        updateFilterInternal(noFilter);
                    } else {
                        updateFilterInternal((FilterRes1) data);
                    }
                    break;

                case "record_action_changepaster":
                    if (data == null) {
                        onPasterItemUpdate(null);
                    } else {
                        onPasterItemUpdate((AssetDescriptor) data);
                    }
                    break;
                case "record_action_changemusic":
                    Project export=session.getProject();
                    // Null removes the project's audio track; otherwise the given track is set as
                    // the project audio.
                    if (data == null) {
                        ProjectCompat.clearAudioTrack(export);
                    } else {
                        AudioTrack audioDesc = (AudioTrack)data;
                        ProjectCompat.setAudioType(audioDesc,0);
                        ProjectCompat.setAudioTrack(export,audioDesc);
                    }

                    /** 执行一次replay 保证重新拿到audiotrack **/
                    modelRecorder.replay();
                    break;

                case "record_action_music_preview":
                    if (data != null) {
                        modelRecorder.setMusicPlayingInPreview((boolean) data);
                    }
                    break;

                case "record_action_changemaxtime" :
                    // data is the new maximum in milliseconds as an int; commit applies it before
                    // the time display is redrawn.
                    modelRecorder.setMaxDurationMillis((int) data);
                    modelRecorder.commit();
                    mRecordBinding.onRecordTimeChanged();
                    break;

                case "record_action_resetting":
                    mRecordBinding.reset();
                    break;

                case "record_action_changetimer"://改变定时器
                case "record_action_changeratio"://切换画幅比例
                case "record_action_changespeed"://切换倍数
                case "record_action_changeflash"://闪光灯开启
                case "record_action_changeratiosupport": //切换是否支持画幅
                case "record_action_changecamera"://切换摄像头
                // These setting changes go straight to the binding, unchanged.
                mRecordBinding.updateSetting(state,data);
                    break;

                case "record_action_highlight" :
                    // Marks every container with a matching description; updateState then delivers
                    // only to the first highlighted one in the list.
                    for (TPFragmentInfo tpFragmentInfo : recordFragmentList) {
                        if (NormalUtil.safeEqualsTo(tpFragmentInfo.getDesc(),(String)data)) {
                            tpFragmentInfo.setHighlight(true);
                        }
                    }
                    break;

                case "record_action_changemode" :
                    String modeName = (String) data;
                    // Photo mode always switches, video only when the recorder reports ready, and
                    // template uses the full binding update. Each switch announces the new mode
                    // and applies the capture mode again; unknown names do nothing.
                    switch (modeName) {
                        case "record_mode_pic" :
                            mCurrentMode = MODLE_PIC;
                            SocialRecordTracker.setState(1);
                            mRecordBinding.updateNoHideModel(MODLE_PIC);
                            mRecordBinding.update(false);
                            updateState("record_action_changemode", mCurrentMode);
                            doApplyCaptureMode();
                            break;
                        case "record_mode_video" :
                            if (modelRecorder.isRecorderReady()) {
                                mCurrentMode = MODLE_VIDEO;
                                SocialRecordTracker.setState(0);
                                mRecordBinding.updateNoHideModel(MODLE_VIDEO);
                                mRecordBinding.update(false);
                                updateState("record_action_changemode", mCurrentMode);
                                doApplyCaptureMode();
                            }
                            break;
                        case "record_mode_template":
                            mCurrentMode = "record_mode_template";
                            SocialRecordTracker.setState(0);
                            mRecordBinding.update(true);
                            updateState("record_action_changemode", mCurrentMode);
                            doApplyCaptureMode();
                            break;
                    }
                    break;

                case "record_action_cap_start"://开始录像
                    // Goes straight to toggleRecorder when already recording (so it pauses), when
                    // the self-timer is off, when the maximum is reached (which leads to
                    // completion) or in photo mode. Otherwise it starts the self-timer.
                    if (modelRecorder.isRecording() || !modelRecorder.isSelfTimeOpen() || mClipManager.isMaxDurationReached() || mCurrentMode == MODLE_PIC) {
                        toggleRecorder();//直接开始录像
                    } else {
                        //标记为：延时拍摄
                        mRecordSettingsBinding.startSelfTimer();
                    }
                    break;

                case "record_action_cap_pause"://暂停录像
                    toggleRecorder();
                    break;

                case "record_action_cap_confim_start": //记录确认开始录像
                    toggleRecorder();
                    break;

                case "record_action_cap_complate"://录像完成
                    recorderComplete();
                    break;

                case "record_action_callactivity" ://跳转相应的处理页面
                    // The "class" entry picks the page to open. A template preview also needs
                    // Segment, an Integer position and a Long musicseekto, because of the unboxing
                    // casts.
                    Map<String,Object> dataMap = (Map<String,Object>) data;

                    if (dataMap.get("class").equals("activity_upload")) {
                        startLocalUploadActivity();
                    } else if (dataMap.get("class").equals("activity_preview")) {
                        startPreviewActivity();
                    } else if (dataMap.get("class").equals("activity_template_preview")) {
                        TemplateSegment template = (TemplateSegment) dataMap.get("Segment");
                        int position = (int)dataMap.get("position");
                        long seekTo = (long)dataMap.get("musicseekto");
                        openSegmentPreviewActivity(template,position,seekTo);
                    }
                    break;

                case "record_action_deleteallclip":
                    // Clears every clip and sends out the new count, which is 0.
                    mClipManager.clear();
                    updateState("record_state_list_change", mClipManager.getClipCount());
                    break;

                case "record_action_deletelastclip":
                    /**直接删除最后一个**/
                    if (mClipManager.getClipCount() > 0) {
                        deleteLastClip();
                    }
                    break;

                case "record_action_music_seekto":
                    // A non-zero offset is added to the recorded time, so an offset of 500 with
                    // 4000 ms recorded starts the music at 4500; 0 is ignored.
                    if ((((int) data)) != 0) {
                        mMusicManager.setInPointMillis((((int) data) + mClipManager.getDuration()));
                        mMusicManager.recordStart();
                    }
                    break;

                case "record_action_recordcomplate":
                    mRecordProcessBinding.onRecordLimitReached();
                    break;

                case "record_action_recordcontinue":
                    mRecordProcessBinding.onClipListChanged();
                    break;

                case "record_action_update_goodsinfo":
                    // Replaces the goods list; updateGoodsStatus applies it only if the first item
                    // has a picture URL.
                    mSelectGoodsItem = (List<OnionSelectGood>)data;
                    updateGoodsStatus();
                    break;
                case "record_action_select_goods":
                    updateGoods();
                    break;
                case "record_action_update_state": /** 带参数 的状态更新**/
                    // Lets callers send any state through updateState, as a map with the keys
                    // "state" and "data".
                    Map<String, Object> objectMap = (Map<String, Object>)data;
                    String key = (String) objectMap.get("state");
                    updateState(key, objectMap.get("data"));
                    break;
            }
        }
    };

    /**
     * Chosen goods from the launch URI, a single item, or an action. They are sent as JSON with
     * the photo edit page and with the 2001 result.
     */
    List<OnionSelectGood> mSelectGoodsItem;

    private OnionGuideHelper mOnionGuideHelper;

    /**
     * Packs the entry parameters and the shared business extension into the bundle each container
     * receives.
     */
    private void addSubContainer(String desc) {
        Intent intent = new Intent();
        intent.putExtra("record_fragment_param", mTaopaiParams);
        intent.putExtra("record_fragment_extend", tpBusinessExtend);
        addSubContainer(desc, intent.getExtras());
    }

    /**
     * Placement depends on the info type. A fragment goes into the hub container when getPos()
     * returns 101 and into the content root otherwise. A group puts its inner part in the hub and
     * its outer part in the content root. A dialog is shown. Every type is then added to the list.
     */
    private void addSubContainer(String desc, Bundle bundle) {
        TPFragmentInfo tpFragmentInfo = new TPFragmentInfo(desc);
        tpFragmentInfo.setNecessaryInfo(bundle, recordActionCallback);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (tpFragmentInfo.getCurrentType()) {
            case TYPE_FRAGMET:
                fragmentTransaction.setCustomAnimations(R.anim.taopai_fragment_in_bottom, 0);
                if (tpFragmentInfo.getPos() == 101) {
                    fragmentTransaction.add(R.id.taopai_before_hub_container, tpFragmentInfo.getRecordBaseFragment());
                } else {
                    fragmentTransaction.add(android.R.id.content, tpFragmentInfo.getRecordBaseFragment());
                }
                fragmentTransaction.commit();
                break;
            case TYPE_GROUP:
                fragmentTransaction.setCustomAnimations(R.anim.taopai_fragment_in_bottom, 0);
                fragmentTransaction.add(R.id.taopai_before_hub_container, tpFragmentInfo.getRecordBaseFragmentGroup().getInSideFragment());
                fragmentTransaction.add(android.R.id.content, tpFragmentInfo.getRecordBaseFragmentGroup().getOutSideFragment());
                fragmentTransaction.commit();
                break;
            case TYPE_DIALOG:
                FragmentManager manager = getSupportFragmentManager();
                tpFragmentInfo.getRecordBaseDialogFragment().showDialog(manager, "dialog");
            default:
                break;
        }

        recordFragmentList.add(tpFragmentInfo);
    }

    /**
     * Finishes and removes every entry whose description matches. It uses the iterator's remove so
     * the list can change while it is being walked.
     */
    private void removeContainer(String data) {
        Iterator<TPFragmentInfo> it = recordFragmentList.iterator();
        while(it.hasNext()) {
            TPFragmentInfo item = it.next();
            if(NormalUtil.safeEqualsTo(data,item.getDesc())) {
                item.finish();
                it.remove();
            }
        }
    }

    //绑定View通知
    private void updateState(String state, Object data)  {
        boolean hasHigh = false;
        mRecordBinding.updateState(state,data);
        for (TPFragmentInfo frameinfo : recordFragmentList) {
            if (frameinfo.isHighlight()) {
                frameinfo.updateState(state,data);
                hasHigh = true;
                break;
            }
        }
        if (!hasHigh) {
            for (TPFragmentInfo frameinfo : recordFragmentList) {
                frameinfo.updateState(state,data);
            }
        }

        /** 自定义拦截通知 **/
        mCustomModuleManager.updateState(state, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends the new display rotation to the same listeners that received it at startup.
        updateState("record_state_orientation_changed", getWindowManager().getDefaultDisplay().getRotation());
    }

    /**
     * The recording hint is on for every mode except photo, template included. The session usage
     * is image capture for photo and video capture otherwise.
     */
    private void doApplyCaptureMode() {
        if (mTPCameraInstance != null) {
            boolean hint = !MODLE_PIC.equals(mCurrentMode);
            mTPCameraInstance.setRecordingHint(hint);
        }
        if (session != null) {
            boolean photo = MODLE_PIC.equals(mCurrentMode);
            SessionUsage usage = photo ? SessionUsage.IMAGE_CAPTURE : SessionUsage.VIDEO_CAPTURE;
            session.setUsageHint(usage);
        }
    }


    /**
     * Returns the one component for both component class types and the entry parameters for
     * TaopaiParams; any other type gets null.
     */
    @Override
    public <T> T locate(Void holder, Class<T> type) {
        if (RecorderComponent2.class == type || RecorderComponent.class == type) {
            return type.cast(component);
        }
        if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }
}
