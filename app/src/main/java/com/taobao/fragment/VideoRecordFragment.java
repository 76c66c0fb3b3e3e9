/*
 * Records a video as a series of press-and-hold segments, writing each to temp_N.mp4 in the
 * recorder's file directory while a clip manager and timeline track their durations. The camera is
 * opened once permissions allow, but preview and recorder preparation start only when both an open
 * camera and a created surface exist, so the surface callback, onResume and camera rotation all
 * funnel into startPreview. mVideoIndex is shared state: it names the next segment file, rises on
 * each stop and falls on each deletion, and the merge step reads segments 0 to mVideoIndex-1. On
 * finish, segments are merged on a background thread into temp_output.mp4 and a publish screen is
 * opened with request code 102, whose result decides whether onDestroy sends the error broadcast.
 */
package com.taobao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.custom.VideoResouceUtil;
import com.alibaba.wireless.video.shortvideo.custom.VideoUIConfig;
import com.taobao.TaoRecorderGuideController;
import com.taobao.av.logic.media.TaoMediaRecorder;
import com.alibaba.mobileim.kit.video.view.CircularProgressDrawable;
import com.taobao.av.ui.view.NewDialog;
import com.taobao.av.ui.view.SizeChangedNotifier;
import com.taobao.av.ui.view.recordline.ClipManager;
import com.taobao.av.ui.view.recordline.RecorderTimeline;
import com.taobao.av.ui.view.recordline.VideoBean;
import com.taobao.av.util.CameraHelper;
import com.taobao.av.util.DensityUtil;
import com.taobao.av.util.FileUtils;
import com.taobao.av.util.MediaFileUtils;
import com.taobao.av.util.SystemUtil;
import com.taobao.media.MediaEncoderMgr;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The camera, recorder and timeline are owned by this fragment and are released or stopped in
 * onPause and onDestroy.
 */
public class VideoRecordFragment extends VideoBaseFragment implements View.OnClickListener, SizeChangedNotifier.Listener, EasyPermissions.PermissionCallbacks {
	private View mProgressDialogView;
	private CircularProgressDrawable mProgressDrawable;
	private ImageView mProgressView;
	private TextView mProgressTextView;
	protected Handler mSafeHandler; // 通用的Handler，用于在页面销毁时移除消息。

	private boolean _isNeedUpload = false;
	/**
	 * Holds the title handed back by the publish screen when it is cancelled, so the next publish
	 * call reopens it with that title.
	 */
	private String mPubTitle;
	private CheckBox btn_delete_last_clip;
	private ImageView iv_back;
	private ImageView iv_light;
	private TextView iv_ok;
	private ImageView iv_camerarotate;
	private ImageView iv_Recorderbg;
	private ImageView iv_Recorder;

	private RecorderTimeline mRecorderTimeline;
	private TextView tv_recordtime;
	protected TaoRecorderGuideController mTaoRecorderGuideController;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mCameraPreview;
	private ClipManager mClipManager;

	private Animation scaleAnimation;
	private Animation alpahAnimation;

	private TaoMediaRecorder mTaoMediaRecorder;

	/**
	 * The formatter writes into this builder, so setRecordTime clears the builder before each
	 * format; otherwise every tick would append to the previous text.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	private static final int RESULT_CODE = 124;
	private AudioManager mAudioManager;
	/**
	 * Set only when the publish screen (request 102) returns RESULT_OK; onDestroy reads it.
	 */
	private boolean mSuccessBroadcast = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A configured layout name overrides the default recorder layout; a null or empty name
		// falls back to the built-in one.
		String activityLayoutName = VideoUIConfig.customRecordVideoFragmentLayoutResourceName;
		View view = inflater.inflate(!TextUtils.isEmpty(activityLayoutName)
				? VideoResouceUtil.getLayoutId(activityLayoutName)
				: R.layout.taorecorder_activity_recorder, null);
		// mVideoType still holds its field default (short video) here, because setVideoType runs
		// later in onActivityCreated.
		mTaoRecorderGuideController = new TaoRecorderGuideController(view,
				mVideoType);

		SizeChangedNotifier frame = (SizeChangedNotifier) view
				.findViewById(R.id.camera_frame);
		// Size changes of the frame reach onSizeChanged, which resizes the preview surface.
		frame.setOnSizeChangedListener(this);

		mCameraPreview = (SurfaceView) view.findViewById(R.id.camera_view);
		mSurfaceHolder = mCameraPreview.getHolder();
		// Preview start and stop are driven by this callback through mSurfaceAcquired.
		mSurfaceHolder.addCallback(surfaceCallback);
		// Legacy surface type needed for camera preview on old platform versions; newer versions
		// ignore it.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mAudioManager = (AudioManager)AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Focus requested here is abandoned in onDestroy; the listener does nothing on focus
		// changes.
		requestAudioFocus();

		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		iv_light = (ImageView) view.findViewById(R.id.iv_light);
		iv_light.setOnClickListener(this);

		iv_camerarotate = (ImageView) view.findViewById(R.id.iv_camerarotate);
		iv_camerarotate.setOnClickListener(this);

		mClipManager = new ClipManager();
		// The clip manager takes the field defaults here (60000 / 3000), before onActivityCreated
		// reads maxDuration from the intent and then applies that value to the clip manager.
		mClipManager.setMaxDuration(_maxDuration);
		mClipManager.setMinDuration(_minDuration);

		mRecorderTimeline = new RecorderTimeline(view.findViewById(R.id.record_timeline), mClipManager);
		btn_delete_last_clip = (CheckBox) view
				.findViewById(R.id.btn_delete_last_clip);
		btn_delete_last_clip.setOnClickListener(this);
		// Starts at the disabled alpha because there are no clips yet; delete_last_clip and
		// showIcon change it later.
		btn_delete_last_clip.setAlpha(0.5f);
		// Custom layouts may omit the enlarged hit area, hence the null check.
		if(view.findViewById(R.id.btn_delete_last_clip_hot)!=null){
			view.findViewById(R.id.btn_delete_last_clip_hot).setOnClickListener(this);
		}

		iv_Recorderbg = (ImageView) view.findViewById(R.id.iv_Recorderbg);
		// Both record images share one touch listener; iv_Recorder is visible while idle and
		// iv_Recorderbg while recording.
		iv_Recorderbg.setOnTouchListener(Recorder_OnTouchListener);
		iv_Recorderbg.setVisibility(View.INVISIBLE);
		iv_Recorder = (ImageView) view.findViewById(R.id.iv_Recorder);
		iv_Recorder.setOnTouchListener(Recorder_OnTouchListener);
		iv_Recorder.setVisibility(View.VISIBLE);

		iv_ok = (TextView) view.findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(this);
		// Stays disabled until showIcon sees the minimum duration reached.
		iv_ok.setEnabled(false);

		alpahAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.taorecorder_alpha_reverse);
		scaleAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.taorecorder_scale_reverse);
		initProgressDialog(view);
		tv_recordtime = (TextView) view.findViewById(R.id.tv_recordtime);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		// Tapping the controller area unchecks the delete toggle, so the next tap on it checks it
		// again and only selects the last clip rather than deleting it.
		view.findViewById(R.id.rl_recorder_controller).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_delete_last_clip.setChecked(false);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guide step 0 is the initial hint; later steps are shown by recording, stopping and
		// deleting.
		mTaoRecorderGuideController.showGuide(0);
		try {

			// Any exception in this block is swallowed; if there are no extras, _quality stays 1
			// and _maxDuration stays 60000 without DeltaTime.
			Bundle bundle = getActivity().getIntent().getExtras();
			if (bundle != null) {
				// "low" maps to 0; any other value, or a missing one, maps to 1.
				String quality = bundle.getString("quality");
				if (!TextUtils.isEmpty(quality)) {
					if ("low".equals(quality)) {
						_quality = 0;
					} else {
						_quality = 1;
					}
				} else {
					_quality = 1;
				}
				_maxDuration = bundle.getInt("maxDuration", 60000);
				// Clamping example: 0 or negative becomes 9000, 5000 becomes 8000, 200000 becomes
				// 180000, and 20000 is kept.
				if(_maxDuration<=0){
					_maxDuration = 9000;
				}else if (_maxDuration < 8000) {
					_maxDuration = 8000;
				} else if (_maxDuration > 180000) {
					_maxDuration = 180000;
				}

				// The 100 ms is added after clamping, so 60000 becomes 60100, and this value
				// replaces the default given to the clip manager.
				_maxDuration = _maxDuration + DeltaTime;
				mClipManager.setMaxDuration(_maxDuration);

				Log.d("VideoRecord", "_quality:" + _quality);
				Log.d("VideoRecord", "_maxDuration:" + _maxDuration);
			}
		} catch (Exception e) {
		}

		// On an unsupported device the activity finishes here, before the handler is created and
		// before any permission request.
		if (checkIsUnSupportVersion()) {
			Toast.makeText(getContext(), getString(R.string.taorecorder_notsupport), Toast.LENGTH_SHORT).show();
			getActivity().finish();
			return;
		}

		// Must run after _maxDuration is final, because the type is derived from it.
		setVideoType();
		mSafeHandler = new Handler();
		// Opens the camera now if permissions are already held; otherwise the permission callbacks
		// decide.
		checkPermission();
	}
	protected void setVideoType(){
		// Compared against the value that already includes DeltaTime: an extra of 8000 gives 8100
		// (short), 9000 gives 9100 (long), and a missing or non-positive extra gives 9100 (long).
		if (_maxDuration >= MinToMaxDuration) {
			mVideoType = Type_LongVideo;
		} else {
			mVideoType = Type_ShortVideo;
		}
	}
	/**
	 * Whichever of surfaceCreated, onResume or rotateCamera runs last with both camera and surface
	 * ready actually starts the preview.
	 */
	private void startPreview() {
		if (mCamera == null) {
			initCamera();
		}
		if (mCamera != null && mSurfaceAcquired) {
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
			} catch (Exception e) {
				// If attaching the surface or starting the preview throws, the recorder is not
				// prepared.
				return;
			}
			// Compares the focus mode by value, so autoFocus is called whenever the mode is
			// "auto".
			if ("auto".equals(mCamera.getParameters().getFocusMode())) {
				mCamera.autoFocus(null);
			}
			// The recorder is prepared only after the preview is running on the current camera.
			startCollect();
		}
	}

	private void startCollect() {
		// The recorder is created once, so its video size and quality come from the first camera
		// opened; later calls only reuse it.
		initMediaRecorder();
		// The camera is handed over again each time because it is reopened after rotation and on
		// resume.
		mTaoMediaRecorder.prepareCamera(mCamera);
		mTaoMediaRecorder.setOrientationHintByCameraPostion(getActivity(),
				mCamera, cameraPosition);
		try {
			// A failing prepare is only printed; the method still returns normally.
			mTaoMediaRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMediaRecorder() {
		if (null == mTaoMediaRecorder) {
			mTaoMediaRecorder = new TaoMediaRecorder(getContext());
			mTaoMediaRecorder
					.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mTaoMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			mTaoMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			mTaoMediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mTaoMediaRecorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mTaoMediaRecorder.setVideoSize(mPreviewWidth, mPreviewHeight);
			mTaoMediaRecorder.setQuality(_quality);
		}
	}

	private void initCamera() {
		if (mCamera == null) {
			// cameraPosition 0 is the back camera and 1 the front one, as rotateCamera switches
			// them.
			mCamera = CameraHelper.openCameraByFacing(cameraPosition);
			if (mCamera == null) {
				// With no camera nothing is configured; startPreview checks mCamera again.
				return;
			}
			Camera.Parameters p = mCamera.getParameters();

			setupPreviewSize(p);
			CameraHelper.setFocusArea(p, new Rect(-100, -100, 100, 100));
			CameraHelper.setPreviewFrameRate(p, 20);
			CameraHelper.setFocusMode(p);

			CameraHelper.setCameraDisplayOrientation(getContext(),
					cameraPosition, mCamera);
			// The edits above are made on a copy of the parameters and take effect only here.
			mCamera.setParameters(p);
		}
	}

	private void setupPreviewSize(Camera.Parameters parameters) {
		// Asks for sizes near 480x480 and takes the first; if none comes back, the camera's
		// current preview size is kept. The chosen size becomes the recorder's video size.
		Camera.Size[] sizes = CameraHelper.choosePreviewSize(parameters,
				TargetPreviewSize, TargetPreviewSize);
		Camera.Size pickedPreviewSize;
		if (sizes.length == 0)
			pickedPreviewSize = parameters.getPreviewSize();
		else
			pickedPreviewSize = sizes[0];
		mPreviewWidth = pickedPreviewSize.width;
		mPreviewHeight = pickedPreviewSize.height;
		parameters.setPreviewSize(pickedPreviewSize.width,pickedPreviewSize.height);
	}

	private void stopPreview() {
		if (mTaoMediaRecorder != null) {
			// Stopping the recorder also clears the recording flag so clicks and back work again.
			mTaoMediaRecorder.stop();
			isVideoRecording = false;
		}
		if (null != mCamera) {
			// Callback cleared, preview stopped, then the camera is locked and released; nulling
			// it lets initCamera reopen it on the next resume or surface creation.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	private String getLastOutputFile() {
		// Names come from mVideoIndex: with two saved segments the next file is temp_2.mp4.
		return "temp_" + mVideoIndex + ".mp4";
	}


	private void startRecord() {
		btn_delete_last_clip.setVisibility(View.VISIBLE);
		resetRecorderState();
		mRecorderTimeline.stopAnim();

		// If the clip manager already reports the jump time, go straight to publishing instead of
		// recording another segment.
		if (mClipManager.isReachJumpTime()) {
			toTaoPlayRecordVideoActivity();
			isVideoRecording = false;
			return;
		}


		// Guide step 1 is shown for the first recording only, step 4 for every later one.
		if (isFirstStartRecord) {
			mTaoRecorderGuideController
					.showGuide(1);
			isFirstStartRecord = false;
		}else{
			mTaoRecorderGuideController
			.showGuide(4);
		}

		VideoBean data = new VideoBean();
		// The clip bean keeps the full path under the recorder's directory, while setOutputFile
		// below receives only the file name.
		data.videoFile = mTaoMediaRecorder.getFileDir()+ File.separator+ getLastOutputFile();
		mClipManager.onRecordStarted(data);

		// startTime 0 makes the timer wait until the recorder really records before it starts
		// counting.
		startTime = 0;
		if (mSafeHandler != null){
			mSafeHandler.post(_runnableTimer);
		}

		mRecorderTimeline.stopAnim();
		if (1 == mVideoType) {
		}
		iv_Recorder.setVisibility(View.INVISIBLE);
		iv_Recorderbg.setVisibility(View.VISIBLE);
		// The output name must be set before start, and the flag is raised only after start
		// returns.
		mTaoMediaRecorder.setOutputFile(getLastOutputFile());
		mTaoMediaRecorder.start();
		isVideoRecording = true;
	}

	private void stopRecord() {
		showIcon();
		mTaoRecorderGuideController
				.showGuide(3);
		btn_delete_last_clip.setEnabled(true);
		// The clip is paused in the manager before the recorder stops, and the timer stops so no
		// more frames are counted.
		mClipManager.onRecordPaused();
		if (mSafeHandler != null)
			mSafeHandler.removeCallbacks(_runnableTimer);


		// This check runs before iv_Recorder is made visible below, so after a recording, during
		// which it was hidden, it takes the stopAnim branch.
		if (iv_Recorder.isShown() && !mClipManager.isMaxDurationReached()) {
			mRecorderTimeline.startAnim();
		} else {
			mRecorderTimeline.stopAnim();
		}
		if (1 == mVideoType) {
		}
		iv_Recorder.setVisibility(View.VISIBLE);
		iv_Recorderbg.setVisibility(View.INVISIBLE);
		// Each stopped segment takes one index; a segment that is too short is removed right after
		// and gives its index back in delete_last_clip.
		mVideoIndex++;
		mTaoMediaRecorder.stop();
		if (mClipManager.isLastClipMinTime()) {
			delete_last_clip();
		}
		btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());

		isVideoRecording = false;
		// Reaching the jump time moves on to publishing without user action.
		if (mClipManager.isReachJumpTime()) {
			toTaoPlayRecordVideoActivity();
		}
	}

	/**
	 * Polls every 25 ms. Until the recorder reports recording it just reschedules; on the first
	 * recording tick it stores startTime, so elapsed time counts from the real start. It feeds
	 * that time to the clip manager, updates the label and ok button, and stops rescheduling once
	 * the maximum is reached.
	 */
	private Runnable _runnableTimer = new Runnable() {

		@Override
		public void run() {
			if (mTaoMediaRecorder == null) {
				return;
			}
			if (startTime == 0
					&& mTaoMediaRecorder.isRecording() == false) {
				mSafeHandler.postDelayed(this, 25);
				return;
			}
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			mClipManager
					.onRecordFrame(System.currentTimeMillis() - startTime);
			setRecordTime();
			if (mClipManager.isMinDurationReached()) {
				mTaoRecorderGuideController
						.showGuide(2);
				iv_ok.setVisibility(View.VISIBLE);
			}

			if (mClipManager.isMaxDurationReached()) {
				onMaxDurationReached();
			} else {
				mSafeHandler.postDelayed(this, 25);
			}
		}
	};

	/**
	 * The flag is cleared first so nothing treats the recorder as running while stopRecord tears
	 * down.
	 */
	private void onMaxDurationReached() {
		isVideoRecording = false;
		stopRecord();
	}

	private void setRecordTime() {
		// Example: 12345 ms gives 12 whole seconds and a tenths digit of 123 % 10 = 3, shown as
		// "12.3 秒".
		int time = mClipManager.getDuration();
		int _runTime = time / 1000;
		// Durations below zero or at or beyond _maxDuration leave the previous text unchanged.
		if (time < 0 || time >= _maxDuration) {
			return;
		} else {
			mFormatBuilder.setLength(0);
			String timeStr = mFormatter.format("%d.%d 秒", _runTime,
					time / 100 % 10).toString();
			tv_recordtime.setText(timeStr);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The timeline animation resumes only while more can still be recorded.
		if (!mClipManager.isMaxDurationReached()) {
			mRecorderTimeline.startAnim();
		}
		// The preview actually starts here only if the surface already exists; otherwise
		// surfaceCreated starts it.
		initCamera();
		startPreview();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// An active recording is stopped first so its segment is saved before the camera is
		// released.
		if (isVideoRecording) {
			stopRecord();
		}
		mRecorderTimeline.stopAnim();
		iv_Recorder.setVisibility(View.VISIBLE);
		iv_Recorderbg.setVisibility(View.INVISIBLE);
		stopPreview();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Audio focus, animations, timeline and handler callbacks are all released here.
		abandonAudioFocus();
		if(alpahAnimation != null){
			alpahAnimation.cancel();
			alpahAnimation.reset();
			alpahAnimation = null;
		}
		if(scaleAnimation != null){
			scaleAnimation.cancel();
			scaleAnimation.reset();
			scaleAnimation = null;
		}
		if(mRecorderTimeline!=null){
			mRecorderTimeline.destory();
		}
		if (mSafeHandler != null) {
			// Removes any pending timer and long-press runnables; nulling the handler makes the
			// merge thread skip posting its result.
			mSafeHandler.removeCallbacksAndMessages(null);
			mSafeHandler = null;
		}
		// An error broadcast with code 2002 is sent whenever the screen is destroyed and
		// mSuccessBroadcast is still false; it is set to true when the publish screen returns OK.
		if (!mSuccessBroadcast)
			sendErrorBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// All buttons are ignored while a segment is recording.
		if (isVideoRecording) {
			return;
		}
		int id = v.getId();
		if (id == R.id.iv_back) {
			pressback();
		} else if (id == R.id.iv_light) {
			changeLight();
		} else if (id == R.id.iv_camerarotate) {
			rotateCamera();
		} else if (id == R.id.btn_delete_last_clip
				|| id == R.id.btn_delete_last_clip_hot) {
			click_delete_last_clip();
		} else if (id == R.id.iv_ok) {
			// The ok button acts only once the minimum duration is reached.
			if (mClipManager.isMinDurationReached()) {
				toTaoPlayRecordVideoActivity();
			}
		}
	}

	private void changeLight() {
		// Toggles the flash and mirrors it in the button's selected state; does nothing without an
		// open camera.
		if (mCamera != null) {
			Camera.Parameters p = mCamera.getParameters();
			if (CameraHelper.getFlashlightOn(p)) {
				CameraHelper.setFlashlightMode(p, false);
				iv_light.setSelected(false);
			} else {
				CameraHelper.setFlashlightMode(p, true);
				iv_light.setSelected(true);
			}
			mCamera.setParameters(p);
		}
	}

	private void rotateCamera() {
		// Looks for a camera facing the other way; if none exists, or no camera is open, nothing
		// changes.
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int idx = 0; idx < numberOfCameras; idx++) {
			Camera.getCameraInfo(idx, cameraInfo);
			// On the back camera (0) switch to the front one, where the flash button is hidden; on
			// the front camera switch back and show an unselected flash button.
			if (cameraPosition == 0) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.release();
						mCamera = null;
						cameraPosition = 1;
						initCamera();
						startPreview();
						iv_light.setVisibility(View.INVISIBLE);
						return;
					}
				}
			} else {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.release();
						mCamera = null;
						cameraPosition = 0;
						initCamera();
						startPreview();
						iv_light.setSelected(false);
						iv_light.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
		}

	}

	private void click_delete_last_clip() {
		// A CheckBox toggles before onClick, so the first tap checks it and only highlights the
		// last clip, and the second tap unchecks it and deletes.
		if (btn_delete_last_clip.isChecked()) {
			mRecorderTimeline.stopAnim();
			mTaoRecorderGuideController
					.showGuide(5);
			mClipManager.setLastClipSelected(true);
		} else {
			mTaoRecorderGuideController
					.showGuide(6);
			delete_last_clip();
		}
	}

	private void delete_last_clip() {
		mClipManager.removeLastClip();

		// Pairs with the increment in stopRecord: after three segments the index is 3, deleting
		// makes it 2, and the next recording writes temp_2.mp4 again.
		--mVideoIndex;

		// With no segments left, the idle record image is shown again.
		if (mVideoIndex <= 0) {
			iv_Recorder.setVisibility(View.VISIBLE);
			iv_Recorderbg.setVisibility(View.INVISIBLE);
		}

		if (mClipManager.isMaxDurationReached()) {
		}
		mRecorderTimeline.stopAnim();
		mRecorderTimeline.startAnim();

		// Shows ok when the remaining clips still meet the minimum; otherwise only disables it.
		if (mClipManager.isMinDurationReached()) {
			iv_ok.setVisibility(View.VISIBLE);
		} else {
			iv_ok.setEnabled(false);
		}
		// The delete button is enabled and fully opaque only while clips remain, and dimmed to 0.5
		// when empty.
		btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());
		if (mClipManager.isEmpty()) {
			btn_delete_last_clip.setAlpha(0.5f);
		} else {
			btn_delete_last_clip.setAlpha(1.0f);
		}
		// Refreshes the time label to the shortened total.
		setRecordTime();
	}

	private void toTaoPlayRecordVideoActivity() {
		showIcon();
		// With the default of false, the guide is marked as shown so it does not appear again;
		// subclasses can override this.
		if(!isShowGuideEveryTime()){
			mTaoRecorderGuideController.setGuideFirst(getActivity());
		}
		// The progress view blocks the back key in onKeyDown while the merge runs.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no segments there is nothing to merge.
				if (mVideoIndex <= 0) {
					return;
				}
				// Collects temp_0.mp4 to temp_{n-1}.mp4; with mVideoIndex 3 that is three files,
				// in recording order.
				String[] videoArray = new String[mVideoIndex];
				for (int i = 0; i < mVideoIndex; i++) {
					videoArray[i] = mTaoMediaRecorder.getFileDir() + File.separator + "temp_" + i + ".mp4";
				}
				final String tempVideoPath = mTaoMediaRecorder.getFileDir()
						+ File.separator + "temp_output.mp4";
				// Any earlier merged output is deleted before merging into the same path.
				FileUtils.deleteFile(tempVideoPath);
				MediaEncoderMgr.mergeMp4Files(videoArray, tempVideoPath);
				MediaEncoderMgr.Finish();
				// The result is handled on the main thread through the handler, which is null
				// after onDestroy.
				if (mSafeHandler != null) mSafeHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						int dueTime = 0;
						if (mClipManager != null) {
							// Whole seconds only: 12345 ms becomes 12.
							dueTime = mClipManager.getDuration() / 1000;
						}
						// The "customization" extra picks which publish screen opens; both use
						// request code 102, handled in onActivityResult.
						if(getActivity().getIntent().getBooleanExtra("customization",false)){
							NavVideo.startActivity(getActivity(),tempVideoPath,mPubTitle,dueTime,102);
						}else{
							NavVideo.startReleaseShortVideoDynamicDetail(getActivity(),tempVideoPath,mPubTitle,"",dueTime,102);
						}

					}
				});
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK means the video was published, so no error broadcast is sent on destroy; a cancel
		// keeps the title entered there for the next attempt.
		if (102 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				mSuccessBroadcast = true;
				getActivity().finish();
			} else if (Activity.RESULT_CANCELED == resultCode) {
				if (null != data) {
					Bundle extras = data.getExtras();
					if (null != extras) {
						mPubTitle = extras.getString("pub_title_key");
					}
				}
			}
		}
	}

	/**
	 * Ignored while recording. With no clips the screen just closes; otherwise a dialog asks
	 * first, and confirming clears the temp files before closing.
	 */
	private void pressback() {
		if (isVideoRecording) {
			return;
		}
		if (mClipManager.isEmpty()) {
			getActivity().finish();
		} else {
			final NewDialog newDialog = new NewDialog(getActivity());
			newDialog.setLeftMsg(getString(R.string.taorecorder_dlg_record_quit_confirm));
			newDialog.setRightMsg(getString(R.string.taorecorder_dlg_record_quit_cancel));
			newDialog.setMsg(getString(R.string.taorecorder_dlg_record_quit_message));
			newDialog.setRightMsgListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newDialog.dismiss();
				}
			});
			newDialog.setLeftMsgListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newDialog.dismiss();
					FileUtils.clearTempFiles(mTaoMediaRecorder.getFileDir());
					getActivity().finish();
				}
			});
			newDialog.show();
		}
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the merge progress view is visible.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(null!=mProgressDialogView && mProgressDialogView.isShown()){
				return;
			}
			pressback();
		}
	}
	private void requestAudioFocus(){
		// Requests lasting focus on the music stream for the whole time the recorder screen
		// exists.
		mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	private void abandonAudioFocus(){
		if(mAudioManager!=null){
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
		}
	}

	@Override
	public void onSizeChanged(View view, int width, int height, int oldw,
			int oldh) {
		// Example: a 720x960 frame gives ratios 1.5 and 2.0; the preview becomes 720 wide and 2.0
		// * 640 = 1280 tall. A zero width or height skips the resize.
		float decorationWidthRatio = width / Float.valueOf(TargetPreviewSize);
		float decorationHeightRatio = height / Float.valueOf(TargetPreviewSize);
		if (decorationWidthRatio == 0 || decorationHeightRatio == 0) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCameraPreview
				.getLayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = (int) (decorationWidthRatio * TargetPreviewSize);
		// Height is scaled by 640 instead of 480, so the preview is 4/3 of the frame's height and
		// extends past it.
		params.height = (int) (decorationHeightRatio * 640);
		params.setMargins(0, 0, 0, 0);
		mCameraPreview.setLayoutParams(params);
	}
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
	    @Override
	    public void onAudioFocusChange(int focusChange) {
	    }
	};

	private Camera mCamera;
	/**
	 * Defaults used only until setupPreviewSize stores the chosen camera preview size.
	 */
	private int mPreviewWidth = 640;
	private int mPreviewHeight = 480;

	private final int REQUEST_CODE_ASK_WRITE_SD_CARD_PERMISSIONS = 123;
	private final int REQUEST_CODE_ASK_RECORD_AUDIO_PERMISSIONS = 124;
	private final int REQUEST_CODE_ASK_CAMERA_PERMISSIONS = 125;

	/*  Settings */
	protected int _quality = 1;
	/**
	 * Default used when no extras arrive; onActivityCreated clamps and replaces it.
	 */
	protected int _maxDuration = 60000;
	protected int _minDuration = 3000;
	protected final int DeltaTime = 100;  //加到最大时长上

	/**
	 * Max durations at or above this, DeltaTime included, select the long video type.
	 */
	protected final int MinToMaxDuration = 9000;

	protected final int MinMAXDuration = 8 * 1000;

	protected final int MaxMAXDuration = 180 * 1000;

	private final int Type_ShortVideo = 0;
	private final int Type_LongVideo = 1;
	/**
	 * In long mode (1) a tap while recording stops it; in short mode recording lasts only while
	 * the button is held.
	 */
	private int mVideoType = Type_ShortVideo;

	/**
	 * Gates clicks, back handling and the long-press start.
	 */
	private boolean isVideoRecording = false;
	private int cameraPosition = 0;

	private final int TargetPreviewSize = 480;

	private final float Alpha_Disable = 0.5f;
	private final float Alpha_Enable = 1.0f;

	/**
	 * Both are required; onPermissionsGranted proceeds only when both come back granted.
	 */
	protected String[] perms = { Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};

	/**
	 * True between surfaceCreated and surfaceDestroyed; startPreview needs it.
	 */
	private boolean mSurfaceAcquired = false;

	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {


		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
								   int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceAcquired = true;
			startPreview();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The camera is released right after, which turns the flash off, so the button is
			// deselected to match.
			mSurfaceAcquired = false;
			if (iv_light != null) {
				iv_light.setSelected(false);
			}
			stopPreview();
		}
	};
	/**
	 * Number of saved segments and index of the next segment file.
	 */
	private int mVideoIndex = 0;

	private boolean isUserPress = false;
	private boolean isLongPress = false;
	/**
	 * Runs 250 ms after a press; starts recording only if idle and the recorder reports it can
	 * start.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isVideoRecording
					&& mTaoMediaRecorder != null
					&& mTaoMediaRecorder.canStartRecord()) {
				isLongPress = true;
				startRecord();
			}
		}
	};

	// 录制相关触摸事件
	private final View.OnTouchListener Recorder_OnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On DOWN in long mode while recording, the press stops the recording; otherwise it
			// marks the press and schedules the long-press start.
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (!isUserPress) {
						if (isVideoRecording && 1 == mVideoType) {// 长视频录制中，点击即停止
							stopRecord();
							return true;
						}
						isUserPress = true;
					}
					mSafeHandler.postDelayed(mLongPressRunnable, 250);
					break;
				// Releasing cancels a pending start; if the hold had started recording, it stops.
				// A short tap records nothing.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (isUserPress) {
						mSafeHandler.removeCallbacks(mLongPressRunnable);
						if (isLongPress) {
							if (isVideoRecording) {// 按住录制触屏松开
								stopRecord();
							}
						} else {
							if (mTaoMediaRecorder != null
									&& !isVideoRecording
									&& mTaoMediaRecorder.canStartRecord()) {
								// 轻点不开始录制
							}
						}
					}
					// Both flags are reset on every release or cancel, ready for the next press.
					isUserPress = false;
					isLongPress = false;
					break;
				default:
					break;
			}
			// Every event is consumed so the views receive the full press sequence.
			return true;
		}
	};

	private long startTime = 0;
	private boolean isFirstStartRecord = true;

	protected boolean checkIsUnSupportVersion() {
		// Any one of these conditions marks the device as unsupported.
		return !AppUtil.isNativeSoLibSupport() || SystemUtil.isSpecialMobileType() || SystemUtil.isLowPhone(getContext()) || !MediaFileUtils.checkSDCardAvailable();
	}

	protected boolean isShowGuideEveryTime() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions maps the result onto onPermissionsGranted or onPermissionsDenied below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, VideoRecordFragment.this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// Two granted entries mean both camera and audio were granted; anything less closes the
		// screen.
		if (list.size() == 2) {
			initCamera();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		// Any denial shows a toast and closes the screen.
		ToastUtil.showToast("缺少必要权限");
		getActivity().finish();
	}

	protected void checkPermission() {
		// Runtime permissions exist from API 23; older versions grant them at install, so the
		// camera opens directly.
		if (Build.VERSION.SDK_INT >= 23) {
			if (EasyPermissions.hasPermissions(getContext(), perms)) {
				initCamera();
			}else{
				EasyPermissions.requestPermissions(VideoRecordFragment.this, "应用必须的权限", REQUEST_CODE_ASK_RECORD_AUDIO_PERMISSIONS, perms);
			}
		}else{
			initCamera();
		}
	}

	private void sendErrorBroadcast() {
		// Sent only through the local broadcast manager, so only receivers inside this app see it.
		Intent localIntent = new Intent("com.taobao.taorecorder.action.error_action");
		localIntent.putExtra("errorCode", "2002");
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
	}

	private void initProgressDialog(View view) {
		mProgressDialogView = view.findViewById(R.id.view_dialog);
		// A 2 dp stroke converted to pixels for the spinning progress ring.
		int width =  DensityUtil.dip2px(getContext(),2);
		mProgressDrawable = new CircularProgressDrawable(Color.WHITE,width);
		mProgressView = (ImageView) view.findViewById(R.id.taorecorder_uik_circularProgress);
		mProgressTextView = (TextView) view.findViewById(R.id.taorecorder_uik_progressText);
		mProgressView.setImageDrawable(mProgressDrawable);
		mProgressTextView.setText(getString(R.string.taorecorder_doing));
	}
	private void showProgressDialog(){
		// The spinner starts only when the view is not already shown, so repeated calls do not
		// restart it.
		if (mProgressDialogView != null &&  !mProgressDialogView.isShown()){
			mProgressDrawable.start();
			mProgressDialogView.setVisibility(View.VISIBLE);
		}
	}

	private void dismissProgressDialog(){
		// Mirrors showProgressDialog: hides the view and stops the spinner only if it is showing.
		if (mProgressDialogView != null &&  mProgressDialogView.isShown()){
			mProgressDialogView.setVisibility(View.GONE);
			mProgressDrawable.stop();
		}
	}
	/**
	 * Used when a recording starts: dims the delete button and disables ok.
	 */
	private void hideIcon() {
		btn_delete_last_clip.setAlpha(Alpha_Disable);
		iv_ok.setEnabled(false);
	}

	/**
	 * Restores the controls after recording; ok is enabled only once the minimum duration is
	 * reached.
	 */
	private void showIcon() {
		iv_back.setVisibility(View.VISIBLE);
		iv_camerarotate.setVisibility(View.VISIBLE);

		btn_delete_last_clip.setAlpha(Alpha_Enable);

		if (mClipManager.isMinDurationReached()) {
			iv_ok.setEnabled(true);
		} else {
			iv_ok.setEnabled(false);
		}

		// The flash button is shown only for the back camera.
		if (cameraPosition == 0) {
			iv_light.setVisibility(View.VISIBLE);
		} else {
			iv_light.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears any pending delete selection so a new recording never starts with the last clip
	 * marked.
	 */
	private void resetRecorderState() {
		hideIcon();
		btn_delete_last_clip.setChecked(false);
		btn_delete_last_clip.setEnabled(false);
		mClipManager.setLastClipSelected(false);
	}



}
