/*
 * Records a video in several clips from the camera preview, then joins them into one MP4 and opens
 * PublishVideoActivity with it. onCreate reads the quality and activity extras, starts a
 * permission check and builds the views. onResume opens the camera, and the preview starts once
 * the surface exists; starting the preview also prepares the shared TaoMediaRecorder. Touches on
 * the record button start and stop clips, each written to temp_<mVideoIndex>.mp4, while a 25 ms
 * timer feeds elapsed time into ClipManager. When the total is long enough, the clips temp_0 …
 * temp_(n-1) are merged on a pool thread and the result is handed back on the main thread.
 */
package com.alibaba.wireless.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.model.ActiveModel;
import com.alibaba.wireless.util.AuthCheckTask;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.duanqu.qupai.SortVideoActivity;
import com.duanqu.qupai.recorder.R;
import com.taobao.taorecorder.util.FileUtils;
import com.taobao.media.MediaEncoderMgr;
import com.taobao.taorecorder.media.TaoMediaRecorder;
import com.taobao.taorecorder.util.CameraHelper;
import com.taobao.taorecorder.util.DensityUtil;
import com.taobao.taorecorder.util.MediaFileUtils;
import com.taobao.taorecorder.util.SystemUtil;
import com.taobao.taorecorder.view.CircularProgressDrawable;
import com.taobao.av.ui.view.SizeChangedNotifier;
import com.taobao.taorecorder.view.recordline.ClipManager;
import com.taobao.taorecorder.view.recordline.RecorderTimeline;
import com.taobao.taorecorder.view.recordline.VideoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecordVideoActivity extends Activity implements View.OnClickListener, SizeChangedNotifier.Listener{

	/**
	 * Folder on external storage where merged videos are written; createFileName makes sure it
	 * exists before building a name in it.
	 */
	public static final String VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "alibaba_video"; 
	/**
	 * 0 when the "quality" extra equals "low", otherwise 1; passed to the recorder when it is
	 * first built.
	 */
	private int _quality = 1;
	/**
	 * Upper limit for the on-screen time text in setRecordTime and the input to setVideoType. It
	 * starts at 30000 ms, so setVideoType picks the long type (30000 ≥ 10000).
	 */
	private int _maxDuration = 30 * 1000;
	/**
	 * Threshold in setVideoType: a maximum of at least this many ms selects Type_LongVideo.
	 */
	private final int DEFAUTMaxDuration = 10 * 1000;
	/**
	 * ClipManager's minimum total in ms (8 s) before the done button can merge.
	 */
	private final int MinDuration = 8 * 1000;
	private final int MAXDuration = 30 * 1000;
	
	/**
	 * Request code for the gallery import screen; onActivityResult passes its OK result on and
	 * closes.
	 */
	private final static int IMPORT_VIDEO_REQUEST_CODE = 100;
	private static final int REQUEST_CODE_FOR_VIDEO_EDIT = 304;
	
	private ImageView iv_back;//返回
	private ImageView iv_light;//闪光灯
	private ImageView iv_camerarotate;//前后置摄像头
	
	private View mProgressDialogView;
	private CircularProgressDrawable mProgressDrawable;
	
	private  final int Type_ShortVideo = 0;
	private  final int Type_LongVideo = 1;
	/**
	 * The touch listener allows tap-to-start and tap-to-stop only when this equals 1
	 * (Type_LongVideo); with the shown values it is always 1.
	 */
	private  int mVideoType = Type_ShortVideo;//视频类型
	private RecorderTimeline mRecorderTimeline;
	
	private boolean isVideoRecording = false;
	
	private CheckBox btn_delete_last_clip;
	private ImageView iv_Recorderbg;
	private ImageView iv_Recorder;
	private Button local;
	private ImageView iv_ok;
	private TextView tv_recordtime;
	
	private Animation alpahAnimation; // 透明度动画
	private Animation scaleAnimation; // 缩放动画

	/**
	 * Passed to CameraHelper.openCamera and to the recorder's orientation hint; rotateCamera
	 * switches it, and showIcon shows the flash button only for 0.
	 */
	private int cameraPosition = 0;//0,后 1,前
	/**
	 * Overwritten by setupPreviewSize with the size the camera accepted; initMediaRecorder uses
	 * these as the video size.
	 */
	private int mPreviewWidth = 640;
	private int mPreviewHeight = 480;

	private Camera mCamera;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mCameraPreview;
	private TaoMediaRecorder mTaoMediaRecorder;
	private ClipManager mClipManager;
	
	private final float Alpha_Disable = 0.5f;
	private final float Alpha_Enable = 1f;
	
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	/**
	 * Set only by the surface callbacks; startPreview does nothing until it is true, because the
	 * camera has nowhere to draw.
	 */
	private boolean mSurfaceAcquired = false;
	
	/**
	 * Surface creation can come after onResume has opened the camera, so it starts the preview
	 * from here as well. On destruction the camera is released, which turns off any flash, so the
	 * flash icon is reset to match.
	 */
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
        	mSurfaceAcquired = false;
        	if(iv_light != null){
	        	iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
        	}
        	stopPreview();
        }
	};
	
	private Handler mSafeHandler;
	/**
	 * Number of clips kept on disk and also the index of the next temp file. stopRecord increments
	 * it and delete_last_clip decrements it, so after a delete the next clip reuses that file
	 * name.
	 */
	private int mVideoIndex = 0;
	/**
	 * True from a touch-down that may start recording until the following up or cancel; it tells
	 * the up handler that this gesture began as a press.
	 */
	private boolean isUserPress = false;
	private boolean isLongPress = false;
	
	private ActiveModel activeModel;
	
	/**
	 * Runs 250 ms after touch-down if the finger is still down; a recording started here is
	 * stopped by the release.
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
	 * Two gestures share one button. Holding for more than 250 ms records until release. In
	 * long-video mode a quick tap starts recording and the next touch-down stops it. Example: down
	 * at 0 ms and up at 100 ms removes the pending runnable, isLongPress is still false, so the up
	 * branch calls startRecord.
	 */
	private final View.OnTouchListener Recorder_OnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
		switch(event.getActionMasked()) {  
		case MotionEvent.ACTION_DOWN: {
			if (!isUserPress) {
				// This down ends a tap-started recording; isUserPress stays false and no
				// long-press runnable is posted, so the matching up does nothing.
				if(isVideoRecording && 1 == mVideoType){
					stopRecord();
					break;
				}else{
					isUserPress = true;
				}
				
			}
			// Posted on every down, including repeated downs while isUserPress is already set; the
			// up handler removes it only when isUserPress is true.
			mSafeHandler.postDelayed(mLongPressRunnable, 250);
		} break;  
		case MotionEvent.ACTION_CANCEL:   
		case MotionEvent.ACTION_UP: {
			//UI线程执行
			if (isUserPress) {
				mSafeHandler.removeCallbacks(mLongPressRunnable);
				if (isLongPress) {
					if (isVideoRecording)
						stopRecord();
				} else {
					// Short tap: start only if idle, the recorder allows it and the type is long.
					if (!isVideoRecording && mTaoMediaRecorder.canStartRecord() && 1 == mVideoType) {
						startRecord();
					}
				}
			}
			isUserPress = false;
			isLongPress = false;
		} break;  
	}  
		return true;  
		}
	};
	
	private long startTime = 0;
	/**
	 * Polls every 1000/40 = 25 ms. startTime stays 0 until the recorder reports it is recording,
	 * so time spent starting up is not counted in the clip. After that, elapsed wall time since
	 * the first recording tick is passed to ClipManager on each tick.
	 */
	private Runnable _runnableTimer = new Runnable() {
		
		public void run() {
			if(mTaoMediaRecorder != null){
				if(startTime == 0 && !mTaoMediaRecorder.isRecording()){
					mSafeHandler.postDelayed(this, 1000/40);
				}
				else{
					if(startTime == 0)
						startTime = System.currentTimeMillis();
					
					// Gives ClipManager the running length of the current clip; the timeline and
					// getDuration are derived from it.
					mClipManager.onRecordFrame(System.currentTimeMillis() - startTime);
					setRecordTime();
					
					if(mClipManager.isMinDurationReached()){
						iv_ok.setVisibility(View.VISIBLE);
					}
					// At the maximum the timer is not reposted and recording stops; otherwise it
					// schedules the next 25 ms tick.
					if(mClipManager.isMaxDurationReached()) {
						onMaxDurationReached();
					}
					else{	
						mSafeHandler.postDelayed(this, 1000/40);
					}
				}
				
			}
		}
	};
	
	/**
	 * Each focus change is accepted without action; the listener exists so focus can be requested
	 * and abandoned with the same object.
	 */
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
	                break;

				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	                break;

				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
	                break;
	            }

			}
	};
	private AudioManager mAudioManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder);
			
		// A missing or unreadable "quality" extra leaves _quality at its default of 1.
		try {
			Bundle bundle = getIntent().getExtras();
			if(null != bundle){
				String value = bundle.getString("quality");
				if(!TextUtils.isEmpty(value) && "low".equals(value)){
					_quality = 0;
				}else{
					_quality = 1;
				}		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//权限校验不通过时弹窗提示
		checkAuth();
		
		// Checked after checkAuth has been launched, so an unsupported device finishes even if the
		// asynchronous check is still pending.
		if(checkIsUnSupportVersion()){
			Toast.makeText(this, getString(R.string.taorecorder_notsupport), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// activeId defaults to 0 when the extra is absent; the model is later passed to the
		// gallery and publish screens.
		activeModel = new ActiveModel();
		try {
			 Intent it = getIntent();
			 activeModel.setActiveId(it.getLongExtra("activeId", 0));
			 activeModel.setActiveName(it.getStringExtra("activeName"));
			 activeModel.setSceneType(it.getStringExtra("sceneType"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs while _maxDuration still holds its initial 30000, so the long type is chosen.
		setVideoType();
		
		mSafeHandler = new Handler();
		
		// The frame reports its size to onSizeChanged, which sizes the preview surface to fit it.
		SizeChangedNotifier frame = (SizeChangedNotifier) findViewById(R.id.camera_frame);
		frame.setOnSizeChangedListener(this);

		mCameraPreview = (SurfaceView) findViewById(R.id.camera_view);		
		mSurfaceHolder = mCameraPreview.getHolder();
		mSurfaceHolder.addCallback(surfaceCallback);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		mAudioManager = (AudioManager) this.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Permanent focus on the music stream is held from creation until onDestroy abandons it.
		requestAudioFocus(); 
		
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_light = (ImageView)findViewById(R.id.iv_light);
		iv_light.setOnClickListener(this);
		iv_camerarotate= (ImageView)findViewById(R.id.iv_camerarotate);
		iv_camerarotate.setOnClickListener(this);
		
		
		// ClipManager holds the clip list and the 8–30 s limits; the timeline view draws from the
		// same instance.
		mClipManager = new ClipManager();
		mClipManager.setMaxDuration(MAXDuration);
		mClipManager.setMinDuration(MinDuration);
		_maxDuration = MAXDuration;
		mRecorderTimeline = new RecorderTimeline(findViewById(R.id.record_timeline), mClipManager);
		
		btn_delete_last_clip = (CheckBox)findViewById(R.id.btn_delete_last_clip);
		btn_delete_last_clip.setOnClickListener(this);
		btn_delete_last_clip.setAlpha(Alpha_Disable);

		iv_Recorderbg = (ImageView)findViewById(R.id.iv_Recorderbg);
		iv_Recorderbg.setOnTouchListener(Recorder_OnTouchListener);		
		iv_Recorder = (ImageView)findViewById(R.id.iv_Recorder);
		
		iv_ok =  (ImageView)findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(this);
		iv_ok.setAlpha(Alpha_Disable);
		
		local = (Button)findViewById(R.id.btn_gallery);
		local.setOnClickListener(this);
		
		alpahAnimation = AnimationUtils.loadAnimation(this, R.anim.taorecorder_alpha_reverse);
		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.taorecorder_scale_reverse);
		
		


		initProgressDialog();
		
		tv_recordtime = (TextView) findViewById(R.id.tv_recordtime);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		
	}
	
	/**
	 * Recording is refused unless the CPU is ARMv7, the model is not flagged as special, the phone
	 * is not low-end and the SD card is available.
	 */
	private boolean checkIsUnSupportVersion(){
		return !SystemUtil.isArmV7CpuType() ||  SystemUtil.isSpecialMobileType() || SystemUtil.isLowPhone(this) || !MediaFileUtils.checkSDCardAvailable();
	}
	
	/**
	 * Sends activeId and activeName to an AuthCheckTask; when the callback reports failure, a
	 * dialog whose only button finishes the activity is shown.
	 */
	private void checkAuth(){
		Intent it = getIntent();
		long activeId = it.getLongExtra("activeId", 0);
		String activeName = it.getStringExtra("activeName");
		Map<String,Object> mapNode = new HashMap<String,Object>();
		mapNode.put("activeId", activeId);
		mapNode.put("activeName", activeName);
		AuthCheckTask.AuthCheckCallback authCheckCallback = new AuthCheckTask.AuthCheckCallback() {
			
			@Override
			public void onCallback(boolean success) {
				if(!success){
					AlibabaAlertDialog dialog = new AlibabaAlertDialog(RecordVideoActivity.this);
					dialog.setTitle(R.string.dlg_title_prompt).setMessage(R.string.dlg_permission_denied_message);
					dialog.setPositiveButton(R.string.dlg_permission_denied_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					dialog.show();
				}
			}
		};
		AuthCheckTask authCheckTask = new AuthCheckTask(authCheckCallback);
		authCheckTask.execute(mapNode);
	}
	
	/**
	 * With the shown constants this always sets Type_LongVideo, since _maxDuration is 30000.
	 */
	private void setVideoType(){
		if (_maxDuration >= DEFAUTMaxDuration) {
			mVideoType = Type_LongVideo;
		} else {
			mVideoType = Type_ShortVideo;
		}
	}
	
	/**
	 * Needs both an open camera and a live surface; onResume and surfaceCreated both call it, and
	 * only the later of the two succeeds. If attaching the display or starting the preview throws,
	 * it returns before the recorder is prepared.
	 */
	private void startPreview(){
		
		if(mCamera != null && mSurfaceAcquired) {
			try {
				mCamera.setPreviewDisplay(mSurfaceHolder);
				mCamera.startPreview();
			} catch (Exception e) {
				return;
			}

			// A single autofocus pass is triggered only when the camera is already in auto focus
			// mode.
			Camera.Parameters cameraParams = mCamera.getParameters();
			if(Camera.Parameters.FOCUS_MODE_AUTO.equals(cameraParams.getFocusMode()))
			{
				mCamera.autoFocus(null);
			}

			startCollect();
		}
	}
	
	/**
	 * Connects the recorder to the current camera and sets the output orientation for front or
	 * back before prepare; prepare failures are only printed.
	 */
	private void startCollect(){
		initMediaRecorder();
		mTaoMediaRecorder.prepareCamera(mCamera);
		
		mTaoMediaRecorder.setOrientationHintByCameraPostion(cameraPosition);
		try {
			mTaoMediaRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the recorder only once, so the video size and quality are fixed by the first call;
	 * later camera switches reuse it and only call prepareCamera again.
	 */
	private void initMediaRecorder(){
		if(mTaoMediaRecorder == null){
			mTaoMediaRecorder = new TaoMediaRecorder(RecordVideoActivity.this);
			mTaoMediaRecorder.setVideoSource(1);
			mTaoMediaRecorder.setAudioSource(0);
			mTaoMediaRecorder.setOutputFormat(2);
			mTaoMediaRecorder.setAudioEncoder(0);
			mTaoMediaRecorder.setVideoEncoder(2);
			mTaoMediaRecorder.setVideoSize(mPreviewWidth, mPreviewHeight);
			
			mTaoMediaRecorder.setQuality(_quality);
		}
	}
	
	private void openCameraError(){
		Toast.makeText(this, getString(R.string.taorecorder_opencameraerror), Toast.LENGTH_SHORT).show();
		finish(); 
	}
	
	/**
	 * Opens the camera for cameraPosition and configures it; on failure it shows a toast and
	 * finishes. All parameter changes are made on one Parameters object and applied together by
	 * the final setParameters.
	 */
	private void initCamera() {
		mCamera = CameraHelper.openCamera(cameraPosition);
		
		if (mCamera == null) {
			openCameraError();
			return;
		}
		
		Camera.Parameters parameters = mCamera.getParameters();
		this.setupPreviewSize(parameters);
		
		// Focus area is a rectangle centred on the origin, passed to CameraHelper; preview frame
		// rate is asked for at 20.
		Rect focusAreaRect = new Rect(-100, -100, 100, 100);
		CameraHelper.setFocusArea(parameters, focusAreaRect);
		CameraHelper.setPreviewFrameRate(parameters, 20);
		CameraHelper.setFocusMode(parameters);
		CameraHelper.setCameraDisplayOrientation(RecordVideoActivity.this, cameraPosition, mCamera);
		
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Asks CameraHelper for sizes near 480×480 and takes the first. If none is returned, the
	 * camera's current preview size is kept. The result is written both to the parameters and to
	 * mPreviewWidth/mPreviewHeight.
	 */
	private void setupPreviewSize(Camera.Parameters camera_params)
	{
		final int TargetPreviewSize = 480;
		Camera.Size[] size_list = CameraHelper.choosePreviewSize(camera_params, TargetPreviewSize, TargetPreviewSize);

		Camera.Size valid_size;
		if (size_list.length == 0) {
			valid_size = camera_params.getPreviewSize();
		} else {
			valid_size = size_list[0];
		}
		mPreviewWidth = valid_size.width;
		mPreviewHeight = valid_size.height;

		camera_params.setPreviewSize(valid_size.width, valid_size.height);
	}
	
	/**
	 * Shared teardown for surfaceDestroyed and onPause. The recorder is stopped before the camera
	 * is released because it was prepared on that camera. Afterwards mCamera is null, so
	 * startPreview does nothing until initCamera runs again.
	 */
	private void stopPreview() {
		if (mTaoMediaRecorder != null) {
			mTaoMediaRecorder.stop();
			isVideoRecording = false;
		}
		if (mCamera != null) {			
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			
			mCamera = null;
		}
	}
	
	/**
	 * Name only; the recorder places it in its own file directory, which startRecord joins with it
	 * for the VideoBean path.
	 */
	private String getLastOutputFile() {
		return "temp_" + mVideoIndex + ".mp4";
	}
	
	/**
	 * Begins a new clip. If ClipManager says the jump time is reached, it merges and leaves
	 * instead of recording. Otherwise it registers the clip path with ClipManager, restarts the
	 * timer with startTime 0, and starts the recorder writing temp_<mVideoIndex>.mp4.
	 */
	private void startRecord(){
		btn_delete_last_clip.setVisibility(View.VISIBLE);
		
		resetRecorderState();
		mRecorderTimeline.stopAnim();
		
		if (mClipManager.isReachJumpTime()) {
			toTaoPlayRecordVideoActivity();
			
			isVideoRecording = false;
			return;
		}
		
		// The path must match the name given to setOutputFile below, because the merge later
		// rebuilds the same paths from the index.
		final VideoBean vb = new VideoBean();
		vb.videoFile = mTaoMediaRecorder.getFileDir() + File.separator + getLastOutputFile();
		mClipManager.onRecordStarted(vb);
		
		startTime = 0;

		if(mSafeHandler != null){
			mSafeHandler.post(_runnableTimer);
		}
		
		// 透明度变化
		mRecorderTimeline.stopAnim();
		
		iv_Recorderbg.startAnimation(scaleAnimation);
		iv_Recorder.startAnimation(alpahAnimation);

		mTaoMediaRecorder.setOutputFile(getLastOutputFile());
		mTaoMediaRecorder.start();
		
		isVideoRecording = true;
	}
	
	/**
	 * Ends the current clip. The timer is removed before the recorder stops so no further frame
	 * time is added. The index is advanced past the finished file. A clip below ClipManager's
	 * minimum clip time is deleted at once, which moves the index back. If the jump time is
	 * reached, it goes straight to merging.
	 */
	private void stopRecord(){
		showIcon();
		btn_delete_last_clip.setEnabled(true);
		
		mClipManager.onRecordPaused();
		
		if(mSafeHandler != null){
			mSafeHandler.removeCallbacks(_runnableTimer);
		}
		
		// The idle timeline animation resumes only while there is room for more recording.
		if(iv_Recorder.isShown() && !mClipManager.isMaxDurationReached()){
			mRecorderTimeline.startAnim();
		}
		else{
			mRecorderTimeline.stopAnim();
		}
		
		//stop animation
		iv_Recorderbg.clearAnimation();
		iv_Recorder.clearAnimation();

		// Incremented before the short-clip check so delete_last_clip's decrement restores the
		// same index, making the next clip overwrite the discarded file.
		mVideoIndex++;
		mTaoMediaRecorder.stop();
		
		if (mClipManager.isLastClipMinTime()) {
			delete_last_clip();
		}

		btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());
		
		isVideoRecording = false;
		if (mClipManager.isReachJumpTime()){
			toTaoPlayRecordVideoActivity();
		}
	}
	
	/**
	 * Called by the timer when ClipManager reaches its maximum total.
	 */
	private void onMaxDurationReached() {
		isVideoRecording = false;
		stopRecord();
	}
	
	/**
	 * Formats ClipManager's total as seconds with one decimal, e.g. 12345 ms gives 12345/1000 = 12
	 * and (12345/100)%10 = 3, shown as "12.3 秒". Totals of 30000 ms or more leave the previous
	 * text unchanged.
	 */
	private void setRecordTime(){
		int totaltime = mClipManager.getDuration();
		if (totaltime >= 0 && totaltime < _maxDuration) {
			mFormatBuilder.setLength(0);
			// The builder is cleared first because the Formatter appends to it.
			String stime = mFormatter.format("%d.%d 秒", totaltime/1000,(totaltime/100)%10).toString();
			tv_recordtime.setText(stime);
		}
	}
	
	/**
	 * The camera is reopened on every resume because onPause released it; the preview starts here
	 * only if the surface still exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!mClipManager.isMaxDurationReached()){
			mRecorderTimeline.startAnim();
		}
		initCamera();
		startPreview();
	}

	/**
	 * A clip in progress is closed through stopRecord before the camera is released, so its file
	 * and ClipManager entry are completed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(isVideoRecording)
			stopRecord();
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
	 * Drops pending timer, long-press and merge callbacks and nulls the handler, so nothing posted
	 * earlier runs on this activity after it.
	 */
	@Override
	protected void onDestroy() {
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
		
		if(mRecorderTimeline != null){
			mRecorderTimeline.destory();
		}
		
		if(mSafeHandler != null){
			mSafeHandler.removeCallbacksAndMessages(null);
			mSafeHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * All buttons are ignored while a clip is being recorded.
	 */
	@Override
	public void onClick(View v) {
		if(isVideoRecording)
			return;
		int id = v.getId();
		if (id == R.id.iv_back) {
			pressback();
		} else if (id == R.id.iv_light) {
			changeLight();
		} else if (id == R.id.iv_camerarotate) {
			rotateCamera();
		} else if (id == R.id.btn_delete_last_clip) {
			click_delete_last_clip();
		} else if (id == R.id.iv_ok) {
			//合并视频并跳转发布页
			if(mClipManager.isMinDurationReached()){
				// Merging is allowed only after the 8 s minimum total.
				toTaoPlayRecordVideoActivity();
			}
		} else if (id == R.id.btn_gallery) {
			// The import screen gets the same activity model; its OK result is forwarded by
			// onActivityResult.
			Intent intent = new Intent(RecordVideoActivity.this, SortVideoActivity.class);
			intent.putExtra("activeModel", activeModel);
			startActivityForResult(intent, IMPORT_VIDEO_REQUEST_CODE);
		}
	}
	
	/**
	 * Reads the camera's current flash state and sets the opposite, keeping the icon in step, then
	 * applies the parameters.
	 */
	private void changeLight() {
		Camera.Parameters parameters = mCamera.getParameters();
		if (CameraHelper.getFlashlightOn(parameters)) {
			CameraHelper.setFlashlightMode(parameters, false);
			iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
		}
		else {
			CameraHelper.setFlashlightMode(parameters, true);
			iv_light.setImageResource(R.drawable.taorecorder_flashlight_active);
		}
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Looks through the device cameras for one facing the other way, then releases the current
	 * camera and opens and previews that side. If no such camera exists, the loop ends with
	 * nothing changed.
	 */
	private void rotateCamera() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for ( int i = 0; i < cameraCount; i++ ) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraPosition == 0 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
				
				cameraPosition = 1;
				initCamera();
				startPreview();


				// The flash button is hidden for the front camera, matching showIcon.
				iv_light.setVisibility(View.INVISIBLE);
				break;
			}
			else if (cameraPosition == 1 && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
				
				cameraPosition = 0;
				initCamera();
				startPreview();

				iv_light.setImageResource(R.drawable.taorecorder_flashlight_normal);
				iv_light.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * Two clicks delete a clip. The CheckBox has already toggled when the click arrives: the first
	 * click checks it and only marks the last clip as selected, and the next click unchecks it and
	 * deletes. startRecord clears the selection through resetRecorderState.
	 */
	private void click_delete_last_clip() {
		if (btn_delete_last_clip.isChecked()) {
			mRecorderTimeline.stopAnim();
			mClipManager.setLastClipSelected(true);
		}
		else {
			delete_last_clip();
		}
	}
	
	/**
	 * Removes the last clip from ClipManager and moves the file index back, so the next clip
	 * reuses that temp file name. It then refreshes the record button, done button, delete button
	 * and time text from ClipManager's new totals.
	 */
	private void delete_last_clip() {
		mClipManager.removeLastClip();
		mVideoIndex--;
		
		// No clips left: hide the delete button and restore the record button's idle backgrounds.
		if (mVideoIndex <= 0) {
			btn_delete_last_clip.setVisibility(View.GONE);
			iv_Recorderbg.setBackgroundResource(R.drawable.taorecorder_ovalbg_stroke);
			iv_Recorder.setBackgroundResource(R.drawable.taorecorder_record_ovalbg);
		}
		
		// The record button is disabled while the total is still at the maximum, and enabled again
		// once a delete brings it below.
		if(mClipManager.isMaxDurationReached()){
			iv_Recorder.setEnabled(false);
			iv_Recorder.setAlpha(Alpha_Disable);
			iv_Recorderbg.setAlpha(Alpha_Disable);
		}
		else{
			iv_Recorder.setEnabled(true);
			iv_Recorder.setAlpha(Alpha_Enable);
			iv_Recorderbg.setAlpha(Alpha_Enable);
		}
        // Stopped then started so the timeline animation restarts from the new last clip.
        mRecorderTimeline.stopAnim();
        mRecorderTimeline.startAnim();
        
        if(mClipManager.isMinDurationReached()){
			iv_ok.setVisibility(View.VISIBLE);
        }
        else{
			iv_ok.setVisibility(View.GONE);
        }
        
        btn_delete_last_clip.setEnabled(mClipManager.isUnEmpty());
        if(mClipManager.isEmpty())
        	btn_delete_last_clip.setAlpha(Alpha_Disable);
        else
        	btn_delete_last_clip.setAlpha(Alpha_Enable);
        
        setRecordTime();
	}
	
	/**
	 * Shows the progress overlay, then on a pool thread merges temp_0 through temp_(mVideoIndex-1)
	 * into a new file under VIDEO_SAVE_PATH. It then posts back to the main thread to open
	 * PublishVideoActivity with the merged path and close this screen.
	 */
	private void toTaoPlayRecordVideoActivity() {
		showIcon();
		showProgressDialog();
		AliThreadPool.runNow(new Runnable() {
			@Override
			public void run() {
				// Example: mVideoIndex 3 gives paths for temp_0.mp4, temp_1.mp4 and temp_2.mp4 in
				// merge order.
				String[] input = new String[mVideoIndex];	
				String filePath = null;
				for (int i = 0; i < mVideoIndex; i++) {
					filePath = mTaoMediaRecorder.getFileDir() + File.separator + "temp_" + i + ".mp4";
					input[i] = filePath;
				}
				
				final String tempVideoPath = createFileName();
				// Any file already at the target path is removed before the merge writes there.
				FileUtils.deleteFile(tempVideoPath);
				
				MediaEncoderMgr.mergeMp4Files(input,tempVideoPath);
				
				//刷新媒体库
				File tmpFile = new File(tempVideoPath);
				// Asks the media scanner to index the merged file so galleries can list it.
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(tmpFile));
				getApplicationContext().sendBroadcast(intent);
				
				// Starting the next activity and touching views must happen on the main thread, so
				// that work goes through the handler.
				mSafeHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						
						Intent intent = new Intent(RecordVideoActivity.this, PublishVideoActivity.class);
						intent.putExtra("fileName", tempVideoPath);
						intent.putExtra("isEncode", false);
						intent.putExtra("activeModel", activeModel);
						startActivity(intent);
						finish();
					}
				});
			}
		});
	}
	
	/**
	 * Name is "video_" plus month, day, hour, minute, second and millisecond, so two merges in the
	 * same second still get different names.
	 */
	private String createFileName() {
	
		SimpleDateFormat sf = new SimpleDateFormat("MMdd_HH-mm-ss-SSS");
		String str = sf.format(new Date(System.currentTimeMillis()));
		
		FileUtils.isDirExist(VIDEO_SAVE_PATH);
		return VIDEO_SAVE_PATH + File.separator + "video_" + str + ".mp4";
	}
		
	/**
	 * With nothing recorded it just finishes. Otherwise a confirm dialog is shown: confirming
	 * deletes the recorder's temp files and finishes, and cancelling keeps the clips.
	 */
	private void pressback(){
		if(isVideoRecording)
			return;
		if (mClipManager.isEmpty()) {
			finish();
		}else{
			final AlibabaAlertDialog newDialog = new AlibabaAlertDialog(RecordVideoActivity.this);
			newDialog.setPositiveButton(getString(R.string.taorecorder_dlg_record_quit_confirm), new DialogInterface.OnClickListener(){
   				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						newDialog.dismiss();
						FileUtils.clearTempFiles(mTaoMediaRecorder.getFileDir());
						finish();
					}
			});
			
			newDialog.setNegativeButton(getString(R.string.taorecorder_dlg_record_quit_cancel), new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						newDialog.dismiss();
		
				}
			});
			newDialog.setTitle("提示").setMessage(
					getString(R.string.taorecorder_dlg_record_quit_message));

			newDialog.show();
		}
	}
	
	/**
	 * While the merge overlay is visible, back is ignored so the merge can finish.
	 */
	@Override
	public void onBackPressed() {
		if(mProgressDialogView != null){
			if(!mProgressDialogView.isShown())
				pressback();
		}
		else{
			pressback();
		}
	}
	
	private void requestAudioFocus(){

		mAudioManager.requestAudioFocus(mAudioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
	}
	private void abandonAudioFocus()
	{
		if(mAudioManager != null)
			mAudioManager.abandonAudioFocus(mAudioFocusListener);
	}
	
	/**
	 * Sizes the preview surface from the frame's size using a fixed 640×480 preview rotated 90°,
	 * so the surface is treated as 480 wide and 640 tall. Example: a 1080×1080 frame gives scale
	 * 2.25 on both axes, so the surface becomes 1080×1440, anchored at the top left and taller
	 * than the frame.
	 */
	@Override
	public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {

        // A zero width or height gives a zero scale, and the layout is left unchanged.
        float scale_x = w / (float)480;
        float scale_y = h / (float)480;
        if(scale_x == 0 || scale_y == 0)
            return;

        int rotation = 90;
        int preview_width = 640;
        int preview_height = 480;
        int surface_width;
        int surface_height;
        switch (rotation) {
            case 90:
            case 270:
                surface_width = preview_height;
                surface_height = preview_width;
                break;

            default:
                surface_width = preview_width;
                surface_height = preview_height;
                break;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCameraPreview.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = (int)(surface_width * scale_x);
        lp.height = (int)(surface_height * scale_y);
        lp.setMargins(0, 0, 0, 0);

        mCameraPreview.setLayoutParams(lp);
    }
	
	/**
	 * Sets up the merge overlay already in the layout: a white ring 2 dp wide with a "doing"
	 * label, started and stopped by show and dismiss.
	 */
	private void initProgressDialog(){
		mProgressDialogView = findViewById(R.id.view_dialog);
		
		int ringWidth = DensityUtil.dip2px(this, 2);
		
		mProgressDrawable = new CircularProgressDrawable(Color.WHITE, ringWidth);
		
		ImageView mProgressView = (ImageView) findViewById(R.id.taorecorder_uik_circularProgress);
		TextView mProgressTextView = (TextView)findViewById(R.id.taorecorder_uik_progressText);
		mProgressView.setImageDrawable(mProgressDrawable);

		mProgressTextView.setText(getString(R.string.taorecorder_doing));
	}
	
	/**
	 * Both show and dismiss check the view's current visibility, so repeated calls do not start or
	 * stop the ring twice.
	 */
	private void showProgressDialog(){
		if(mProgressDialogView != null){
			if(!mProgressDialogView.isShown()){
				mProgressDrawable.start();
				mProgressDialogView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void dismissProgressDialog(){
		if(mProgressDialogView != null){
			if(mProgressDialogView.isShown()){
				mProgressDialogView.setVisibility(View.GONE);
				mProgressDrawable.stop();
			}
		}
	}
	
	/**
	 * Used while recording: top buttons are hidden and the delete and done buttons are dimmed.
	 */
	private void hideIcon() {
		iv_back.setVisibility(View.INVISIBLE);
		iv_light.setVisibility(View.INVISIBLE);
		iv_camerarotate.setVisibility(View.INVISIBLE);
		btn_delete_last_clip.setAlpha(Alpha_Disable);
		iv_ok.setAlpha(Alpha_Disable);
		
	}
	
	/**
	 * The done button is at full alpha only once the 8 s minimum is reached, and the flash button
	 * shows only for the back camera.
	 */
	private void showIcon() {

		iv_back.setVisibility(View.VISIBLE);
		iv_camerarotate.setVisibility(View.VISIBLE);
		btn_delete_last_clip.setAlpha(Alpha_Enable);
		if(mClipManager.isMinDurationReached()){
			iv_ok.setAlpha(Alpha_Enable);
		}
		else{
			iv_ok.setAlpha(Alpha_Disable);
		}
		
		if(cameraPosition == 0){
			iv_light.setVisibility(View.VISIBLE);
		}
		else{
			iv_light.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Clears any delete selection before a new clip so the two-click delete starts over, and
	 * disables delete while recording.
	 */
	private void resetRecorderState() {
		hideIcon();

		btn_delete_last_clip.setChecked(false);
		btn_delete_last_clip.setEnabled(false);
		mClipManager.setLastClipSelected(false);
	}
	
	/**
	 * An OK result from the import or edit screen is passed to this activity's caller along with
	 * its data, and this screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((REQUEST_CODE_FOR_VIDEO_EDIT == requestCode || IMPORT_VIDEO_REQUEST_CODE == requestCode) &&
				RESULT_OK == resultCode) {
			setResult(RESULT_OK, data);
			
			finish();
		}
	}
	
}
