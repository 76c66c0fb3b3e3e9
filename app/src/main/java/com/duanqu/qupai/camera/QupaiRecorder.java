/*
 * Manages camera preview and MediaRecorder-based short video recording on a SurfaceView. The
 * surface callbacks and onResume both call startPreview, which proceeds only once a camera from
 * CameraControl9 and a created surface are both present. startRecord unlocks that camera into a
 * new MediaRecorder. It then starts a handler timer that reports elapsed time about every 30 ms,
 * and fills a VideoBean describing the clip. pauseRecord stops the recorder, relocks the camera
 * and reports the file's measured duration. onResume and onPause must alternate, since onResume
 * asserts no camera is held.
 */
package com.duanqu.qupai.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.bean.VideoRecordParameter;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;
import com.duanqu.qupai.utils.MediaFileUtils;
import com.duanqu.util.Assert;

import java.io.File;
import java.io.IOException;

/**
 * 短视频录制管理类
 */
@SuppressWarnings("deprecation")
public class QupaiRecorder implements CameraControl9.Callback {

    private static final  String     LOG_TAG       = "QupaiRecorder";

    private final 		Context           mContext;

    private boolean             isMute;
    private long                startTime     = 0;
    /**
     * Passed to MediaRecorder.setMaxDuration, which takes milliseconds; startRecord raises any
     * value below 500 to 500.
     */
    private int                 maxRecordTimes= 8000000;    // 最大录制时长
    private MediaRecorder       mRecorder;
    private CameraControl9      _CameraControl; // 封装了Camera
    private Camera              mCameraInstance; // Google Camera
    private RecordListener      recordListener;

    /**
     * True only from a successful mRecorder.start() until pauseRecord; setMute asserts it is
     * false.
     */
    private boolean             recorderStarted = false;
    /**
     * Set once onRecordStarted has gone out; pauseRecord sends onRecordPaused only while it is
     * set, then clears it.
     */
    private boolean             mStartNotified = false;
    private int                 mDuration      = 0;
    
    /**
     * Output file of the current recording; pauseRecord reads its duration after the recorder is
     * released.
     */
    private File                videoFile;

    // 视频参数封装类
    private VideoRecordParameter mVideoRecordparams;
    // 裁剪尺寸
    private int                 _CropWidth    = 480;
    /**
     * Target size handed with _CropWidth to CameraHelper.chooseMediaRecorderParams on every
     * startRecord.
     */
    private int                 _CropHeight   = 480;
    /**
     * Describes the clip being recorded; rebuilt on each successful startRecord and passed to both
     * the start and pause callbacks.
     */
    private VideoBean           videoBean;

    private final SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private boolean             mSurfaceAcquired=false;

    private static final int    TIMING=2 ;
    /**
     * Created with the no-argument Handler constructor, so timer messages run on the looper of the
     * thread that constructs this recorder.
     */
    private final Handler       mRecorderhandler;

    /**
     * 录制计时器
     */
    class RecorderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case TIMING:
                    // startTime lies countTime ms in the future, so during that lead-in the
                    // difference is negative and is clamped to 0; e.g. countTime 3000, checked
                    // 1000 ms after start, gives -2000, reported as 0.
                    mDuration = (int) Math.max(0,SystemClock.uptimeMillis() - startTime);
                    notifyRecordFrame(mDuration);
                    // Reschedules itself, so ticks go on every ~30 ms until pauseRecord removes
                    // all messages from this handler.
                    postTimerMessage(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 开启计时器
     */
    private void postTimerMessage(int delay) {
        // Negative delays count as 0 and 30 ms is always added: postTimerMessage(0) fires after 30
        // ms, postTimerMessage(3000) after 3030 ms.
        mRecorderhandler.sendEmptyMessageDelayed(TIMING, Math.max(0, delay) + 30) ;
    }

    /**
     * True only when the device has both a front and a back camera.
     */
    public static boolean canSwitchCamera() {
        return CameraHelper.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT) &&
                CameraHelper.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK) ;
    }

    public QupaiRecorder(SurfaceView surfaceView, CameraControl9 cameraControl) {
        mContext            = surfaceView.getContext();
        _CameraControl      = cameraControl; // 相机

        mSurfaceHolder = surfaceView.getHolder(); // surface
        CameraHelper.setupCameraSurface(mSurfaceHolder);

        // The surface lifecycle drives preview start and stop; mSurfaceCallback is already set
        // here because field initializers run before the constructor body.
        mSurfaceHolder.addCallback(mSurfaceCallback);

        mRecorderhandler    = new RecorderHandler();
    }

    public void setOnRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setMute(boolean mute){
        // Muting changes which sources startRecord configures, so it cannot change while
        // recording.
        Assert.assertFalse(recorderStarted);
        isMute = mute;
    }

    public boolean isMute(){
        return isMute;
    }

    /**
     * 最大录制时长
     * @param maxRecordTimes
     */
    public void setMaxRecordTimes(int maxRecordTimes){
        this.maxRecordTimes=maxRecordTimes;
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceAcquired = false;
			// stopPreview also releases any active MediaRecorder, but leaves recorderStarted set
			// and sends no pause callback.
			stopPreview();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceAcquired = true;
			// Returns early if no camera is held yet; onResume then starts preview later.
			startPreview();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
	};

    private final MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    // Only the max-duration event is forwarded; the recorder itself is not stopped
                    // here.
                    recordListener.onRecordToMaxTimes();
                    break;
                default:
                    break;
            }
        }
    };

    private final MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            // Every error code is reported the same way, without the what or extra values.
            notifyRecordError();
        }
    };

    /**
     * Stops, resets and releases mRecorder, each step in its own try so that a failing step does
     * not skip the rest. It then relocks the camera that startRecord unlocked.
     */
    private void releaseCamcorder(){
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // e.g. when called right after start.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Failed to release camcorder", e);
            }

            try {
                mRecorder.reset();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Failed to release camcorder", e);
            }

            try {
                mRecorder.release();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Failed to release camcorder", e);
            }

            try{
                mCameraInstance.lock();
                // mRecorder is cleared only if relocking the camera succeeds.
                mRecorder = null;
            }catch (RuntimeException e) {
                Log.e(LOG_TAG, "Failed to release camcorder", e);
            }
        }
    }

    /**
     * Returns false when no camera is held or when preparing or starting the recorder fails.
     * countTime delays both the timer's first tick and startTime by that many milliseconds.
     */
    public boolean startRecord(File videoFile,int countTime) {
        if (mCameraInstance == null) {
            Log.e(LOG_TAG, "no camera");
            return false;
        }
        this.videoFile = videoFile;

        VideoRecordParameter parameter = CameraHelper.chooseMediaRecorderParams(_CameraControl.getCurrentID(),
                mCameraInstance, _CropWidth, _CropHeight);
        // Keeps audio settings from any earlier parameters in place of the newly chosen ones.
        setRecorderParams(parameter);

        // On devices flagged with this quirk, the preview is restarted before the recorder takes
        // the camera.
        if (QuirksStorage.getBoolean(Quirk.STOP_PREVIEW_BEFORE_RECORDING)) {
            stopPreview();
            startPreview();
        }

        mDuration = 0;
        
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setOnInfoListener(mOnInfoListener);
            mRecorder.setOnErrorListener(mOnErrorListener);

            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseCamcorder relocks it.
            mCameraInstance.unlock();
            mRecorder.setCamera(mCameraInstance);
            // Step 2: Set sources
            if (!isMute()) {
                // MediaRecorder needs its sources set before the output format, and the format
                // before the encoders. The muted branch sets no audio source, so it also skips
                // every audio setter.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Step 3: Set output format and encoding
                mRecorder.setOutputFormat(mVideoRecordparams.fileFormat);
                mRecorder.setAudioChannels(mVideoRecordparams.audioChannels);
                mRecorder.setAudioEncodingBitRate(mVideoRecordparams.audioBitRate);
                mRecorder.setAudioSamplingRate(mVideoRecordparams.audioSampleRate);

                mRecorder.setVideoEncodingBitRate(mVideoRecordparams.videoBitRate);
                mRecorder.setVideoSize(mVideoRecordparams.videoFrameWidth, mVideoRecordparams.videoFrameHeight);

                mRecorder.setAudioEncoder(mVideoRecordparams.audioCodec);
                mRecorder.setVideoEncoder(mVideoRecordparams.videoCodec);
            } else {
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Step 3: Set output format and encoding
                mRecorder.setOutputFormat(mVideoRecordparams.fileFormat);
                mRecorder.setVideoEncodingBitRate(mVideoRecordparams.videoBitRate);
                mRecorder.setVideoSize(mVideoRecordparams.videoFrameWidth, mVideoRecordparams.videoFrameHeight);
                mRecorder.setVideoEncoder(mVideoRecordparams.videoCodec);
            }
            // A frame rate of 0 or less leaves the recorder's default in place.
            if (mVideoRecordparams.videoFrameRate > 0)
                mRecorder.setVideoFrameRate(mVideoRecordparams.videoFrameRate);

            // e.g. setMaxRecordTimes(200) still allows up to 500 ms.
            int maxDuration = Math.max(maxRecordTimes,500); // 最小maxRecordTimes 为 500
            mRecorder.setMaxDuration(maxDuration);
            
            // Step 4: Set the output file and preview display
            mRecorder.setOutputFile(videoFile.getAbsolutePath());
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            // Step 5: Prepare configured MediaRecorder
            mRecorder.prepare();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to prepare camcoder ", e);
            // Releases the half-configured recorder and relocks the camera, then reconnect
            // re-establishes this process's connection to it.
            releaseCamcorder();
            try {
                mCameraInstance.reconnect();
            } catch (IOException e1) {
                Log.e(LOG_TAG, "Failed to reconnect camcoder", e1);
            }
            return false;
        }

        try{
            // A start failure releases the recorder and relocks the camera, but does not call
            // reconnect.
            mRecorder.start();
        }catch (RuntimeException e) {
            Log.e(LOG_TAG, "Failed to reconnect camcoder", e);
            releaseCamcorder();
            return false;
        }
        // Uptime plus countTime; this is the value passed to onRecordStarted.
        startTime = SystemClock.uptimeMillis() + countTime;
        postTimerMessage(countTime);
        // Set only after start succeeded, so after a failed start pauseRecord stays a no-op.
        recorderStarted = true;
        // Front-facing recordings are marked mirrored and get the quirk's extra rotation.
        boolean mirrored = Camera.CameraInfo.CAMERA_FACING_FRONT == _CameraControl.getCameraInfo().facing;
        
        videoBean   = new VideoBean();
        videoBean.videoWidth = mVideoRecordparams.videoFrameWidth;
        videoBean.videoHeight = mVideoRecordparams.videoFrameHeight;
        videoBean.videoFile = videoFile.getAbsolutePath();
        videoBean.mirrored = mirrored;

        if (mirrored) {
            // 前置镜头
            final int additional_rotation = QuirksStorage.getInteger(
                    Quirk.FRONT_CAMERA_RECORDER_OUTPUT_ADDITIONAL_ROTATION);

            // Wraps into 0-359, e.g. a display rotation of 270 plus an extra 180 gives 450 % 360 =
            // 90.
            videoBean.rotation = (_CameraControl.getPreviewDisplayRotation() +
                    additional_rotation) % 360;
        }
        else {
            videoBean.rotation = _CameraControl.getPreviewDisplayRotation();
        }
        notifyRecordStart();
        mStartNotified = true;
        return true;
    }

    /**
     * Does nothing unless a recording is running. Otherwise it stops the recorder and stores the
     * file's measured duration in videoBean. It reports that duration if the start was announced,
     * then cancels the timer.
     */
    public void pauseRecord(){
        if(recorderStarted){
            recorderStarted = false;
            releaseCamcorder();
            // Cleared again because releaseCamcorder keeps mRecorder set when relocking the camera
            // throws.
            mRecorder       = null;

            // The duration comes from the written file, not from the timer's mDuration.
            int duration    = MediaFileUtils.getDuration(mContext, videoFile.getAbsolutePath());
            videoBean.videoTimes = duration;
            
            if(mStartNotified && recordListener != null) {
                recordListener.onRecordPaused(duration, videoBean);
            }
            mStartNotified = false;

            // A null token removes every pending TIMING message, ending the timer loop.
            mRecorderhandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asserts no camera is held, so calls must alternate with onPause; preview starts only if the
     * surface already exists.
     */
    public void onResume(Context context) {
        Assert.assertNull(mCameraInstance);
        setUpCamera();
        startPreview();
    }

    /**
     * Stops recording first, so the camera is relocked before preview stops and the camera goes
     * back to CameraControl9.
     */
    public void onPause() {
        pauseRecord();
        stopPreview();
        releaseCamera();
    }

    /**
     * Needs both a camera and a created surface; whichever of onResume, surfaceCreated or
     * notifyCameraChanged comes last starts the preview. Each failure only logs and returns.
     */
    private void startPreview() {
        if (mCameraInstance == null) {
            Log.e(LOG_TAG, "cannot start preview without camera");
            return;
        }
        if (!mSurfaceAcquired) {
            // wait until SurfaceCreated to start
            Log.e(LOG_TAG, "cannot start preview without surface");
            return;
        }
        try {
            mCameraInstance.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            Log.e(LOG_TAG, "setPreviewDisplay", e);
            return;
        }
        try {
            mCameraInstance.startPreview();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "startPreview", e);
            return;
        }

        Camera.Parameters parameters = mCameraInstance.getParameters();
        String mFocusMode = parameters.getFocusMode();
        // In auto focus mode, one focus pass is triggered with no completion callback.
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mFocusMode)) {
            mCameraInstance.autoFocus(null);
        }
    }

    /**
     * Also releases any running MediaRecorder, since it uses the same camera.
     */
    private void stopPreview() {
        if (mCameraInstance != null) {
            mCameraInstance.setPreviewCallbackWithBuffer(null);
            mCameraInstance.stopPreview();
            releaseCamcorder();
        }
    }

    @SuppressLint("NewApi")
    private boolean setUpCamera() {
        // Passes this recorder as the CameraControl9.Callback; a null result is reported through
        // onSetupError.
        mCameraInstance = _CameraControl.acquireCamera(this); // 获取camera
        if (mCameraInstance == null) {
            notifySetupError();
            return false;
        }

        Camera.Parameters parameters = mCameraInstance.getParameters();
        Camera.Size previewSize = parameters.getPreviewSize();
        Log.w(LOG_TAG, "camera previewSize: width:" + previewSize.width + " height:" + previewSize.height);

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(_CameraControl.getCurrentID(), cameraInfo);

        return true;
    }

    /**
     * Hands the camera back to CameraControl9 and clears the field, so the assertion in onResume
     * holds next time.
     */
    private void releaseCamera() {
        if (mCameraInstance != null) {
            _CameraControl.releaseCamera(mCameraInstance);
            mCameraInstance = null;
        }
    }

    public void setCompletionMessage(Message msg) {
    }

    /**
     * 设置录制参数
     */
    private void setRecorderParams(VideoRecordParameter recorderParams) {
        // 常规视频参数
        if (mVideoRecordparams != null) {
            // When parameters already exist, their audio bit rate, channels and sample rate
            // overwrite the new ones, so the first recording's audio settings carry over to later
            // ones.
            recorderParams.audioBitRate = mVideoRecordparams.audioBitRate;
            recorderParams.audioChannels = mVideoRecordparams.audioChannels;
            recorderParams.audioBitRate = mVideoRecordparams.audioBitRate;
            recorderParams.audioSampleRate = mVideoRecordparams.audioSampleRate;
        }
        mVideoRecordparams = recorderParams;
    }

    private void notifyRecordStart() {
        mStartNotified = true;
        if (recordListener != null) {
            recordListener.onRecordStarted(startTime, videoBean);
        }
    }

    private void notifyRecordFrame(int duration) {
        if(recordListener != null) {
            recordListener.onRecordFrame(duration);
        }
    }

    private void notifyRecordError() {
        if(recordListener != null) {
            recordListener.onRecordError();
        }
    }

    private void notifySetupError() {
        if (recordListener != null) {
            recordListener.onSetupError();
        }
    }

    /**
     * Reads from mCameraInstance, which is null outside the span from onResume to onPause.
     */
    public int getPreviewWidth() {
        return mCameraInstance.getParameters().getPreviewSize().width;
    }

    public int getPreviewHeight() {
        return mCameraInstance.getParameters().getPreviewSize().height;
    }

    public CameraControl9 getCameraControl() {
        return _CameraControl;
    }

    /**
     * Drops the old camera instance, acquires the current one and restarts preview if the surface
     * exists.
     */
    @Override
    public void notifyCameraChanged(CameraControl9 control) {
        releaseCamera();
        setUpCamera();
        startPreview();
    }
}
