/*
 * Records a video as a series of short camera clips, then merges them and hands the merged file to
 * a playback screen. onCreate reads quality and a maximum length from the launching intent and
 * wires up the views; onResume opens the camera, and startPreview starts preview and prepares the
 * recorder once both the camera and the preview surface exist. Touches on the record button start
 * and stop clips, each written to temp_<index>.mp4, while a 25 ms timer feeds elapsed time into
 * the ClipManager, which drives the timeline, the time label and the button states. When the user
 * confirms or the time runs out, the clips are merged on a worker thread and the result path goes
 * to TaoPlayRecordVideoActivity; a RESULT_OK from it is passed back to the caller, and a destroy
 * without that result sends a local error broadcast.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.media.MediaEncoderMgr;
import com.taobao.taorecorder.media.TaoMediaRecorder;
import com.taobao.taorecorder.util.CameraHelper;
import com.taobao.taorecorder.util.DensityUtil;
import com.taobao.taorecorder.util.FileUtils;
import com.taobao.taorecorder.util.MediaFileUtils;
import com.taobao.taorecorder.util.SystemUtil;
import com.taobao.taorecorder.view.CircularProgressDrawable;
import com.taobao.av.ui.view.SizeChangedNotifier;
import com.taobao.taorecorder.view.recordline.ClipManager;
import com.taobao.taorecorder.view.recordline.RecorderTimeline;
import com.taobao.taorecorder.view.recordline.VideoBean;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;

public class TaoRecordVideoActivity extends Activity implements View.OnClickListener, SizeChangedNotifier.Listener {
    /**
     * Dialog id passed to showDialog by pressback and matched in onCreateDialog.
     */
    private final static int DLG_CONFIRM_QUIT = 1;
    /**
     * Request codes checked in onActivityResult; a RESULT_OK under either one finishes this screen
     * with the returned data.
     */
    private static final int IMPORT_VIDEO_REQUEST_CODE = 100;
    private static final int REQUEST_CODE_FOR_VIDEO_EDIT = 304;

    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mCameraPreview;
    private TaoMediaRecorder mTaoMediaRecorder;
    private ImageView iv_back, iv_light, iv_camerarotate, iv_Recorder, iv_Recorderbg, iv_ok, iv_notice_recordlimit;
    private View mProgressDialogView;
    private CircularProgressDrawable mProgressDrawable;
    private ImageView mProgressView;
    private TextView mProgressTextView;
    private CheckBox btn_delete_last_clip;
    private Animation alpahAnimation, scaleAnimation;
    private TextView tv_recordtime;
    private TranslateAnimation anim_mintime_notice;
    private Handler mSafeHandler;
    private RecorderTimeline mRecorderTimeline;
    /**
     * Set only when the next screen returns RESULT_OK; while it is still false, onDestroy sends
     * the error broadcast.
     */
    private boolean mSuccessBroadcast = false;
    private ClipManager mClipManager;
    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    /**
     * Recording quality, and the limit in milliseconds on the total length of all clips together;
     * onCreate may override both from intent extras.
     */
    private int _quality = CamcorderProfile.QUALITY_HIGH, _maxDuration = 9000;
    /**
     * Millisecond bounds: a limit of at least 60000 switches to tap-to-toggle mode, and onCreate
     * clamps the limit into the range 8000 to 180000.
     */
    private final int MinToMaxDuration = 60000, MinMAXDuration = 8000, MaxMAXDuration = 180000;
    private final int Type_ShortVideo = 0, Type_LongVideo = 1;
    private int mVideoType = Type_ShortVideo;// 0表示普通录制、1表示点一下开始录制，点一下结束录制

    private Camera mCamera;
    private boolean isVideoRecording = false;
    // 摄像头位置（0:后置，1:前置）
    private int cameraPosition = 0;
    /**
     * Side length passed to choosePreviewSize as both target width and height, and the divisor
     * that onSizeChanged uses to scale the preview view.
     */
    private final int TargetPreviewSize = 480;
    /**
     * Overwritten by setupPreviewSize with the chosen preview size; initMediaRecorder copies these
     * values into the recorder's video size.
     */
    private int mPreviewWidth = 640, mPreviewHeight = 480;
    private TaoRecorderGuideController mTaoRecorderGuideController;
    private AudioManager mAudioManager;

    /**
     * Alpha values used to show buttons as dimmed or active; alpha alone does not change whether a
     * view accepts clicks, so delete_last_clip calls setEnabled separately where that matters.
     */
    private final float Alpha_Disable = 0.5f;
    private final float Alpha_Enable = 1.0f;
    /**
     * Reads the extras, then either finishes on unsupported devices or builds the UI. Clamp
     * examples: maxDuration 0 or negative gives 9000, a missing key gives 9000, 5000 gives 8000,
     * 200000 gives 180000, and 60000 is kept and selects tap-to-toggle mode through setVideoType.
     * Quality becomes QUALITY_LOW only for the exact string "low"; any other or missing value
     * gives QUALITY_HIGH. An exception while reading is swallowed, keeping whatever values were
     * assigned so far.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.taorecorder_activity_recorder);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String quality = bundle.getString("quality");
                if (!TextUtils.isEmpty(quality) && ("low").equals(quality)) {
                    _quality = CamcorderProfile.QUALITY_LOW;
                } else {
                    _quality = CamcorderProfile.QUALITY_HIGH;
                }

                _maxDuration = bundle.getInt("maxDuration", 9000);
                if (_maxDuration <= 0)
                    _maxDuration = 9 * 1000;// 传入的小于0，改为9秒
                else if (_maxDuration < MinMAXDuration)
                    _maxDuration = MinMAXDuration;// 小于8秒设为8秒
                else if (_maxDuration > MaxMAXDuration)
                    _maxDuration = MaxMAXDuration;// 大于3分钟设为3分钟
            }
        } catch (Exception e) {
        }

        if (checkIsUnSupportVersion()) {
            Toast.makeText(TaoRecordVideoActivity.this, getString(R.string.taorecorder_notsupport),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // setVideoType must run after the clamp above, because it compares the final
            // _maxDuration with 60000.
            setVideoType();
            mSafeHandler = new Handler();

            // The camera frame reports its size changes to onSizeChanged, which resizes the
            // preview surface to match.
            SizeChangedNotifier frame = (SizeChangedNotifier) findViewById(R.id.camera_frame);
            frame.setOnSizeChangedListener(this);

            mCameraPreview = (SurfaceView) findViewById(R.id.camera_view);
            mSurfaceHolder = mCameraPreview.getHolder();
            // surfaceCallback records when the surface exists; startPreview does nothing until
            // then.
            mSurfaceHolder.addCallback(surfaceCallback);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // 获得AudioManager引用
            mAudioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            // 获取Audio焦点
            requestAudioFocus();

            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_back.setOnClickListener(this);
            iv_light = (ImageView) findViewById(R.id.iv_light);
            iv_light.setOnClickListener(this);
            iv_camerarotate = (ImageView) findViewById(R.id.iv_camerarotate);
            iv_camerarotate.setOnClickListener(this);

            // ClipManager holds the clip list and the running total; the limit is the clamped
            // maximum, and 3000 ms must be recorded before the confirm button proceeds.
            mClipManager = new ClipManager();
            mClipManager.setMaxDuration(_maxDuration);
            mClipManager.setMinDuration(3 * 1000);
            View rTimeline = findViewById(R.id.record_timeline);
            mRecorderTimeline = new RecorderTimeline(rTimeline, mClipManager);
            btn_delete_last_clip = (CheckBox) findViewById(R.id.btn_delete_last_clip);
            btn_delete_last_clip.setOnClickListener(this);
            // Delete and confirm start dimmed because no clip exists yet.
            btn_delete_last_clip.setAlpha(Alpha_Disable);
            iv_Recorderbg = (ImageView) findViewById(R.id.iv_Recorderbg);
            // Recording is driven by touches on the background image; the inner record image only
            // changes its look while a clip runs.
            iv_Recorderbg.setOnTouchListener(Recorder_OnTouchListener);
            iv_Recorder = (ImageView) findViewById(R.id.iv_Recorder);

            iv_ok = (ImageView) findViewById(R.id.iv_ok);
            iv_ok.setOnClickListener(this);
            iv_ok.setAlpha(Alpha_Disable);

            alpahAnimation = AnimationUtils.loadAnimation(this, R.anim.taorecorder_alpha_reverse);
            scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.taorecorder_scale_reverse);

            initProgressDialog();

            tv_recordtime = (TextView) findViewById(R.id.tv_recordtime);
            mFormatBuilder = new StringBuilder();
            // The formatter appends into mFormatBuilder, so every format call first clears the
            // builder with setLength(0).
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

            iv_notice_recordlimit = (ImageView) findViewById(R.id.iv_notice_recordlimit);

            mTaoRecorderGuideController = new TaoRecorderGuideController(this, mVideoType);
            // Guide steps are shown by number as recording goes on: 0 here, 1 on the first clip, 4
            // on later clips, 3 after a stop, 2 once the minimum is reached, and 5 and 6 for the
            // two delete clicks.
            mTaoRecorderGuideController.showGuide(0);
        }
    }

    /**
     * Returns true, and onCreate then shows a toast and finishes, when SystemUtil reports a CPU
     * that is not ARMv7, a special or low-end device, or MediaFileUtils reports the SD card
     * unavailable.
     */
    private boolean checkIsUnSupportVersion() {
        return !SystemUtil.isArmV7CpuType() || SystemUtil.isSpecialMobileType() || SystemUtil.isLowPhone(this)
                || !MediaFileUtils.checkSDCardAvailable();
    }

    /* 设置视频录制类型是普通录制或者点一下开始录制，点一下结束录制 */
    private void setVideoType() {

        // Example: a limit of 60000 or more gives the long type, where a tap starts a clip and
        // another tap stops it; below that, for instance 9000, a clip records only while the
        // button is held.
        if (_maxDuration >= MinToMaxDuration)
            mVideoType = Type_LongVideo;
        else
            mVideoType = Type_ShortVideo;
    }

    // 开始预览
    private void startPreview() {
        // Needs both an open camera and a live surface; onResume and surfaceCreated both call
        // this, so whichever of the two happens second actually starts preview. If attaching the
        // display or starting preview throws, it returns without preparing the recorder. Autofocus
        // is triggered once, only when the current focus mode is plain auto.
        if (mCamera != null && mSurfaceAcquired) {
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
            } catch (Exception e) {
                return;
            }

            Camera.Parameters cameraParams = mCamera.getParameters();
            // 设置自动对焦
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(cameraParams.getFocusMode())) {
                mCamera.autoFocus(null);
            }

            startCollect();
        }
    }

    // 开始视频采集
    private void startCollect() {
        // 初始化一个新的录制视频的必要参数。
        initMediaRecorder();
        // Binds the recorder to the current camera and to the orientation for the active lens,
        // then prepares it; a failed prepare is only printed and does not stop the preview.
        mTaoMediaRecorder.prepareCamera(mCamera);
        mTaoMediaRecorder.setOrientationHintByCameraPostion(cameraPosition);
        try {
            mTaoMediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and configures the recorder only on the first call; later calls, after a lens switch
     * or a resume, reuse the same instance, so its video size stays the preview size chosen at
     * that first call.
     */
    private void initMediaRecorder() {
        if (mTaoMediaRecorder == null) {
            mTaoMediaRecorder = new TaoMediaRecorder(this);
            mTaoMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mTaoMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mTaoMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mTaoMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mTaoMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mTaoMediaRecorder.setVideoSize(mPreviewWidth, mPreviewHeight);
            mTaoMediaRecorder.setQuality(_quality);
        }
    }

    /**
     * Shown when CameraHelper.openCamera returns null; the activity finishes since nothing can be
     * recorded.
     */
    private void openCameraError() {
        Toast.makeText(TaoRecordVideoActivity.this, getString(R.string.taorecorder_opencameraerror),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Opens the camera for cameraPosition and applies the preview size, a focus area, a 20 fps
     * preview rate and the focus mode in one setParameters call at the end. Display orientation is
     * fixed at 90 degrees, the same rotation that onSizeChanged assumes for the portrait layout.
     */
    private void initCamera() {
        mCamera = CameraHelper.openCamera(cameraPosition);
        if (mCamera == null)
            openCameraError();
        else {
            Camera.Parameters parameters = mCamera.getParameters();

            // Set preview size
            setupPreviewSize(parameters);

            // Set focus mode and area
            Rect area = new Rect(-100, -100, 100, 100);
            CameraHelper.setFocusArea(parameters, area);

            // Set frame rate
            CameraHelper.setPreviewFrameRate(parameters, 20);

            CameraHelper.setFocusMode(parameters);
            mCamera.setDisplayOrientation(90);

            mCamera.setParameters(parameters);
        }
    }

    /**
     * Takes the first size CameraHelper.choosePreviewSize returns for the 480 target, or keeps the
     * camera's current size when the list is empty, and stores it both in the parameters and in
     * mPreviewWidth and mPreviewHeight for the recorder.
     */
    private void setupPreviewSize(Camera.Parameters camera_params) {
        Camera.Size valid_size = null;
        // 尝试选取最佳预览分辨率
        {
            Camera.Size[] size_list = CameraHelper
                    .choosePreviewSize(camera_params, TargetPreviewSize, TargetPreviewSize);
            if (size_list.length == 0) {
                valid_size = camera_params.getPreviewSize();
            } else {
                valid_size = size_list[0];
            }
        }
        mPreviewWidth = valid_size.width;
        mPreviewHeight = valid_size.height;
        camera_params.setPreviewSize(valid_size.width, valid_size.height);
    }

    /**
     * Stops the recorder, then clears the preview callback, stops preview, locks and releases the
     * camera, leaving mCamera null so that startPreview does nothing until initCamera runs again.
     * It runs from both onPause and surfaceDestroyed; the null check skips the camera release on
     * the second call.
     */
    private void stopPreview() {
        if (mTaoMediaRecorder != null) {
            mTaoMediaRecorder.stop();
            isVideoRecording = false;
        }
        // 释放相机
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Name of the clip being written; mVideoIndex counts the kept clips, so after temp_0 and
     * temp_1 the next clip is temp_2.mp4.
     */
    private String getLastOutputFile() {
        return "temp_" + mVideoIndex + ".mp4";
    }

    // 开始录制视频
    private void startRecord() {
        // Hides the side buttons and clears any pending delete selection. If ClipManager reports
        // the jump time reached, it goes straight to merging instead of recording. Otherwise it
        // registers a VideoBean with the full clip path, resets startTime so the timer waits for
        // real capture, starts the timer and the button animation, then starts the recorder on
        // getLastOutputFile(). In long mode a tap-started clip swaps the button background instead
        // of animating.
        hideIcon();
        btn_delete_last_clip.setChecked(false);
        mClipManager.setLastClipSelected(false);

        if (mClipManager.isReachJumpTime()) {
            toTaoPlayRecordVideoActivity();
            isVideoRecording = false;
        } else {
            if (isFirstStartRecord) {
                mTaoRecorderGuideController.showGuide(1);
                isFirstStartRecord = false;
            } else {
                mTaoRecorderGuideController.showGuide(4);
            }
            VideoBean vb = new VideoBean();
            vb.videoFile = mTaoMediaRecorder.getFileDir() + File.separator + getLastOutputFile();
            mClipManager.onRecordStarted(vb);

            startTime = 0;
            if (mSafeHandler != null) {
                mSafeHandler.post(_runnableTimer);
            }

            mRecorderTimeline.stopAnim();
            if (Type_LongVideo == mVideoType && !isLongPress) {
                iv_Recorder.setBackgroundResource(R.drawable.taorecorder_layerlist_bg);
            } else {
                iv_Recorderbg.startAnimation(scaleAnimation);
                iv_Recorder.startAnimation(alpahAnimation);
            }

            mTaoMediaRecorder.setOutputFile(getLastOutputFile());
            mTaoMediaRecorder.start();
            isVideoRecording = true;
        }
    }

    // 停止录制视频
    private void stopRecord() {
        // Reverses startRecord: restores the buttons, pauses the ClipManager, cancels the timer
        // and animation, and advances mVideoIndex so the next clip gets a new file name. A clip
        // that ClipManager marks as under the minimum is deleted at once, which also moves
        // mVideoIndex back.
        showIcon();
        mTaoRecorderGuideController.showGuide(3);

        mClipManager.onRecordPaused();
        if (mSafeHandler != null)
            mSafeHandler.removeCallbacks(_runnableTimer);

        if (iv_Recorder.isShown() && !mClipManager.isMaxDurationReached()) {
            mRecorderTimeline.startAnim();
        } else {
            mRecorderTimeline.stopAnim();
        }

        if (Type_LongVideo == mVideoType && !isLongPress) {
            iv_Recorder.setBackgroundResource(R.drawable.taorecorder_record_ovalbg);
        } else {
            iv_Recorderbg.clearAnimation();
            iv_Recorder.clearAnimation();
        }

        mVideoIndex++;

        mTaoMediaRecorder.stop();
        if (mClipManager.isLastClipMinTime())
            delete_last_clip();
        btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());
        isVideoRecording = false;

        // Within 200 ms of the limit the session counts as full and merging begins; within 50 ms
        // the label is also forced to the full limit, for example 9.0 秒 for 9000.
        if (mClipManager.getRemainingDuration() <= 200) {
            if (mClipManager.getRemainingDuration() <= 50) {
                setEndingTime();
            }
            toTaoPlayRecordVideoActivity();
        }
    }

    /**
     * Count of kept clip files; the merge reads temp_0.mp4 up to temp_(mVideoIndex-1).mp4.
     */
    private int mVideoIndex = 0;
    /**
     * isUserPress marks a press that did not stop a tap-started clip, and isLongPress marks that
     * the 250 ms hold fired and started a clip; both reset on every release.
     */
    private boolean isUserPress = false;
    private boolean isLongPress = false;
    /**
     * Posted 250 ms after a press; if the finger is still down and the recorder can start, it
     * starts a clip as a hold.
     */
    private Runnable mLongPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isVideoRecording && mTaoMediaRecorder.canStartRecord()) {
                isLongPress = true;
                startRecord();
            }
        }
    };

    /**
     * Called by the timer when the total reaches the limit, stopping the clip the same way a
     * release would.
     */
    private void onMaxDurationReached() {
        isVideoRecording = false;
        stopRecord();
    }

    private final android.view.View.OnTouchListener Recorder_OnTouchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Long mode examples: a tap with nothing recording starts a clip on release; a tap
            // while recording stops it on press without setting isUserPress, so that release does
            // nothing. Holding 250 ms or more records in either mode and stops on release; in
            // short mode a quick tap records nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isUserPress) {
                        if (isVideoRecording && Type_LongVideo == mVideoType) {
                            stopRecord();
                            break;
                        } else {
                            isUserPress = true;
                        }
                    }
                    // Also reached when isUserPress was already set, so the hold timer is posted
                    // for every press that did not stop a tap-started clip.
                    mSafeHandler.postDelayed(mLongPressRunnable, 250L);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isUserPress) {
                        // Removing the pending hold runnable keeps a short tap from starting a
                        // clip after the finger has lifted.
                        mSafeHandler.removeCallbacks(mLongPressRunnable);
                        if (isLongPress) {
                            // 如果是长按，那么在放开时停止录像，如果到达最大区间，在到达最大区间的时候已经停止了
                            if (isVideoRecording) {
                                stopRecord();
                            }
                        } else {
                            if (!isVideoRecording && mTaoMediaRecorder.canStartRecord()
                                    && Type_LongVideo == mVideoType) {
                                // 加入短按逻辑
                                startRecord();
                            }
                        }
                    }
                    isUserPress = false;
                    isLongPress = false;
                    break;

                default:
                    break;
            }
            // Consumes every event so the view keeps getting the later events of the same gesture.
            return true;
        }
    };
    /**
     * Wall-clock time of the first timer tick on which the recorder reported recording; 0 means
     * not yet seen.
     */
    private long startTime = 0;
    private boolean isFirstStartRecord = true;
    /**
     * Polls every 25 ms. Until the recorder reports recording it only reschedules, so the clip's
     * time counts from actual capture rather than from the touch. After that it passes the elapsed
     * milliseconds to ClipManager, refreshes the label, lights the confirm button once the minimum
     * is met, and either reschedules or, at the limit, stops the clip without rescheduling.
     */
    private Runnable _runnableTimer = new Runnable() {
        @Override
        public void run() {
            if (mTaoMediaRecorder != null) {
                if (startTime != 0 || mTaoMediaRecorder.isRecording()) {
                    if (startTime == 0)
                        startTime = System.currentTimeMillis();

                    mClipManager.onRecordFrame(System.currentTimeMillis() - startTime);
                    setRecordTime();

                    if (mClipManager.isMinDurationReached()) {
                        mTaoRecorderGuideController.showGuide(2);
                        iv_ok.setBackgroundResource(R.drawable.taorecorder_ok_pressed);
                    }
                    if (mClipManager.isMaxDurationReached()) {
                        onMaxDurationReached();
                    } else {
                        mSafeHandler.postDelayed(this, 25);
                    }
                } else {
                    mSafeHandler.postDelayed(this, 25);
                }
            }
        }
    };

    /**
     * Shows the total of all clips as whole seconds and tenths, truncated: 4567 ms gives 4567/1000
     * = 4 and 4567/100 % 10 = 5, so 4.5 秒. A total outside 0.._maxDuration leaves the label as it
     * was.
     */
    private void setRecordTime() {
        int totaltime = mClipManager.getDuration();
        if (totaltime >= 0 && totaltime <= _maxDuration) {
            mFormatBuilder.setLength(0);
            String stime = mFormatter.format("%d.%d 秒", totaltime / 1000, totaltime / 100 % 10).toString();
            tv_recordtime.setText(stime);
        }
    }

    /**
     * Same format as setRecordTime but with _maxDuration itself, so a session that stopped a few
     * milliseconds short shows the full limit; its range check always passes.
     */
    private void setEndingTime() {
        int totaltime = _maxDuration;
        if (totaltime >= 0 && totaltime <= _maxDuration) {
            mFormatBuilder.setLength(0);
            String stime = mFormatter.format("%d.%d 秒", totaltime / 1000, totaltime / 100 % 10).toString();
            tv_recordtime.setText(stime);
        }
    }

    /**
     * Restarts the timeline animation unless the clips already fill the limit, then reopens the
     * camera; preview starts here only if the surface already exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mClipManager.isMaxDurationReached()) {
            mRecorderTimeline.startAnim();
        }
        initCamera();
        startPreview();
    }

    /**
     * An active clip is stopped first so its file is closed and counted, then animations are
     * cleared and the camera released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isVideoRecording) {
            stopRecord();
        }
        mRecorderTimeline.stopAnim();
        iv_Recorderbg.clearAnimation();
        iv_Recorder.clearAnimation();

        stopPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases audio focus, both animations, the timeline and all pending handler work, so no
     * timer or hold runnable fires after destruction. Unless the next screen returned RESULT_OK,
     * the local error broadcast is sent.
     */
    @Override
    protected void onDestroy() {
        abandonAudioFocus();

        if (alpahAnimation != null) {
            alpahAnimation.cancel();
            alpahAnimation.reset();
            alpahAnimation = null;
        }
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation.reset();
            scaleAnimation = null;
        }
        if (mRecorderTimeline != null) {
            mRecorderTimeline.destory();
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }

        if (!mSuccessBroadcast) {
            sendErrorBroadcast();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview checks it before touching the
     * camera.
     */
    private boolean mSurfaceAcquired = false;
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceAcquired = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Losing the surface stops the recorder and releases the camera, and the flash icon is
            // reset to its off image.
            mSurfaceAcquired = false;
            if (iv_light != null) {
                iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
            }
            stopPreview();
        }
    };

    /**
     * Ignored entirely while a clip records. Confirm merges only once the minimum is met;
     * otherwise it plays the bouncing notice, except on devices that SystemUtil flags for
     * animation problems.
     */
    @Override
    public void onClick(View v) {
        if (!isVideoRecording) {
            int viewId = v.getId();
            if (viewId == R.id.iv_back) {
                pressback();
            } else if (viewId == R.id.iv_light) {
                changeLight();
            } else if (viewId == R.id.iv_camerarotate) {
                rotateCamera();
            } else if (viewId == R.id.btn_delete_last_clip) {
                click_delete_last_clip();
            } else if (viewId == R.id.iv_ok) {
                if (mClipManager.isMinDurationReached()) {
                    toTaoPlayRecordVideoActivity();
                } else {
                    // 动画异常的机型不显示提示动画
                    if (!SystemUtil.isErrorAnimationMobile()) {
                        showMinTimeNotice();
                    }
                }
            }
        }
    }

    /**
     * Builds the animation once and reuses it. The notice sits where the minimum falls along the
     * screen width: with minimum 3000, maximum 9000, a 1080 px screen and a 60 px notice, x =
     * 3000*1080/9000 - 30 = 330. It moves 30 px down and back over 6 runs of 500 ms, then hides. A
     * call while it is visible does nothing.
     */
    private void showMinTimeNotice() {
        if (!iv_notice_recordlimit.isShown()) {
            if (anim_mintime_notice == null) {
                DisplayMetrics metric = new DisplayMetrics();

                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int screenwidth = metric.widthPixels;
                int videowidth = iv_notice_recordlimit.getWidth();
                float _x = (mClipManager.getMinDuration() * screenwidth) / mClipManager.getMaxDuration() - videowidth
                        / 2;
                anim_mintime_notice = new TranslateAnimation((int) _x, (int) _x, -30, 0);

                anim_mintime_notice.setDuration(500L);
                anim_mintime_notice.setRepeatCount(5);
                anim_mintime_notice.setRepeatMode(Animation.REVERSE);
                anim_mintime_notice.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_notice_recordlimit.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            iv_notice_recordlimit.setVisibility(View.VISIBLE);
            iv_notice_recordlimit.startAnimation(anim_mintime_notice);
        }
    }

    /**
     * Reads the flash state from the camera parameters, flips it and updates the icon to match;
     * needs an open camera.
     */
    private void changeLight() {
        Camera.Parameters parameters = mCamera.getParameters();

        if (CameraHelper.getFlashlightOn(parameters)) {
            CameraHelper.setFlashlightMode(parameters, false);
            iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
        } else {
            CameraHelper.setFlashlightMode(parameters, true);
            iv_light.setImageResource(R.drawable.taorecorder_flashlight_active);
        }

        mCamera.setParameters(parameters);
    }

    /**
     * Searches the camera list for one facing the other way; when found it releases the current
     * camera, flips cameraPosition, reopens it and restarts preview, which also re-prepares the
     * recorder. The flash button is hidden for the front lens and reset to off for the back one.
     * If no such camera exists, nothing changes.
     */
    private void rotateCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == 0) {
                // 现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    mCamera.stopPreview();// 停掉原来摄像头的预览
                    mCamera.release();// 释放资源
                    mCamera = null;
                    cameraPosition = 1;
                    initCamera();
                    startPreview();
                    iv_light.setVisibility(View.INVISIBLE);
                    return;
                }
            } else {
                // 现在是前置，变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    mCamera.stopPreview();// 停掉原来摄像头的预览
                    mCamera.release();// 释放资源
                    mCamera = null;
                    cameraPosition = 0;
                    initCamera();
                    startPreview();
                    iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
                    iv_light.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * Two-step delete: the first click checks the box and marks the last clip selected; a second
     * click unchecks it and deletes. startRecord clears the selection if recording begins in
     * between.
     */
    private void click_delete_last_clip() {
        if (btn_delete_last_clip.isChecked()) {
            mTaoRecorderGuideController.showGuide(5);
            mClipManager.setLastClipSelected(true);
        } else {
            mTaoRecorderGuideController.showGuide(6);
            delete_last_clip();
        }
    }

    /**
     * Drops the last clip and moves mVideoIndex back so the next recording reuses its file name,
     * then refreshes every control from the new total: record is enabled unless the limit is still
     * filled, confirm is lit only past the minimum, and delete stays active only while clips
     * remain. The timeline animation restarts to show the new state.
     */
    private void delete_last_clip() {
        mClipManager.removeLastClip();
        mVideoIndex--;
        if (mClipManager.isMaxDurationReached()) {
            iv_Recorder.setEnabled(false);
            iv_Recorder.setAlpha(Alpha_Disable);
            iv_Recorderbg.setAlpha(Alpha_Disable);
        } else {
            iv_Recorder.setEnabled(true);
            iv_Recorder.setAlpha(Alpha_Enable);
            iv_Recorderbg.setAlpha(Alpha_Enable);
        }
        mRecorderTimeline.stopAnim();
        mRecorderTimeline.startAnim();

        if (mClipManager.isMinDurationReached()) {
            iv_ok.setBackgroundResource(R.drawable.taorecorder_ok_pressed);
            iv_ok.setAlpha(Alpha_Enable);
        } else {
            iv_ok.setBackgroundResource(R.drawable.taorecorder_ok_normal);
            iv_ok.setAlpha(Alpha_Disable);
        }
        btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());
        if (mClipManager.isEmpty())
            btn_delete_last_clip.setAlpha(Alpha_Disable);
        else
            btn_delete_last_clip.setAlpha(Alpha_Enable);
        setRecordTime();

    }

    /**
     * Merging runs on a new thread so the progress overlay keeps animating; the result is posted
     * back to the main thread through mSafeHandler before the next screen starts.
     */
    private void toTaoPlayRecordVideoActivity() {
        showIcon();
        mTaoRecorderGuideController.setGuideFirst(TaoRecordVideoActivity.this);
        showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Builds the input list with the same naming rule as getLastOutputFile, so
                // mVideoIndex 3 gives temp_0, temp_1 and temp_2.mp4 in recording order.
                String[] input = new String[mVideoIndex];
                for (int i = 0; i < mVideoIndex; i++) {
                    input[i] = mTaoMediaRecorder.getFileDir() + File.separator + "temp_" + i + ".mp4";
                }
                final String tempVideoPath = mTaoMediaRecorder.getFileDir() + File.separator + "temp_output.mp4";
                // 合成之前若存在该文件，则删除
                FileUtils.deleteFile(tempVideoPath);
                MediaEncoderMgr.mergeMp4Files(input, tempVideoPath);

                mSafeHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Intent intent = new Intent(TaoRecordVideoActivity.this, TaoPlayRecordVideoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("tempVideoPath", tempVideoPath);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE_FOR_VIDEO_EDIT);
                    }
                });
            }
        }).start();
    }

    /**
     * Any other result, such as a cancel from the playback screen, keeps this screen open so the
     * user can record more or delete clips.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((REQUEST_CODE_FOR_VIDEO_EDIT == requestCode || IMPORT_VIDEO_REQUEST_CODE == requestCode)
                && Activity.RESULT_OK == resultCode) {
            mSuccessBroadcast = true;
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * With no clips it simply closes; otherwise it asks before discarding them. Does nothing while
     * recording.
     */
    private void pressback() {
        if (!isVideoRecording) {
            if (mClipManager.isEmpty()) {
                finish();
            } else {
                showDialog(DLG_CONFIRM_QUIT);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int _keyCode, final KeyEvent _keyEvent) {
        boolean result = true;

        switch (_keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the merge overlay is visible the back key is consumed with no action, so
                // the screen cannot close during a merge.
                if (mProgressDialogView != null && mProgressDialogView.isShown()) {

                } else {
                    pressback();
                }
                break;
            default:
                result = super.onKeyDown(_keyCode, _keyEvent);
                break;
        }

        return result;
    }

    /**
     * Requests transient focus on the music stream; onDestroy abandons it through the same
     * listener.
     */
    private void requestAudioFocus() {
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                default:
                    break;
            }
        }
    };

    /**
     * Confirming deletes the temporary files in the recorder's directory and finishes; cancelling
     * only closes the dialog.
     */
    private final DialogInterface.OnClickListener _QuitDialogOnClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(final DialogInterface _dialog, final int _which) {
            _dialog.dismiss();

            switch (_which) {
                case Dialog.BUTTON_POSITIVE:
                    FileUtils.clearTempFiles(mTaoMediaRecorder.getFileDir());
                    finish();
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Creates the quit confirmation for DLG_CONFIRM_QUIT; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(final int _id,final Bundle _args) {
        Dialog result = null;

        switch (_id) {
            case DLG_CONFIRM_QUIT:
                result = new AlertDialog.Builder(this)
                .setMessage(R.string.taorecorder_dlg_record_quit_message)
                        .setPositiveButton(R.string.taorecorder_dlg_record_quit_confirm, _QuitDialogOnClickListener)
                        .setNegativeButton(R.string.taorecorder_dlg_record_quit_cancel, _QuitDialogOnClickListener).create();
                break;
        }

        return result;
    }

    /**
     * Sizes the preview view from the frame, treating the camera image as 640x480 turned 90
     * degrees, so 480 wide and 640 tall, scaled by frame size / 480 on each axis. Example: a
     * 720x1280 frame gives 1.5 and 2.667, so a 720x1706 view anchored top-left that runs past the
     * frame's bottom. A zero width or height returns early.
     */
    @Override
    public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
        float scale_x = w / (float) TargetPreviewSize;
        float scale_y = h / (float) TargetPreviewSize;
        if (scale_x == 0 || scale_y == 0)
            return;

        // The rotation and sizes are fixed here, so only the 90 case runs.
        int rotation = 90;
        int preview_width = 640;
        int preivew_height = 480;
        int surface_width, surface_height;
        switch (rotation) {
            case 90:
            case 270:
                surface_width = preivew_height;
                surface_height = preview_width;
                break;
            default:
                surface_width = preview_width;
                surface_height = preivew_height;
                break;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCameraPreview.getLayoutParams();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = (int) (surface_width * scale_x);
        lp.height = (int) (surface_height * scale_y);
        lp.setMargins(0, 0, 0, 0);
        mCameraPreview.setLayoutParams(lp);
    }

    /**
     * Tells local listeners that recording ended without a result, with error code 2002.
     */
    private void sendErrorBroadcast() {
        Intent intent = new Intent("com.taobao.taorecorder.action.error_action");
        intent.putExtra("errorCode", "2002");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sets up the overlay's white ring, 2 dp wide, and its label; the overlay stays hidden until
     * showProgressDialog.
     */
    private void initProgressDialog() {
        mProgressDialogView = findViewById(R.id.view_dialog);
        int ringWidth = DensityUtil.dip2px(this, 2.0f);
        mProgressDrawable = new CircularProgressDrawable(0xFFFFFFFF, ringWidth);
        mProgressView = (ImageView) findViewById(R.id.taorecorder_uik_circularProgress);
        mProgressTextView = (TextView) findViewById(R.id.taorecorder_uik_progressText);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressTextView.setText(getString(R.string.taorecorder_doing));
    }

    private void showProgressDialog() {
        // Skips when already visible, so the ring drawable is not started twice.
        if (mProgressDialogView != null && !mProgressDialogView.isShown()) {
            mProgressDrawable.start();
            mProgressDialogView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        // Hides and stops the ring only when the overlay is showing.
        if (mProgressDialogView != null && mProgressDialogView.isShown()) {
            mProgressDialogView.setVisibility(View.GONE);
            mProgressDrawable.stop();
        }
    }

    /**
     * 显示/隐藏界面UI
     *
     */
    private void hideIcon() {
        // Called when a clip starts: hides back, flash and lens switch, and dims delete and
        // confirm.
        iv_back.setVisibility(View.INVISIBLE);
        iv_light.setVisibility(View.INVISIBLE);
        iv_camerarotate.setVisibility(View.INVISIBLE);
        btn_delete_last_clip.setAlpha(Alpha_Disable);
        iv_ok.setAlpha(Alpha_Disable);
    }

    /**
     * Restores the controls after a clip; confirm stays dimmed below the minimum, and flash shows
     * only for the back camera.
     */
    private void showIcon() {
    	iv_back.setVisibility(View.VISIBLE);
    	iv_camerarotate.setVisibility(View.VISIBLE);
        btn_delete_last_clip.setAlpha(Alpha_Enable);

        if (mClipManager.isMinDurationReached()) {
            iv_ok.setAlpha(Alpha_Enable);
        } else {
            iv_ok.setAlpha(Alpha_Disable);
        }

        if (cameraPosition == 0)
            iv_light.setVisibility(View.VISIBLE);
        else
            iv_light.setVisibility(View.INVISIBLE);
    }
}
