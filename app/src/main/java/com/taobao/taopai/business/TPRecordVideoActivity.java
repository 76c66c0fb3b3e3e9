/*
 * Runs the video recording screen: init builds a camera compositor, a camera client, audio capture
 * and a composition recorder from the session, hands them to a Dagger component, and injects the
 * shared RecorderModel and helper managers. View bindings created in initView turn touches (record
 * button, self timer, filter swipes, sticker, music, speed and settings panes) into model changes,
 * and the model's property-change callback routes changes back into view updates. Each
 * startRecord/stopRecord pair adds one clip to the clip manager; finishing checks every clip file
 * and opens the post-recording page with the session data. The lifecycle methods start, pause and
 * release the camera, compositor and model together. Results from child pages and dialogs come
 * back through onActivityResult.
 */
package com.taobao.taopai.business;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.ShiftSpeedManager;
import com.taobao.taopai.business.module.capture.GoodsDialogFragment;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.topic.RecordTemplateParser;
import com.taobao.taopai.business.module.topic.TopicMediaAction;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecordButtonBinding;
import com.taobao.taopai.business.record.RecordTagBinding;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.SelfTimerBinding;
import com.taobao.taopai.business.record.SettingsBinding;
import com.taobao.taopai.business.record.StickerUsageBinding;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.record.recordline.TPRecorderTimeline;
import com.taobao.taopai.business.record.setting.TPRecordSettingsChangeListener;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.recordtag.TagListModel;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.TPPlayer;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.embed.UserSessionSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.content.StickerDocument1;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

public class TPRecordVideoActivity extends BaseActivity implements View.OnClickListener,
    ObjectLocator<Activity>, RecorderModel.Callback, OnActivityResult, CameraClient.Callback {
    /**
     * Action of the local broadcast sent by onError when the camera client reports a failure; the
     * int extra under TYPE_OPEN_CAMERA_ERROR_TYPE holds one of the two type constants below.
     */
    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    public static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    public static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;
    /**
     * Milliseconds the filter name label stays up after the last touch ends on the camera overlay;
     * the handler hides the label when the delayed message arrives.
     */
    private static final long DISPLAY_TIME = 1500;

    /**
     * Message code posted to the handler after a touch ends. The handler ignores the code and
     * hides the label on any message, so the code only lets onTouch cancel a pending hide before
     * it queues a new one.
     */
    private static final int UPDATE_FILTER = 1;
    /**
     * Request codes matched in onActivityResult. REQUEST_QUIT is shared by the back-confirm dialog
     * and the low-storage dialog, and both lead to confirmExit on RESULT_OK.
     */
    private static final int REQUEST_PREVIEW = 257;
    private static final int REQUEST_QUIT = 258;

    /**
     * The upload manager page's result is returned early in onActivityResult and never reaches
     * super.
     */
    private static final int REQUEST_UPLOAD_MANAGER = 260;

    /**
     * Name of the private SharedPreferences file that keeps the self-timer choice under the key
     * "needTimer"; savaCheckState writes it and initSettings reads it.
     */
    public static final String KEY_CHECKED_SETTINGS = "CHECKED_SETTINGS";

    private final String TAG = "TPRecordVideoActivity";
    /**
     * Filled by component.inject(this) in init, so it is null in any code that runs before the
     * inject call.
     */
    @Inject
    RecorderBinding bindingRecorder;

    /**
     * Holds the recorded clips, their durations and the limits checked before and after each clip;
     * initData caps it at 10 clips.
     */
    @Inject
    TPClipManager mClipManager;

    private ImageView mUserSelfImageView;
    private long mVideoSliceStartTime;
    private RecordButtonBinding bindingRecordButton;

    private View mRotateCameraImg;
    private View mSettingImg;
    private View mRecordOKImg;
    private CheckBox mDeleteLastClipCb;
    private LinearLayout mTopFunctionLayout;
    private TimelineBinding bindingTimeline;
    private CameraOverlayBinding bindingCameraOverlay;

    private ContentAreaLayoutBinding bindingCameraArea;

    private SettingsBinding bindingSettings;

    private SurfaceView cameraPreviewView;

    private TPScreenOrientationListenerImpl screenOrientationListener;
    /**
     * Created from the session in init; its completion callback is onRecordComplete, and onDestroy
     * closes it.
     */
    private CompositionRecorder mTPMediaRecorder;

    private View mRecordControllLayout;

    private CameraClient mTPCameraInstance;

    /**
     * Viewfinder top paddings per aspect ratio, filled by the window insets listener in init.
     * Slots 0 to 2 add the cutout height and slot 3 does not; onVideoSizeChanged picks a slot from
     * the model's aspect ratio mode.
     */
    private final int[] mRatioPadding = new int[4];
    /**
     * Display cutout height in pixels. It stays 0 on screens without a cutout and on devices whose
     * manufacturer string matches the one excluded in init.
     */
    private int cutOutHeight = 0;

    private View mSettingLayout;

    private TextView mFilterNameTxt;
    private TextView mFilterTitleTxt;

    private View imgAddMusic;

    private View imgPasterEntry;

    private TextView tvShiftSpeedEntry;

    private SelfTimerBinding bindingSelfTimer;
    private RadioGroup mRadioGroupSelfTimer;

    private RadioButton mSelfTtimeOpen;

    private RadioButton mSelfTimeClose;

    /**
     * Created from the session in init. Camera frames reach it through its texture extension, and
     * its output extension draws into the on-screen SurfaceView. It is closed in onDestroy.
     */
    private Compositor compositor;
    /**
     * May be null. When present it receives camera preview buffers and every device orientation
     * change, and it is closed in onDestroy.
     */
    private VisionExtension visionExtension;

    @Inject
    FilterManager filterManger;
    @Inject
    BeautyFilterManager beautyFilterManager;
    private PasterManager pasterManager;
    /**
     * Created eagerly in initShiftSpeedFeature. A topic template can set its speed level through
     * templateParseReady.
     */
    private ShiftSpeedManager shiftSpeedManager;
    /**
     * Stays null unless the params carry topic material; initTopic creates it, and its results
     * come back through topicCallback.
     */
    private TopicMediaAction topicMediaAction;
    @Inject
    FaceTemplateManager faceTemplateManager;
    @Inject
    RecorderModel modelRecorder;
    @Inject
    MusicPlayerManager pasterMusicManager;

    private RecordTagBinding recordTagBinding;

    // 长视频更新器
    private TPRecorderTimeline recorderTimeline;

    private Handler handler;
    /**
     * Exists only when the params supply a recording guide. It stays null otherwise, and
     * doPlayerAnimation and the lifecycle methods check for that.
     */
    private TPPlayer player;
    private TextView tvShiftFilterEntry;
    private RecorderComponent component;
    /**
     * Kept in a field so that onDestroy can drop its update listeners and cancel it while it runs.
     */
    private ObjectAnimator animator;

    private BeautyData beautyData;
    private ShapeData shapeData;
    private TextView templateTitle;
    private TextView templateDesc;
    /**
     * Set on the first record toggle, so the guide shrink animation runs at most once for each
     * activity instance.
     */
    private boolean isPlayerAnimated;
    private PasterItemBean curPasterItem;
    private PasterItemBean topicItem;

    /**
     * Q&A choice returned under REQUEST_QNA. jump2QAPage sends it back to the Q&A page, and it is
     * cleared when the workflow type leaves 1.
     */
    TPQNAActivity.QNAModel qnaInfo;
    /**
     * Goods dialog kept across showGoodsDialog calls so that one instance is shown again and
     * dismissed by the timer.
     */
    GoodsDialogFragment fragment;

    static {
        // Runs once when the class loads, before any instance of the activity exists.
        Dog.watch(144, "com.taobao.android:taopai_lab");
        Dog.watch(143, "com.taobao.android:taopai_business");
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Receives topic material results from topicMediaAction. Each of the four callbacks first
     * dismisses the progress dialog that initTopic showed.
     */
    private final TopicMediaAction.TopicCallback topicCallback = new TopicMediaAction.TopicCallback() {

        @Override
        public void onFacePasterSucess(PasterItemBean item) {
            dismissProgress();
            if (mFilterNameTxt != null) {
                // Puts the sticker's action tip in the filter name label only when the tip is
                // non-empty; otherwise the label keeps its earlier text.
                String content = StickerUsageBinding.getActionTips(getResources(), item.action);
                if (!TextUtils.isEmpty(content)) {
                    mFilterNameTxt.setText(content);
                }
            }
            onPasterIntemUpdate(item);

            // The model also stores the item as the topic sticker, in addition to the general
            // paster update above.
            modelRecorder.setTopicSticker(item);
        }

        @Override
        public void onMusicSucess(MusicInfo musicInfo) {
            dismissProgress();
            ProjectCompat.setAudioTrack(session.getProject(), musicInfo);
        }

        @Override
        public void templateParseReady(RecordTemplateParser.TemplateModel model) {
            dismissProgress();
            MLTDocumentElement.RecordAttr recordAttr = model.recordAttr;
            if (recordAttr != null) {
                // The camera is flipped only when the template's lens facing differs from the
                // current one, because toggleCamera switches sides rather than setting a given
                // side.
                if (recordAttr.getLensFacing() != modelRecorder.getCameraLensFacing()) {
                    toggleCamera();
                }
                shiftSpeedManager.setSpeedLevel(recordAttr.getSpeedLevel());
                bindingSelfTimer.setTimer(recordAttr.countDownOpen());
                // Each feature switch is copied only when the template carries that section, so a
                // missing audio, paster or rate section leaves the current params value in place.
                if (recordAttr.audio != null) {
                    mTaopaiParams.recordMusicOff = recordAttr.audio.featureOff;
                }
                if (recordAttr.paster != null) {
                    mTaopaiParams.pasterEntryOff = recordAttr.paster.featureOff;
                }
                if (recordAttr.rate != null) {
                    mTaopaiParams.rateOff = recordAttr.rate.featureOff;
                }
                modelRecorder.setOptions(recordAttr);
                bindingRecorder.update();
                // The speed entry's visibility is worked out again here because rateOff may have
                // just been changed by the template.
                int speedFlag = mTaopaiParams.rateOff ? View.GONE : View.VISIBLE;
                tvShiftSpeedEntry.setVisibility(speedFlag);
            }

            // The audio track and paster are applied even when the template has no record
            // attributes.
            ProjectCompat.setAudioTrack(session.getProject(), model.audioTrack);
            onPasterIntemUpdate(model.pasterItemBean);
        }

        @Override
        public void templateParseFail(String errorMsg) {
            dismissProgress();
            ToastUtil.toastShow(TPRecordVideoActivity.this, errorMsg);
        }
    };

    public static final int REQUEST_QNA = 259;

    @Override
    protected void init() {
        // Recalculates the padding table each time window insets are dispatched, and returns the
        // insets unchanged.
        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
            @Override
            public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets) {

                // The cutout height is only taken on cutout screens whose manufacturer is not the
                // excluded one; in every other case it keeps its previous value, which starts at
                // 0.
                if (TPSupportDisplayCutout.isCutoutScreen(getApplicationContext(), insets.getWrapper())
                        && !Build.MANUFACTURER.equals("HUAWEI")) {
                    cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getApplicationContext(), insets.getWrapper());
                }

                // With an example 3:4 dimension of 100 px and a cutout of 80 px, slot 0 becomes
                // 180 px while slot 3 stays 100 px.
                mRatioPadding[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
                mRatioPadding[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
                mRatioPadding[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;
                mRatioPadding[3] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4);
                return insets;
            }
        });
        // 防止录制过程中灭屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The session is tagged for recording and video capture before the compositor and recorder
        // are created from it.
        session.setSubMission(SubMission.RECORE);
        session.setUsageHint(SessionUsage.VIDEO_CAPTURE);

        // The face-detector authorisation string is passed only when the params ask for face
        // detection; otherwise the compositor receives null.
        String alisnnKey = null;
        if (mTaopaiParams.hasFaceDetector()) {
            alisnnKey = getString(R.string.taopai_alinn_face_auth_code);
        }
        compositor = bootstrap.createCameraCompositor(session, alisnnKey);

        visionExtension = compositor.getExtension(VisionExtension.class);

        // The compositor's texture-extension surface becomes the camera's output target, so the
        // compositor processes every preview frame before it is displayed.
        SurfaceHolder previewSurface = compositor.getExtension(SurfaceTextureExtension.class).getSurfaceHolder();

        final Project project = session.getProject();
        // The project is reset here and again in initData, so nothing from an earlier run survives
        // into this recording.
        ProjectCompat.reset(project);

        // This activity is both the locator and the camera callback; the third argument comes from
        // the params' isDegradationCamera1 flag.
        mTPCameraInstance = Sessions.newCameraClient(this, this, mTaopaiParams.isDegradationCamera1());
        mTPCameraInstance.addOutputTarget(previewSurface);
        if (visionExtension != null) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        // Hides the filter name layout on any message. It is created in init, so it is bound to
        // the looper of the thread that runs init.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mFilterNameTxt != null) {
                    findViewById(R.id.taopai_filter_name_layout).setVisibility(View.GONE);
                }
            }
        };

        // The audio device gets its own new Handler, bound to the same thread's looper as the one
        // above.
        IAudioCapture audioCapture = bootstrap.createAudioCaptureDevice(session, new Handler());

        mTPMediaRecorder = bootstrap.createRecorder(session);
        // onRecordComplete returns at once unless mMergeVideoing is set, so this callback only has
        // an effect after recordComplete has asked to finish.
        mTPMediaRecorder.setOnCompletionCallback(this::onRecordComplete);

        // The component receives every object built above, including the padding array used as the
        // viewfinder top margin.
        component = DaggerRecorderComponent.builder()
            .setActivity(this)
            .setAudioCaptureDevice(audioCapture)
            .setCameraClient(mTPCameraInstance)
            .setProject(project)
            .setViewfinderMarginTop(mRatioPadding)
            .setCompositor(compositor)
            .setMediaRecorder(mTPMediaRecorder)
            .get();

        // The layout must be set before initView runs, because initView finds all its views in
        // this layout.
        setContentView(R.layout.tp_recorder_video_activity);
        component.inject(this);

        // Registered before the model is configured below, so any change notifications raised
        // while configuring reach onPropertyChanged.
        modelRecorder.addOnPropertyChangedCallback(onPropertyChanged);

        initData();
        // Audio configuration failures go to onConfigureFailed, and a successful configuration is
        // passed on to the model.
        audioCapture.setOnConfigureFailed(this::onConfigureFailed);
        audioCapture.setOnConfigured(modelRecorder::onAudioConfigured);

        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        modelRecorder.setMaxDurationS(mTaopaiParams.getMaxDurationS());
        // Each recording must be at least 1000 ms long, while the maximum comes from the params in
        // seconds.
        modelRecorder.setMinDurationMillis(1000);
        modelRecorder.commit();

        modelRecorder.setCallback(TPRecordVideoActivity.this);
        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);
        {
            // A Q&A topic forces aspect ratio mode 1 and a bitmask of 1, so only that ratio is
            // offered.
            if (mTaopaiParams.isQnaTopic()) {
                mTaopaiParams.defaultAspectRatio = 1;
                mTaopaiParams.aspectRatioBitmask = 1;
            }
            modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);
            modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        }

        initView();

        // The model decides whether an orientation change matters. Only when it reports true is
        // the viewfinder laid out again, while the vision extension is told about every change.
        // The listener is enabled in onResume and disabled in onPause.
        screenOrientationListener = new TPScreenOrientationListenerImpl(this, new TPScreenOrientationListenerImpl.OrientationCustomListener() {

            @Override
            public void onOrientationChanged(int orientation) {
                if (modelRecorder.setDeviceOrientation(orientation)) {
                    onVideoSizeChanged();
                }
                if (visionExtension != null) {
                    visionExtension.setDeviceOrientation(orientation);
                }
            }
        });

        // Stored in the model so that onConfigureFailed can stay silent about audio failures while
        // a permission request is pending.
        final boolean requestingPermission = !PermissionUtil.checkTaoPaiPermissions(this);
        modelRecorder.setRequestingPermission(requestingPermission);

        downLoadMp3File();
    }

    /**
     * loadMusic may return null when there is nothing to load. The progress dialog is only shown
     * when a Single is returned, and it is dismissed on both success and error.
     */
    private void downLoadMp3File() {
        Single<File> single = modelRecorder.loadMusic();

        if (single != null) {
            showProgress(R.string.taopai_recorder_loading_music);
            single.subscribe((u, e) -> dismissProgress());
        }

    }

    /**
     * The failure toast and tracking are skipped while permissions are still being requested,
     * since audio setup is expected to fail before they are granted.
     */
    private void onConfigureFailed(AudioCaptureDevice dev, MediaFormat format, Throwable e) {
        if (!modelRecorder.isRequestingPermission()) {
            ToastUtil.toastShow(TPRecordVideoActivity.this, R.string.taopai_recorder_audio_fail);
            RecordPageTracker.TRACKER.onAudioRecordConfigureFailed(format, e);
        }
    }

    /**
     * The model is told about the permission answer first, then PermissionUtil, then the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(this);
        }
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns early when the params are null. If the project has no directory it shows a toast and
     * calls finish, but init still runs to its end after this returns.
     */
    protected void initData() {
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }
        final Project project = session.getProject();
        ProjectCompat.reset(project);
        ArrayList<FilterRes1> filterResArrayList = new ArrayList<>();

        filterManger.initBeautyFilterRes(filterResArrayList);
        // The camera's video strategy is sized from the desired video width in the params.
        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));

        mClipManager.setMaxClipCount(10);
        if (!project.hasProjectDir()) {
            ToastUtil.toastShow(TPRecordVideoActivity.this,
                getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            finish();
        }
    }

    /**
     * Parses a quality string into an int, giving 0 for null, empty or non-numeric input; for
     * example "720" gives 720 and "abc" gives 0.
     */
    private int obtainQuality(String quality) {

        int value = 0;
        if (!TextUtils.isEmpty(quality)) {
            try {
                value = Integer.parseInt(quality);

            } catch (Exception e) {
                value = 0;
            }

        }

        return value;

    }

    /**
     * Looks up radio buttons by the id stored under "needTimer", falling back to each button's own
     * id when nothing is stored, and checks the one held in mSelfTimeClose. Any Throwable, such as
     * a stored value that is not an int, is printed and ignored.
     */
    private void initSettings() {
        try {
            Log.e(TAG, "initSettings sucess");
            SharedPreferences mpres = getSharedPreferences(KEY_CHECKED_SETTINGS, MODE_PRIVATE);
            if (mpres != null) {
                mSelfTtimeOpen = mRadioGroupSelfTimer.findViewById(mpres.getInt("needTimer", R.id.radioButton_open_self_timer));
                mSelfTimeClose = mRadioGroupSelfTimer.findViewById(mpres.getInt("needTimer", R.id.radioButton_stop_self_timer));
                if (mSelfTimeClose != null) {
                    mSelfTimeClose.setChecked(true);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds and wires every view. It needs the injected bindings and the objects created in init,
     * so it must run after component.inject and initData.
     */
    protected void initView() {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Project project = session.getProject();
        mTopFunctionLayout = (LinearLayout) findViewById(R.id.taopai_recorder_video_topfunction_layout);

        // Deferred with post so it runs after the current pass, by which time the insets listener
        // may have set cutOutHeight. Half the cutout is added to the top margin; for example, a
        // cutout of 80 px adds 40 px.
        mTopFunctionLayout.post(new Runnable() {
            @Override
            public void run() {
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)mTopFunctionLayout.getLayoutParams();
                    param.topMargin += cutOutHeight/2;
                    mTopFunctionLayout.setLayoutParams(param);
                }
            }
        });

        DelegateLayout delegateLayout = findViewById(R.id.taopai_record_video_mask_view);

        View cameraOverlayView = delegateLayout.findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding(this, cameraOverlayView, mTPCameraInstance);
        bindingCameraOverlay.interceptTouchEvent(mTaopaiParams.recordFilterOff);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {

            // Swipe handler that is ignored while recording. Direction 0 moves to the next filter
            // and wraps from last to first; any other value moves back and wraps from first to
            // last. With 5 filters, index 4 and direction 0 selects 0, and index 0 with direction
            // 1 selects 4.
            @Override
            public void updateFilter(int direction) {
                if (project != null && filterManger != null && !modelRecorder.isRecording()) {
                    int currentFilterIndex = ProjectCompat.getRecorderFilterIndex(project);

                    // The current filter is read before the index changes so that
                    // updateCurrentFilter can clear its chosen flag.
                    FilterRes1 currentFilter = filterManger.getResArrayList().get(currentFilterIndex);
                    if (direction == 0) {
                        if (currentFilterIndex < filterManger.getResArrayList().size() - 1) {
                            currentFilterIndex++;
                            updateCurrentFilter(currentFilter, currentFilterIndex);
                        } else if (currentFilterIndex == filterManger.getResArrayList().size() - 1) {
                            updateCurrentFilter(currentFilter, 0);
                        }

                    } else {
                        if (currentFilterIndex > 0) {
                            currentFilterIndex--;
                            updateCurrentFilter(currentFilter, currentFilterIndex);
                        } else if (currentFilterIndex == 0) {
                            updateCurrentFilter(currentFilter, filterManger.getResArrayList().size() -1);
                        }

                    }

                }

            }

            @Override
            public void onTouch(MotionEvent event) {
                // On finger up, any pending hide message is replaced by a new one DISPLAY_TIME
                // later, so the label stays for 1.5 s after the last touch.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    handler.removeMessages(UPDATE_FILTER);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(UPDATE_FILTER, DISPLAY_TIME);
                    }
                }
            }

        });

        // The viewfinder curtain listens for inset changes of the content area, so it follows
        // every setContentArea call in onVideoSizeChanged.
        bindingCameraArea = new ContentAreaLayoutBinding(delegateLayout);
        View curtainView = findViewById(R.id.viewfinder_curtain);
        ViewfinderBinding viewfinderBinding = new ViewfinderBinding(curtainView);
        bindingCameraArea.addOnInsetChangeListener(viewfinderBinding);

        mRecordControllLayout = findViewById(R.id.taopai_recorder_video_recorder_controller);
        ViewGroup rootView = (ViewGroup)findViewById(R.id.taopai_record_root_view);
        mDeleteLastClipCb = (CheckBox)findViewById(R.id.taopai_recorder_video_delete_last_clip_cb);

        cameraPreviewView = (SurfaceView)findViewById(R.id.camera_view);
        // The mask view stays hidden until onConfigure shows it, once the camera has a preview
        // size.
        findViewById(R.id.taopai_record_video_mask_view).setVisibility(View.GONE);

        // The compositor renders into the on-screen SurfaceView through this holder.
        compositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(cameraPreviewView.getHolder());

        bindingRecorder.setPreviewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPUTUtil.onVideoRecordingPreview();
                startPreviewActivity();
            }
        });
        // Refreshes the recorder binding for the current clip list, then hides it when the project
        // holds a music paster; onClipListChanged and stopRecord repeat the same pair.
        bindingRecorder.onClipListChanged();
        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        // Face beauty, filter, paster and topic setup run in this order, and initTopic may start a
        // network request that ends in topicCallback.
        initFaceBeautyShape();
        initFilter();
        initPaster();
        initTopic();

        // 设置
        mSettingLayout = findViewById(R.id.taopai_record_video_setting_container);
        mSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSetting();
            }
        });
        // The settings binding reads and writes the model and camera directly. Its checked-change
        // events share one listener with the self-timer radio group.
        bindingSettings = new SettingsBinding(rootView, modelRecorder, mTPCameraInstance, mTaopaiParams);
        mRadioGroupSelfTimer = findViewById(R.id.radioGroup_recorder_self_timer);
        TPRecordSettingsChangeListener changeListener = new TPRecordSettingsChangeListener(this, modelRecorder);
        mRadioGroupSelfTimer.setOnCheckedChangeListener(changeListener);

        bindingSettings.setOnCheckedChangeListener(changeListener);
        // Must come after the radio group is found just above, since initSettings looks up buttons
        // inside it.
        initSettings();


        mRotateCameraImg = findViewById(R.id.taopai_record_video_camera_rotate_img);
        mSettingImg = findViewById(R.id.taopai_record_video_setting_img);
        mRecordOKImg = findViewById(R.id.taopai_record_video_ok_img);
        View v = findViewById(R.id.hud);
        // A long press turns the self timer off first, so it always records at once. A short press
        // while not recording and with the timer on starts the countdown, and the countdown later
        // calls toggleRecorder through selfTimerCallback. Every other press toggles recording
        // directly.
        bindingRecordButton = new RecordButtonBinding(v, modelRecorder, new RecordButtonBinding.RecordListener() {

            long mRecordStartTime;

            @Override
            public void toRecord(boolean isLongClick) {
                mRecordStartTime = System.currentTimeMillis();
                if (isLongClick) {
                    bindingSelfTimer.setTimer(false);
                }

                if (!modelRecorder.isRecording() && modelRecorder.isSelfTimeOpen() && bindingSelfTimer != null) {
                    bindingSelfTimer.startSelfTimer();
                } else {
                    toggleRecorder();
                }

            }

            @Override
            public void toStop() {
                toggleRecorder();
            }
        });

        findViewById(R.id.v_add_local_video).setOnClickListener(this);

        bindingTimeline = new TimelineBinding(rootView, modelRecorder);
        // The timeline reports when the recording limit is reached, and onRecordLimitReached then
        // stops and finishes.
        bindingTimeline.setOnRecordLimitReachedCallback(this::onRecordLimitReached);

        mFilterTitleTxt = (TextView)findViewById(R.id.taopai_filter_title_txt);
        mFilterNameTxt = (TextView)findViewById(R.id.taopai_filter_name_txt);

        // Without a front camera, the rotate button is hidden and facing 0 is forced; otherwise
        // the model's facing is applied.
        if (!mTPCameraInstance.hasFrontFacingCamera()) {
            mRotateCameraImg.setVisibility(View.GONE);
            mTPCameraInstance.setFacing(0);
        } else {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
        bindingSettings.onCameraCharaChanged();

        recorderTimeline = new TPRecorderTimeline(findViewById(R.id.taopai_record_video_timeline), mClipManager);

        // Guide index is shown 1-based, so an index of 0 appears as 1 in the title. The guide
        // video loops muted until doPlayerAnimation shrinks it on the first record toggle.
        TaopaiParams.RecordingGuide guide = mTaopaiParams.getRecordingGuide();
        if (guide != null) {
            int index = 1 + guide.index;
            String text = guide.title;
            String desc = guide.description;
            float duration = guide.duration;

            player = (TPPlayer)findViewById(R.id.record_player);
            player.setVisibility(View.VISIBLE);
            player.setVideoPath(guide.path);
            player.setLoop(true);
            player.setMute(true);
            player.setShowPlayWhenComplete(false);
            player.start();

            templateTitle = (TextView)findViewById(R.id.tv_title);
            String format = getString(R.string.taopai_recorder_guide_title, index, text, duration);
            templateTitle.setText(format);
            templateTitle.setVisibility(View.VISIBLE);

            templateDesc = (TextView)findViewById(R.id.tv_desc);
            templateDesc.setText(desc);
            templateDesc.setVisibility(View.VISIBLE);

        }

        // Music, speed and the view click listeners are wired after the guide, and the self-timer
        // binding is created after the record button listener, which only reads it when pressed.
        initAddMusic();
        initShiftSpeedFeature();
        setViewListeners();


        bindingSelfTimer = new SelfTimerBinding(modelRecorder, rootView);
        modelRecorder.setSelfTimerBinding(bindingSelfTimer);
        bindingSelfTimer.setSelfTimerBindingCallback(selfTimerCallback);

        mUserSelfImageView = (ImageView)findViewById(R.id.taopai_record_self_imageview);
        if (mTaopaiParams.isUserProfileDisable()) {
            mUserSelfImageView.setVisibility(View.GONE);
        }
        // The profile photo is loaded with a circular crop, and clicking it reaches the login and
        // upload-manager branch of onClick.
        String profilePhoto = UserSessionSupport.getUserProfilePhoto(this, mTaopaiParams);
        ImageOptions options = new ImageOptions.Builder()
            .setCropCircle(true)
            .build();
        ImageSupport.setImageOptions(mUserSelfImageView, options);
        ImageSupport.setImageUrl(mUserSelfImageView, profilePhoto, options);
        mUserSelfImageView.setOnClickListener(this);

        findViewById(android.R.id.content);

        recordTagBinding = new RecordTagBinding(rootView, modelRecorder, mTaopaiParams);

        // Tags are requested only when the params ask for material record tags; the reply goes to
        // tagListModelListener.
        if (mTaopaiParams.isMaterialRecordTag()) {
            DataService dataService = DataService.newInstance(this);
            dataService.getRecordMaterialTagList(tagListModelListener);
        }
    }

    /**
     * Clears the old filter's chosen flag, makes the new filter current in the model and the
     * manager, then shows its name. Any exception, such as an out-of-range index, is printed and
     * swallowed.
     */
    public void updateCurrentFilter(FilterRes1 currentFilterOld, int newFilterIndex) {
        try {
            currentFilterOld.choosed = false;
            // 选中当前滤镜
            FilterRes1 currentFilterNew = filterManger.getResArrayList().get(newFilterIndex);
            modelRecorder.setFilter(currentFilterNew);

            // 控制滤镜选中标志
            currentFilterNew.choosed = true;
            filterManger.onItemOnClick(currentFilterNew, newFilterIndex);
            // 显示滤镜名称
            if (mFilterNameTxt != null) {
                findViewById(R.id.taopai_filter_name_layout).setVisibility(View.VISIBLE);
                mFilterNameTxt.setText(currentFilterNew.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The same property callback is added to the sticker catalog navigation, so sticker selection
     * also reaches onPropertyChanged. The paster manager is created on the first click only, and
     * window mode stays on until its dismiss listener turns it off.
     */
    private void initPaster() {
        imgPasterEntry = findViewById(R.id.img_add_paster);
        imgPasterEntry.setEnabled(true);
        modelRecorder.getStickerCatalogNavigation().addOnPropertyChangedCallback(onPropertyChanged);
        imgPasterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pasterManager == null) {
                    View containerView = findViewById(R.id.pane_sticker);
                    pasterManager = new PasterManager(containerView, modelRecorder.getStickerCatalogNavigation(), mTaopaiParams);
                    pasterManager.setWindowDismissListener(new WindowDismissListener() {

                        @Override
                        public void windowDismiss() {
                            bindingRecorder.updateInWindowMode(false);
                        }
                    });
                }
                // Showing the paster is posted rather than called inline, so it runs after the
                // current click has been handled.
                imgPasterEntry.post(new Runnable() {
                    @Override
                    public void run() {
                        pasterManager.showPaster();
                    }
                });

                bindingRecorder.updateInWindowMode(true);
            }
        });
    }

    /**
     * Items with any materialType other than "9" only re-enable the speed and music entries and
     * refresh the recorder binding. Null items and items with "9" go to setStickerRes, which
     * passes nulls to the model for a null item.
     */
    public void onPasterIntemUpdate(PasterItemBean item) {

        if (item != null && !"9".equals(item.materialType)) {
            if (tvShiftSpeedEntry != null && !mTaopaiParams.isSpeedEntryOff()) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }
            if (imgAddMusic != null && !mTaopaiParams.recordMusicOff) {
                imgAddMusic.setEnabled(true);
            }

            if (bindingRecorder != null) {
                bindingRecorder.update();
            }
        } else {
            setStickerRes(item);
        }
    }

    /**
     * Reads the sticker document from the item's path to fill its action; a parse failure is
     * logged and leaves the action unchanged. The model then gets the path, id and name, all null
     * for a null item, and a goods dialog opens when the item has a main URL.
     */
    public void setStickerRes(@Nullable PasterItemBean item) {
        File path = null;
        String tid = null;
        String name = null;
        if (item != null) {
            path = item.getPath();
            tid = item.getContentId();
            name = item.getName();

            StickerDocument1 doc = null;
            try {
                doc = JsonParse.parseUzipedRes(path, false);
            } catch (Throwable e) {
                Log.fe(TAG, e, "failed to load sticker: %s", item.tid);
            }

            if (doc != null) {
                item.action = StickerDocuments.getAction(doc);
            }

        }
        if (modelRecorder != null) {
            modelRecorder.setStickerRes(path, tid, name);
        }

        if (item != null && item.itemMainUrl != null) {
            showGoodsDialog(item);
        }
    }

    /**
     * Copies the manager's current beauty and shape data into the model, together with the enable
     * flags from the params.
     */
    private void initFaceBeautyShape() {
        BeautyData currentBeauty = faceTemplateManager.getCurrentBeauty();
        ShapeData shapeData = faceTemplateManager.getShapeData();

        modelRecorder.setFaceBeautifierEnable(mTaopaiParams.hasFaceBeautifier());
        modelRecorder.setFaceShaperEnable(mTaopaiParams.hasFaceReshaper());
        modelRecorder.setFaceShaper(shapeData);
        modelRecorder.setFaceBeautifier(currentBeauty);
    }

    private void initFilter() {
        tvShiftFilterEntry = (TextView)findViewById(R.id.taopai_recorder_filter_text);
        // INVISIBLE rather than GONE keeps the entry's space in the layout when filters are turned
        // off.
        if (modelRecorder.isFilterEntryOff()) {
            tvShiftFilterEntry.setVisibility(View.INVISIBLE);
        }
        beautyFilterManager.setWindowDismissListener(new WindowDismissListener() {

            @Override
            public void windowDismiss() {
                bindingRecorder.updateInWindowMode(false);
            }
        });

        // Opening the filter pane switches the recorder binding into window mode, and the dismiss
        // listener above turns it back off.
        tvShiftFilterEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beautyFilterManager.showFilter();
                bindingRecorder.updateInWindowMode(true);
                // UT
                RecordPageTracker.TRACKER.filterEntryClicked();
            }
        });
    }

    /**
     * Shows a loading dialog that every topicCallback method dismisses, then asks for the topic
     * material by its id.
     */
    private void initTopic() {
        if (mTaopaiParams != null && mTaopaiParams.hasTopicMaterial()) {
            showProgress(R.string.taopai_recorder_loading_template);
            topicMediaAction = component.getTopicMediaActionFactory().apply(topicCallback);
            topicMediaAction.requestTopicMedia(mTaopaiParams.materialId);
        }
    }

    /**
     * The speed manager is built eagerly, and the click handler builds it again if it is ever
     * null.
     */
    private void initShiftSpeedFeature() {
        tvShiftSpeedEntry = (TextView)findViewById(R.id.taopai_recorder_shift_speed_text);
        final View root = findViewById(R.id.rl_shift_speed_root);
        shiftSpeedManager = new ShiftSpeedManager(root, modelRecorder);
        if (mTaopaiParams.isSpeedEntryOff()) {
            tvShiftSpeedEntry.setVisibility(View.GONE);
        }
        tvShiftSpeedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftSpeedManager == null) {
                    shiftSpeedManager = new ShiftSpeedManager(root, modelRecorder);
                }
                shiftSpeedManager.show();
            }
        });
    }

    /**
     * Maps speed levels -2 to 2 onto the slowest-to-fastest labels; any other level leaves the
     * text unchanged. The timeline then recalculates its time display.
     */
    private void onVideoSpeedChanged() {
        int videoSpeedLevel = modelRecorder.getVideoSpeedLevel();
        switch (videoSpeedLevel) {
            case -2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_slowest));
                break;
            case -1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_slow));
                break;
            case 0:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_normal));
                break;
            case 1:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_fast));
                break;
            case 2:
                tvShiftSpeedEntry.setText(getString(R.string.tp_recorder_speed_fastest));
                break;
        }
        if (bindingTimeline != null) {
            bindingTimeline.onRecordTimeChanged();
        }
    }

    /**
     * Ends the current clip, then runs the finish flow, then updates the record button, in that
     * order.
     */
    private void onRecordLimitReached() {
        stopRecord();
        recordComplete();
        bindingRecordButton.onRecordLimitReached();
    }

    /**
     * The camera torch follows the model's flashlight flag, and the settings binding is refreshed
     * afterwards.
     */
    private void onFlashlightStateChanged() {
        if (null != mTPCameraInstance) {
            boolean on = modelRecorder.isFlashlightOn();
            mTPCameraInstance.setFlashlight(on);
        }
        bindingSettings.onFlashlightStateChanged();
    }

    private void onVideoAspectRatioChanged() {
        onSettingsCheckedChanged(modelRecorder.getVideoAspectRatioMode());
    }

    /**
     * Workflow type 1 limits ratios to bitmask 1, sets mode 1 and opens the Q&A page. Any other
     * type restores the ratios from the params and clears the Q&A choice and topic fields.
     */
    private void onVideoWorkflowTypeChanged() {
        if (1 == modelRecorder.getWorkflowType()) {
            modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(1));
            modelRecorder.setVideoAspectRatioMode(1);
            jump2QAPage();
        } else {
            modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));

            // clear qna info
            qnaInfo = null;
            mTaopaiParams.topicId = null;
            mTaopaiParams.topicTitle = null;
            mTaopaiParams.topicType = 0;
        }
    }

    @Override
    public void tochangeQna() {
        jump2QAPage();
    }

    /**
     * Sends the current Q&A choice, which may be null, and waits for the REQUEST_QNA result.
     */
    private void jump2QAPage() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("qna_info", qnaInfo);
        NavSupport.navigation(this)
            .putExtra(bundle)
            .forResult(REQUEST_QNA)
            .start(PageUrlConstants.QNA_PAGE_URL);
    }

    public void onSettingsCheckedChanged(int ratio) {
        RecordPageTracker.TRACKER.onVideoAspectRatioChanged(ratio);
        onVideoSizeChanged();
    }

    /**
     * With music turned off the entry is INVISIBLE. When clicked, an editable audio track already
     * in the project is preselected in the dialog; otherwise the dialog opens with no music.
     */
    private void initAddMusic() {
        imgAddMusic = findViewById(R.id.img_add_music);
        if (mTaopaiParams.recordMusicOff) {
            imgAddMusic.setVisibility(View.INVISIBLE);
        }
        final Project project = session.getProject();
        imgAddMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPageTracker.TRACKER.onAddMusic();
                // 默认选中上次添加的音乐
                boolean b = ProjectCompat.hasEditableAudioTrack(project);
                if (b) {
                    showMusicDialog(project);
                } else {
                    showMusicDialog(null, "no_category");
                }
            }
        });
    }

    /**
     * The preview page receives the session data with its delete button hidden. Its
     * REQUEST_PREVIEW result carries the selected clip range for resetClipList.
     */
    private void startPreviewActivity() {
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putBoolean("HIDE_DELETE_BUTTON", true);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        NavSupport.navigation(this)
            .putExtra(bundle)
            .forResult(REQUEST_PREVIEW)
            .start(PageUrlConstants.LIVE_PREVIEW_PAGE_URL);
    }

    /**
     * Converts the project's current audio track to music info and opens the dialog with the
     * "no_category" name.
     */
    private void showMusicDialog(Project project) {
        MusicInfo mi = ProjectCompat.toMusicInfo(ProjectCompat.getAudioTrack(project));
        String tplName = "no_category";
        this.showMusicDialog(mi, tplName);
    }

    /**
     * Preview music is muted while the dialog is open and unmuted in save. Music attribute times
     * are divided by 1000, so an in point of 1500 becomes 1.5.
     */
    private void showMusicDialog(MusicInfo mi, String tplName) {
        final Project project = session.getProject();
        TPMusicDialogFragment dialogFragment = new TPMusicDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "tp");

        // 选择音乐混音时，关闭音乐的预览播放，完了再打开
        modelRecorder.setMusicMutePreview(true);

        dialogFragment.setCategoryName(tplName);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, mi);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        dialogFragment.setArguments(bundle);
        // 选中音乐
        dialogFragment.registerTpMusicFragment(new TPMusicDialogFragment.TPMusicInterface() {
            @Override
            public void save(MusicInfo musicInfo, String tplName) {
                // 打开被关闭的音乐的预览播放
                modelRecorder.setMusicMutePreview(false);

                if (musicInfo != null && musicInfo.musicAttr != null) {
                    float in = musicInfo.musicAttr.in / 1000f;
                    float out = musicInfo.musicAttr.out / 1000f;
                    float scroll = musicInfo.musicAttr.scroll / 1000f;
                    ProjectCompat.setAudioTrack(project, musicInfo, in, out, scroll);
                } else {
                    ProjectCompat.setAudioTrack(project, musicInfo);
                }
                // 16: audio track content
                compositor.getComposition().notifyContentChanged(project, 16);
            }
        });
    }

    /**
     * Routes clicks by view id; the back button, delete checkbox, OK, rotate and settings views
     * were given this listener in setViewListeners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.taopai_record_video_camera_rotate_img) {
            toggleCamera();
        } else if (v.getId() == R.id.btn_back) {
            processBack();
        } else if (v.getId() == R.id.taopai_recorder_video_delete_last_clip_cb) {
            clickDeleteLastClip();
        } else if (v.getId() == R.id.taopai_record_video_ok_img) {
            recordComplete();
        } else if (id == R.id.v_add_local_video) {
            openPickLocalVideoActivity();
            RecordPageTracker.TRACKER.onImportVideo();
        } else if (id == R.id.taopai_record_video_setting_img) {
            toggleSetting();
        } else if (id == R.id.taopai_record_self_imageview) {
            // Login runs only when a login adapter is registered; the upload manager page then
            // opens with force_back set.
            if (TPAdapterInstance.mLoginAdapter != null) {
                TPAdapterInstance.mLoginAdapter.login();
            }
            RecordPageTracker.onAccountLog();

            Bundle extra = new Bundle();
            extra.putBoolean("force_back", true);
            extra.putSerializable("taopai_enter_param", mTaopaiParams);
            extra.putBoolean("taopai-is-workflow", false);
            NavSupport.navigation(this)
                .forResult(REQUEST_UPLOAD_MANAGER)
                .putExtra(extra)
                .start(PageUrlConstants.UPLOAD_MANAGER_PAGE_URL);

        }

    }

    /**
     * Opens the local video picker with result code 110, the same code openEditActivity uses;
     * onActivityResult has no case for it.
     */
    private void openPickLocalVideoActivity() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        NavSupport.navigation(this)
            .forResult(110)
            .putExtra(bundle)
            .start(PageUrlConstants.PICK_VIDEO_PAGE_URL);
    }

    /**
     * Saves the self-timer state on every toggle, whether opening or closing, then swaps the
     * record controller and settings pane.
     */
    private void toggleSetting() {
        if (mSettingLayout == null) {
            mSettingLayout = findViewById(R.id.taopai_record_video_setting_container);
        }
        if (mSettingLayout != null) {
            savaCheckState();
            if (mSettingLayout.isShown()) {
                mRecordControllLayout.setVisibility(View.VISIBLE);
                mSettingLayout.setVisibility(View.GONE);
            } else {
                mRecordControllLayout.setVisibility(View.GONE);
                mSettingLayout.setVisibility(View.VISIBLE);
                RecordPageTracker.TRACKER.onShowSettings();
            }
        }

    }


    private void setViewListeners() {
        mDeleteLastClipCb.setOnClickListener(this);
        mRotateCameraImg.setOnClickListener(this);
        mRecordOKImg.setOnClickListener(this);
        mSettingImg.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    // 处理录制逻辑
    public void toggleRecorder() {
        doPlayerAnimation();
        toggleRecord();
    }

    /**
     * Runs only when a guide player exists and has not yet been animated; it hides the guide texts
     * and moves the player's parent.
     */
    private void doPlayerAnimation() {
        if (player != null && !isPlayerAnimated) {
            isPlayerAnimated = true;
            templateDesc.setVisibility(View.INVISIBLE);
            templateTitle.setVisibility(View.INVISIBLE);
            View playerParent = (View)player.getParent();
            animateView(playerParent);
        }

    }

    /**
     * vLocation[1] is the view's top in window coordinates. With a screen height of 2000, a top of
     * 400 and a height of 400, moveY is 2000 - 400 - 500 = 1100, plus the status bar height. Over
     * 300 ms the player shrinks by up to 37%, so a width of 300 ends at 189.
     */
    private void animateView(final View v) {

        int[] vLocation = new int[2];
        v.getLocationInWindow(vLocation);
        float viewBottomY = vLocation[1];
        float screenHeight = TPViewUtil.getPortraitScreenHeight(this);
        float moveY = screenHeight - viewBottomY - v.getHeight() * 5 / 4;

        moveY += TPViewUtil.getStatusBarHeight(this);
        animator = ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), moveY).setDuration(300);

        final int w = player.getWidth();
        final int h = player.getHeight();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                Log.d(TAG, "onAnimationUpdate: " + value + ",w=" + w + ",h=" + h);
                ViewGroup.LayoutParams params = player.getLayoutParams();
                params.width = w - (int)(w * value * 0.37);
                params.height = h - (int)(h * value * 0.37);
                player.setLayoutParams(params);
            }
        });
        animator.start();
    }

    // 切换录制状态
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) {
                return;

            }
            startRecord();
        } else {
            stopRecord();
        }
    }

    /**
     * The OK and delete buttons appear only after at least one clip exists.
     */
    private void showIcon() {
        if (!mClipManager.isEmpty()) {
            mRecordOKImg.setVisibility(View.VISIBLE);
            mDeleteLastClipCb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides OK and delete while a clip records, unchecks and disables delete, and clears the
     * last-clip selection so that a new clip starts unselected.
     */
    private void resetRecordState() {
        mRecordOKImg.setVisibility(View.INVISIBLE);
        mDeleteLastClipCb.setVisibility(View.INVISIBLE);
        mDeleteLastClipCb.setChecked(false);
        mDeleteLastClipCb.setEnabled(false);
        mClipManager.setLastClipSelected(false);
        bindingSettings.onRecorderStateChange();
    }

    /**
     * Refuses when there are no clips or a finish is already under way. Otherwise it marks
     * finishing and shows progress; it finishes at once if the recorder is idle, and if not, the
     * recorder's completion callback calls onRecordComplete later with the flag set.
     */
    private void recordComplete() {
        Log.e(TAG, "recordComplete");

        if (mClipManager != null && mClipManager.isEmpty() || mClipManager.getClipList() == null || mClipManager.getClipList().size() == 0
            || mMergeVideoing)
            {
            TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
            TPLogUtils.e("recordComplete but video info error");
            return;

        }

        mMergeVideoing = true;

        showProgress();
        if (!modelRecorder.isRecorderBusy()) {
            onRecordComplete(null);
        } else {
            Log.e(TAG, "mTPMediaRecorder is starting");
        }

    }

    /**
     * Set by recordComplete and cleared when onRecordComplete succeeds or rejects a clip, so a
     * second finish request is ignored while one runs. It is volatile so that writes are visible
     * across threads.
     */
    private volatile boolean mMergeVideoing;

    /**
     * Checks that every clip file is named and readable. The first bad clip is reported, a toast
     * is shown and the reset is posted. When all clips pass, the model commits to the project and
     * the next page opens.
     */
    private void onRecordComplete(MediaRecorder2 recorder) {
        if (!mMergeVideoing || mClipManager == null) {
            return;
        }
        final Project project = session.getProject();
        for (TPVideoBean info : mClipManager.getClipList()) {
            if (TextUtils.isEmpty(info.videoFile) || !TPVideoUtil.videoIsReadable(info.videoFile)) {

                RecordPageTracker.TRACKER.onCorruptedMediaFile(info);

                ToastUtil.toastShow(TPRecordVideoActivity.this,
                    getResources().getString(R.string.taopai_recorder_videofile_fail));
                // Dismissing and clearing the flag are posted through UIPoster here, while the
                // success path does both inline.
                UIPoster.post(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgress();
                        mMergeVideoing = false;
                    }
                });

                return;
            }
        }

        openEditActivity();

        RecordPageTracker.TRACKER.onRecordComplete(mClipManager, project, mTaopaiParams);
        dismissProgress();
        mMergeVideoing = false;
    }

    /**
     * The model commits its state into the project before the session data is copied into the
     * bundle, so the next page sees the recorded clips. The page URL comes from the params.
     */
    protected void openEditActivity() {
        final Project project = session.getProject();
        modelRecorder.commitToProject(project);
        final String pageUrl = mTaopaiParams.getPostRecordingPageUrl();
        Bundle bundle = new Bundle();

        session.fillSessionData(bundle);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        NavSupport.navigation(this)
            .forResult(110)
            .putExtra(bundle)
            .start(pageUrl);
    }

    /**
     * The rotate button stays unclickable until onConfigure re-enables it after the camera has
     * been configured again.
     */
    private void toggleCamera() {
        bindingRecordButton.onSwitchCamera();
        mRotateCameraImg.setClickable(false);
        modelRecorder.switchCameraLensFacing();
        mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        bindingSettings.onCameraChanged();

        RecordPageTracker.TRACKER.onSwitchCamera(modelRecorder.getCameraLensFacing());
    }

    /**
     * Stops early if the model refuses to start, or if required tags are missing. When the clip
     * limits are already reached it shows the matching toast and finishes instead of recording.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }

        if (mTaopaiParams.isMaterialRecordTag() && modelRecorder.isMissingTag()) {
            ToastUtil.toastShow(this, R.string.tp_record_tag_select_tips);
            return;
        }

        if (mTPMediaRecorder == null || mClipManager == null) {
            Log.e(TAG, "media recorder not initialized");
        }

        RecordPageTracker.TRACKER.onRecordStart(mTaopaiParams);

        if (mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                // The minimum clip time is converted from ms to seconds for the toast; for
                // example, 3000 ms shows as 3.0.
                float t = mClipManager.getMinClipRecordTime() / 1000f;
                ToastUtil.toastShow(TPRecordVideoActivity.this, R.string.taopai_recorder_video_remain_time_limit, t);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(TPRecordVideoActivity.this,
                    getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }

            recordComplete();
            return;
        }

        session.getProject();

        if (!modelRecorder.startRecording()) {
            Log.e(TAG, "failed to start recording");
            return;
        }

        // 更新模块
        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.onTagListChanged();

        // Called after recording has started, so OK and delete stay hidden for the whole clip.
        resetRecordState();

        bindingRecordButton.onRecordStart();
        bindingTimeline.onRecordStart();


        // The music in point is set to the total duration recorded so far; for example, after 4200
        // ms of clips, paster music resumes at 4200 ms.
        pasterMusicManager.setInPointMillis(mClipManager.getDuration());
        pasterMusicManager.recordStart();

    }

    private void clickDeleteLastClip() {
        showCheckBackDialog();

    }

    /**
     * The dialog's result comes back under REQUEST_CODE_DELETE_CLIP_BACK, and RESULT_OK deletes
     * the last clip.
     */
    private void showCheckBackDialog() {

        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
            .setMessage(R.string.taopai_delete_last_clip_query)
            .setPositiveButton(R.string.taopai_delete_last_confirm)
            .setNegativeButton(R.string.taopai_delete_last_cancel)
            .setCanceledOnTouchOutside(true)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_CODE_DELETE_CLIP_BACK);
        fragment.showAllowingStateLoss(getSupportFragmentManager(), null);

    }

    public static final int REQUEST_CODE_DELETE_CLIP_BACK = 3;

    /**
     * Dialog and upload-manager codes are handled first and return without calling super. All
     * other codes call super and are then handled only when the result is RESULT_OK with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DELETE_CLIP_BACK:
                if (RESULT_OK == resultCode) {
                    deleteLastClip();
                    RecordPageTracker.TRACKER.onDeleteLastClip();
                }
                return;
            case REQUEST_QUIT:
                if (RESULT_OK == resultCode) {
                    RecordPageTracker.TRACKER.onConfirmCancel();
                    confirmExit();
                }
                return;
            case REQUEST_UPLOAD_MANAGER:
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PREVIEW:
                    resetClipList(LivePreviewActivity.getSelection(data));
                    break;
                // A non-empty Q&A title becomes the topic with type 6. Otherwise the workflow
                // falls back to 0 and the topic fields are cleared.
                case REQUEST_QNA:
                    qnaInfo = TPQNAActivity.getSelectedInfo(data);
                    if (qnaInfo != null && !TextUtils.isEmpty(qnaInfo.title)) {
                        bindingRecorder.setQnaText(qnaInfo.title);
                        mTaopaiParams.topicTitle = qnaInfo.title;
                        mTaopaiParams.topicId = qnaInfo.id;
                        mTaopaiParams.topicType = 6;
                    } else {
                        modelRecorder.setWorkflowType(0);
                        bindingRecorder.update();
                        mTaopaiParams.topicType = 0;
                        mTaopaiParams.topicTitle = null;
                        mTaopaiParams.topicId = null;
                    }
                    break;
            }
        }
    }

    /**
     * Applies the clip range picked on the preview page, then refreshes the timeline and the views
     * that depend on clips.
     */
    private void resetClipList(int[] range) {
        mClipManager.setSelection(range);
        bindingTimeline.onRecordTimeChanged();
        onClipListChanged();
    }

    /**
     * Does nothing unless recording. isLastClipMinTime is read before onRecordPaused records the
     * clip's data. When it is true and the maximum is not reached, the clip is dropped with a
     * toast; a clip that ends at the maximum is always kept.
     */
    public void stopRecord() {
        if (!modelRecorder.isRecording()) {
            return;
        }

        mDeleteLastClipCb.setEnabled(true);

        // 停止录制前需要判断当前录制片段是否满足要求
        boolean minTime = mClipManager.isLastClipMinTime();
        // 最后段的录制视频片段信息
        mClipManager.onRecordPaused();

        if (minTime && !mClipManager.isMaxDurationReached()) {
            // 提示用户当前剪辑不满足要求
            float minDuration = mClipManager.getMinClipRecordDuration();

            ToastUtil.toastShow(TPRecordVideoActivity.this, R.string.taopai_recorder_video_time_limit, minDuration);
            // 清除当前视频片段以及时间
            deleteLastClip();
        }

        bindingTimeline.onRecordStop();

        // The model stops recording before the views refresh, so the bindings see the stopped
        // state.
        modelRecorder.stopRecording();

        showIcon();
        bindingRecorder.update();
        bindingSettings.update();
        recordTagBinding.onTagListChanged();

        bindingRecordButton.onRecordStop();

        // Tracking covers only clips that were kept, matching the condition that decided whether
        // to discard.
        if (!minTime || mClipManager.isMaxDurationReached()) {
            RecordPageTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }
        bindingRecorder.onClipListChanged();
        final Project project = session.getProject();
        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        if (pasterMusicManager != null) {
            pasterMusicManager.recordStop();
        }

        // Reaching the clip count or jump time finishes at once. onRecordLimitReached calls
        // stopRecord again, and that call returns early because the model is no longer recording.
        if (mClipManager.isMaxClipNumsReached() || mClipManager.isReachJumpTime()) {
            onRecordLimitReached();
        }

    }

    /**
     * Removes the newest clip, then refreshes the timeline and the clip-dependent views.
     */
    private void deleteLastClip() {

        final Project project = session.getProject();
        mClipManager.removeLastClip();
        bindingTimeline.onRecordTimeChanged();
        onClipListChanged();
    }

    /**
     * With no clips it hides delete and OK and turns the entry points back on; music and speed are
     * re-enabled only when the project has no music paster. With clips it shows OK.
     */
    private void onClipListChanged() {
        final Project project = session.getProject();

        bindingRecorder.onClipListChanged();
        bindingSettings.update();
        if (bindingRecorder != null && ProjectCompat.isMusicPaster(project)) {
            bindingRecorder.hide();
        }

        if (mClipManager.isEmpty()) {
            mDeleteLastClipCb.setVisibility(View.INVISIBLE);
            mRecordOKImg.setVisibility(View.INVISIBLE);

            if (tvShiftFilterEntry != null && !modelRecorder.isFilterEntryOff()) {
                tvShiftFilterEntry.setVisibility(View.VISIBLE);
            }
        } else {
            mRecordOKImg.setVisibility(View.VISIBLE);
        }

        bindingRecordButton.onClipListChanged();

        if (mClipManager != null && mClipManager.isEmpty()) {
            if (imgAddMusic != null && !mTaopaiParams.recordMusicOff && !ProjectCompat.isMusicPaster(project)) {
                imgAddMusic.setEnabled(true);
            }
            if (tvShiftSpeedEntry != null && !mTaopaiParams.isSpeedEntryOff() && !ProjectCompat.isMusicPaster(project)) {
                tvShiftSpeedEntry.setVisibility(View.VISIBLE);
            }

            if (imgPasterEntry != null && !mTaopaiParams.pasterEntryOff) {
                imgPasterEntry.setVisibility(View.VISIBLE);
                imgPasterEntry.setEnabled(true);
            }
            if (tvShiftFilterEntry != null) {
                tvShiftFilterEntry.setEnabled(true);
            }

            if (bindingRecorder != null && !ProjectCompat.isMusicPaster(project)) {
                bindingRecorder.update();
            }
            if (recordTagBinding != null) {
                recordTagBinding.onTagListChanged();
            }
        }
    }

    /**
     * When the countdown ends, the same toggle used by the record button starts recording.
     */
    private final SelfTimerBinding.SelfTimerBindingCallback selfTimerCallback = new SelfTimerBinding.SelfTimerBindingCallback() {
        @Override
        public void onSelfTimerReady() {
            toggleRecorder();
        }
    };

    /**
     * A cause message containing "permission" gives type 1, and any other message gives type 0.
     * The broadcast goes through LocalBroadcastManager, so it stays inside the app.
     */
    @Override
    public void onError(CameraClient cameraController, int error, Exception cause) {
        Intent intent = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        final String message = cause.getMessage();
        int type = TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        if (!TextUtils.isEmpty(message) && message.contains("permission")) {
            type = TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE;
        }

        intent.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, type);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Storage is checked each time the camera opens, which can raise the low-storage dialog.
     */
    @Override
    public void onOpen(CameraClient client) {
        Log.d(TAG, "TPRecord onOpen");

        checkStorageAvailable();
    }

    @Override
    public void onStop(CameraClient client) {

    }

    /**
     * The preview size is applied to the surface holder, the compositor frame and the model input.
     * The viewfinder is then laid out, the mask revealed and camera rotation re-enabled.
     */
    @Override
    public void onConfigure(CameraClient cameraController) {
        int width = cameraController.getPreviewDisplayWidth();
        int height = cameraController.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(width, height);
        findViewById(R.id.taopai_record_video_mask_view).setVisibility(View.VISIBLE);
        bindingSettings.onCameraCharaChanged();

        compositor.setVideoFrame(width, height);

        modelRecorder.setInputVideo(width, height);

        onVideoSizeChanged();
        mRotateCameraImg.setClickable(true);
        bindingRecordButton.onCameraConfigure();
    }

    @Override
    public void onPreviewStart(CameraClient client) {
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * When free megabytes are at or below the configured threshold, a non-cancelable dialog opens
     * under REQUEST_QUIT, and a RESULT_OK answer exits the screen.
     */
    private void checkStorageAvailable() {
        OrangeConfig config = OrangeConfig.getInstance();
        float mb = FileUtil.megabytesAvailable(this);
        if (mb <= OrangeUtil.getVideoAvailableSize(config)) {
            AlertDialogFragment fragment = new AlertDialogFragment.Builder()
                .setTitleRes(R.string.taopai_storage_aviable_title)
                .setMessage(R.string.taopai_storage_aviable_detail)
                .setPositiveButton(R.string.taopai_storage_aviable_cancel)
                .setNegativeButton(R.string.taopai_storage_aviable_confim)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, REQUEST_QUIT);
            fragment.showAllowingStateLoss(getSupportFragmentManager(), null);
        }
    }

    /**
     * Mode 1 uses slot 3, mode 8 slot 0, mode 4 slot 2 and mode 2 slot 1; any other mode uses no
     * padding. A height-to-width ratio above 1.5 fills the view: 1080x1920 gives 1.78 and fills,
     * while 1080x1080 gives 1.0 and is centred.
     */
    private void onVideoSizeChanged() {
        int cameraPreviewW = modelRecorder.getPreviewDisplayWidth();
        int cameraPreviewH = modelRecorder.getPreviewDisplayHeight();
        int viewfinderW = modelRecorder.getViewfinderWidth();
        int viewfinderH = modelRecorder.getViewfinderHeight();
        int topPadding;

        int mVideoRatio = modelRecorder.getVideoAspectRatioMode();
        switch (mVideoRatio) {
            case 1:
                topPadding = mRatioPadding[3];
                break;
            case 8:
                topPadding = mRatioPadding[0];
                break;
            case 4:
                topPadding = mRatioPadding[2];
                break;
            case 2:
                topPadding = mRatioPadding[1];
                break;
            default:
                topPadding = 0;
                break;
        }

        bindingCameraArea.setContentArea(viewfinderW, viewfinderH, cameraPreviewW, cameraPreviewH, topPadding);
        // A width of 0 gives Infinity for a positive height, which fills, and NaN for a zero
        // height, which fails the comparison and centres.
        float ratio = (float)viewfinderH / viewfinderW;
        if (ratio > 1.5f) {
            bindingCameraArea.setGravity(Gravity.FILL);
        } else {
            bindingCameraArea.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        bindingRecorder.update();
    }

    /**
     * Skipped when the base class reports the screen as unsupported. The compositor resumes before
     * the camera starts, and any exception is logged instead of thrown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!supported) {
                return;
            }

            if (compositor != null) {
                compositor.onResume();
            }

            if (null != mTPCameraInstance) {
                mTPCameraInstance.start();
            }

            modelRecorder.onResume();
            bindingSettings.onFlashlightStateChanged();

            RecordPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);

            if (player != null) {
                player.resume();
            }

            if (screenOrientationListener != null && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }
        } catch (Exception e) {
            Log.e(TAG, "onResume", e);
        }

    }

    /**
     * Orientation tracking stops before super. stopRecord ends any running clip, so pausing never
     * leaves a recording going; then the camera, model and compositor pause in reverse of the
     * order used on resume.
     */
    @Override
    protected void onPause() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();

        Log.e(TAG, "onPause");
        if (!supported) {
            return;

        }
        if (bindingRecorder != null) {
            bindingSelfTimer.onPause();
        }
        stopRecord();
        if (null != mTPCameraInstance) {
            mTPCameraInstance.stop();
        }

        modelRecorder.onPause();

        if (compositor != null) {
            compositor.onPause();
        }

        if (pasterMusicManager != null) {
            pasterMusicManager.recordStop();
        }

        RecordPageTracker.TRACKER.onActivityPause(this);

        if (player != null) {
            player.pause();
        }

    }

    /**
     * Audio service lookups through this activity return the application context's service; all
     * other services come from the normal context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the handler, managers, player, animator, model, recorder, compositor and music
     * manager before super. The handler is emptied and set to null so that no delayed hide runs
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pasterManager != null) {
            pasterManager.destroy();
        }
        if (visionExtension != null) {
            visionExtension.close();
            visionExtension = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }

        if (bindingRecordButton != null) {
            bindingRecordButton.onDestroy();
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        if (modelRecorder != null) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }
        UIPoster.destory();

        if (topicMediaAction != null) {
            topicMediaAction.destory();
        }

        if (fragment != null) {
            fragment = null;
        }

        if (compositor != null) {
            compositor.close();
        }

        if (pasterMusicManager != null) {
            pasterMusicManager.release();
            pasterMusicManager = null;
        }

        super.onDestroy();
    }

    /**
     * Stops any running clip and resets the project before finishing, so nothing recorded carries
     * over.
     */
    private void confirmExit() {
        stopRecord();
        Project pt = session.getProject();
        ProjectCompat.reset(pt);
        finish();
    }

    /**
     * The quit dialog cannot be dismissed by touching outside it; confirming returns RESULT_OK
     * under REQUEST_QUIT and leads to confirmExit.
     */
    protected void processBack() {

        AlertDialogFragment fragment = new AlertDialogFragment.Builder()
            .setMessage(R.string.taopai_recorder_dlg_record_quit_message)
            .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
            .setNegativeButton(R.string.taopai_cancel)
            .setCanceledOnTouchOutside(false)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_QUIT);
        fragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * When supported, back first closes an open settings pane and otherwise asks to quit; the key
     * is consumed either way. Unsupported screens use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && supported) {
            if (mSettingLayout != null && mSettingLayout.isShown()) {
                mRecordControllLayout.setVisibility(View.VISIBLE);
                mSettingLayout.setVisibility(View.GONE);
            } else {
                processBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Stores the radio group's tag as the "needTimer" int; commit writes synchronously. Any
     * Throwable, including a missing or non-Integer tag, is printed and ignored.
     */
    private void savaCheckState() {

        try {
            SharedPreferences mpres = getSharedPreferences(KEY_CHECKED_SETTINGS, MODE_PRIVATE);
            SharedPreferences.Editor edit = mpres.edit();
            if (mRadioGroupSelfTimer != null) {
                edit.putInt("needTimer", (Integer)mRadioGroupSelfTimer.getTag());
            }
            edit.commit();
            TPLogUtils.info("savaCheckState success");

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Reuses one dialog instance with fresh arguments, then restarts the timer so that the dialog
     * closes 5 s after the latest show.
     */
    private void showGoodsDialog(PasterItemBean item) {
        try {
            if (fragment == null) {
                fragment = new GoodsDialogFragment();
            }

            Bundle argu = GoodsDialogFragment.newArguments(item, mTaopaiParams.topicGoodsID);
            fragment.setArguments(argu);
            fragment.show(getSupportFragmentManager(), "TP");
            if (timer != null) {
                timer.cancel();
                timer.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for 5000 ms with ticks every 1000 ms that do nothing; only onFinish acts, by dismissing
     * the goods dialog.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismissGoodsDialog();
        }
    };


    /**
     * Dismisses only a visible dialog, and swallows any exception, such as one thrown after the
     * state is saved.
     */
    private void dismissGoodsDialog() {
        try {
            if (fragment != null && fragment.isVisible()) {
                fragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or empty tag results are ignored. System failures are forwarded to onFailure, which
     * does nothing.
     */
    private final MtopRequestListener<TagListModel> tagListModelListener = new MtopRequestListener<TagListModel>() {
        @Override
        public void onSystemFailure(MtopResponse response) {
            onFailure(response);
        }

        @Override
        public void onSuccess(TagListModel tagListModel) {
            if (tagListModel == null || tagListModel.result == null || tagListModel.result.size() == 0) {
                return;
            }
            RecordPageTracker.TRACKER.materialRecordTagExpose();
            modelRecorder.setTagList(tagListModel.result);
        }

        @Override
        public void onFailure(MtopResponse response) {
        }
    };

    /**
     * Only TaopaiParams can be located, and it returns the current params; every other type gives
     * null.
     */
    @Override
    public <T> T locate(Activity target, Class<T> type) {
        if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }

    // property ids of the recorder model and sticker catalog navigation
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Ids not listed here are ignored. The same callback is registered on the model and on
            // the sticker navigation, so an id is handled the same way whichever object sends it.
            switch (propertyId) {
                case 15:
                    TPRecordVideoActivity.this.onStickerChanged();
                    break;
                case 16:
                    onVideoSpeedChanged();
                    break;
                case 18:
                    TPRecordVideoActivity.this.onVideoAspectRatioChanged();
                    break;
                case 19:
                    recordTagBinding.onActiveTagChanged();
                    break;
                case 20:
                    recordTagBinding.onTagListChanged();
                    break;
                case 21:
                    TPRecordVideoActivity.this.onVideoWorkflowTypeChanged();
                    break;
                case 22:
                    onFlashlightStateChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Applies the sticker the navigation now points to, which may be null, and tracks the choice
     * only when the item has an item id.
     */
    private void onStickerChanged() {
        PasterItemBean pasterItemBean = modelRecorder.getStickerCatalogNavigation().getCurrentMetadata();
        onPasterIntemUpdate(pasterItemBean);
        if (pasterItemBean != null && pasterItemBean.itemId != null) {
            RecordPageTracker.TRACKER.onEmojiItemSelected(pasterItemBean.tid, pasterItemBean.itemId, mTaopaiParams);
        }
    }

}
