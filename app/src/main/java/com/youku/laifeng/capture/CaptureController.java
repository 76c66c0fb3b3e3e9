package com.youku.laifeng.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.TextureView;

import com.youku.laifeng.capture.audio.AudioUtils;
import com.youku.laifeng.capture.camera.CameraInfo;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.CameraConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.controller.AudioController;
import com.youku.laifeng.capture.controller.CameraController;
import com.youku.laifeng.capture.controller.StreamController;
import com.youku.laifeng.capture.controller.VideoController;
import com.youku.laifeng.capture.filter.CaptureBeautyFilter;
import com.youku.laifeng.capture.filter.CaptureCameraFilter;
import com.youku.laifeng.capture.filter.CaptureGroupFilter;
import com.youku.laifeng.capture.filter.ICaptureFilter;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.opengl.EglManager;
import com.youku.laifeng.capture.opengl.GlCommonUtil;
import com.youku.laifeng.capture.opengl.GlCoordinateUtil;
import com.youku.laifeng.capture.utils.ContextHolder;
import com.youku.laifeng.capture.video.FrameDrop;
import com.youku.laifeng.capture.video.MyRecorder;
import com.youku.laifeng.capture.video.OnRecorderListener;
import com.youku.laifeng.capture.video.RenderRecord;
import com.youku.laifeng.capture.video.RenderScreen;

import java.nio.FloatBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Camera manager
 */
public class CaptureController implements SurfaceTexture.OnFrameAvailableListener, OnRecorderListener {
    /**
     * Result codes returned by check() and passed to ICaptureListener.onError(). NO_ERROR is the
     * only success value; start() proceeds only on it.
     */
    public static final int NO_ERROR = 0;

    public static final int CAMERA_ERROR = 1;

    public static final int AUDIO_ERROR = 2;

    public static final int AUDIO_AEC_ERROR = 3;
    
    public static final int SDK_VERSION_ERROR = 4;

    /**
     *  Callback interface listener
     */
    private ICaptureListener mListener;

    /**
     *  Callback interface listener to manage open and close actions in camera
     */
    private CameraListener mCameraListener;

    /**
     *  Screen preview to show
     */
    private TextureView mTextureView;

    /**
     *  caller context
     */
    protected Context mContext;

    /**
     *  The configuration of video.They can be set by {@link CaptureController#setVideoConfiguration(VideoConfiguration)}
     */
    protected VideoConfiguration mVideoConfiguration;

    /**
     *  The configuration of audio.They can be set by {@link CaptureController#setAudioConfiguration(AudioConfiguration)}
     */
    protected AudioConfiguration mAudioConfiguration;

    /**
     *  The OpenGL context which provides data source
     */
    private EglManager mEglManager;

    /**
     *  Renders the preview to the {@link TextureView}
     */
    private RenderScreen mRenderScreen;

    /**
     *  Renders the frames for the recorder
     */
    private RenderRecord mRenderRecord;

    /**
     *  Used to manage encoders
     */
    private StreamController mStreamController;

    /**
     *  Used to manage the camera
     */
    private CameraController mCameraController;

    /**
     *  Guards the OpenGL context against use after release
     */
    private ReentrantLock mGlContextLock;

    /**
     *  The texture id for the camera
     */
    private int mCameraTextureId;

    /**
     *  Transform matrix of the camera output texture {@link CaptureController#mCameraSurfaceTexture}
     */
    private float[] mTextureMtx;

    /**
     *  The data buffer used for the {@link CaptureController#mCameraSurfaceTexture}.
     */
    private FloatBuffer mDataBuffer;

    /**
     *  Target textures
     */
    private SurfaceTexture mCameraSurfaceTexture;

    /**
     *  Group image filter
     */
    private CaptureGroupFilter mFilter;

    /**
     *  Beauty filter
     */
    private CaptureBeautyFilter mBeautyFilter;

    /**
     *  Decides which frames are dropped before encoding
     */
    private FrameDrop mFrameDrop;

    /**
     *  The camera level，whether the open or not
     */
    private boolean isCameraOpen;

    /**
     *  The flash open or not
     */
    private boolean mFlashOn;

    /**
     *  Mirror the recorded picture or not
     */
    private boolean mMirror;

    /**
     *  Open the video or not
     */
    private boolean mCaptureVideo = true;

    /**
     *  Open the audio or not
     */
    private boolean mCaptureAudio = true;

    /**
     *  Open the audio aec or not
     */
    private boolean mAudioAec = false;

    /**
     *  Whether display of horizontal or vertical screen
     */
    private boolean mIsLandscape;

    /**
     *  Whether the OpenGL context has been released
     */
    private boolean mIsGlContextRelease;

    /**
     *  Used to keep the screen bright enough
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     *  Broadcast receiver handle
     */
    private HeadSetBroadcast mHeadSetBroadcast;

    /**
     *  Intent filter for headset plug events
     */
    private IntentFilter mHeadSetFilter;

    /**
     *  Judging the video encoding frame rate
     */
    private int mVideoEncodeInputFps = 0;

    private int mVideoEncodeInputCount = 0;

    /**
     * Starts at -1 so that the first calculateEncodeInputFps() call always opens a new window.
     */
    private long mLastCalcSysTimeOfEncode = -1;

    /**
     *  Judge screen frame rate
     */
    private int mCameraPreviewOutputFps = 0;

    private int mCameraPreviewOutputCount = 0;

    /**
     * Starts at -1 so that the first calculateCameraPreviewFps() call always opens a new window.
     */
    private long mLastCalcSysTimeOfCamera = -1;

    /**
     *  Whether the headset receiver is registered
     */
    private boolean isRegisterHeadSet;

    /**
     *  This callback interface is used to get camera data
     */
    @SuppressWarnings("deprecation")
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (null != mCameraListener) {
                mCameraListener.onCameraData(data, camera);
            }
            // Hands the buffer back to the camera queue so it can be filled again. This runs even
            // with no listener; with buffer-based callbacks, frames stop once every queued buffer
            // has been kept.
            camera.addCallbackBuffer(data);
        }
    };

    /**
     * Order matters: initData creates the lock and buffers, and initContext must come before
     * initWakeLock, which reads mContext. initEglContext must come before initDrawers, which build
     * on mEglManager.
     */
    public CaptureController(Context context) {
        CaptureLog.d("Version : 1.0");
        initData();
        initContext(context);
        initEglContext();
        initWakeLock();
        initFilter();
        initControllers();
        initDrawers();
        initHeadSetBroadcast();
    }

    private void initData() {
        // Identity until the first frame replaces it with the camera texture transform.
        mTextureMtx = GlCoordinateUtil.createIdentityMtx();
        mDataBuffer = GlCoordinateUtil.createSquareVtx();
        mFrameDrop = new FrameDrop();
        mGlContextLock = new ReentrantLock();
    }

    private void initContext(Context context) {
        mContext = context;
        ContextHolder.instance().setContext(context);
    }

    /**
     * The OES texture and its SurfaceTexture are created while the context is current. The context
     * is released again so later callers can make it current themselves.
     */
    private void initEglContext() {
        mEglManager = new EglManager();
        mEglManager.makeEGLContext();
        mCameraTextureId = GlCommonUtil.createOESTextureId();
        mCameraSurfaceTexture = new SurfaceTexture(mCameraTextureId);
        // Every new camera frame arrives through onFrameAvailable().
        mCameraSurfaceTexture.setOnFrameAvailableListener(this);
        mEglManager.releaseEGLContext();
    }

    private void initWakeLock() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Keeps the screen bright while streaming. ON_AFTER_RELEASE lets the screen stay on
        // briefly once released. Acquired in start() and released in stop().
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "Capture");
    }

    private void initControllers() {
        VideoController vc = new VideoController();
        AudioController ac = new AudioController();
        // Routes recorder creation and close to this class, which passes the recorder on to
        // mRenderRecord.
        vc.setRecorderListener(this);
        // The defaults are stored here and also handed to the stream controller, so check() and
        // setProcessor() see the same values the encoders use.
        mVideoConfiguration = VideoConfiguration.createDefault();
        mAudioConfiguration = AudioConfiguration.createDefault();
        mStreamController = new StreamController(vc, ac);
        mStreamController.setAudioConfiguration(mAudioConfiguration);
        mStreamController.setVideoConfiguration(mVideoConfiguration);
        mCameraController = new CameraController();
    }

    /**
     * The drawers prepare their GL state, so the context must be current around prepare().
     */
    private void initDrawers() {
        mEglManager.makeEGLContext();
        mRenderScreen = new RenderScreen(mEglManager);
        mRenderRecord = new RenderRecord(mEglManager);
        mRenderScreen.prepare();
        mRenderRecord.prepare();
        mEglManager.releaseEGLContext();
    }

    private void initFilter() {
        mFilter = new CaptureGroupFilter();
        mBeautyFilter = new CaptureBeautyFilter();
        // The camera filter is added first. The beauty filter and any filters from addFilter()
        // come after it.
        mFilter.addFilter(new CaptureCameraFilter());
        mFilter.addFilter(mBeautyFilter);
    }

    private void initHeadSetBroadcast() {
        mHeadSetBroadcast = new HeadSetBroadcast();
        mHeadSetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }

    /**
     *  Set the view the preview is rendered to.
     *  Note: this method can be called at any time before release
     *
     *  @param textureView the preview view
     */
    public void setRenderView(TextureView textureView) {
        // When switching views, the old view's surface is dropped from the screen drawer and its
        // listener is detached. The handler ignores its argument, so passing null is enough.
        if (mTextureView != null && mTextureView != textureView) {
            mTextureListener.onSurfaceTextureDestroyed(null);
            mTextureView.setSurfaceTextureListener(null);
        }
        mTextureView = textureView;
        // A view whose surface already exists will not fire onSurfaceTextureAvailable again, so
        // the callback is run by hand. textureView must not be null.
        if (mTextureView.isAvailable()) {
            mTextureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
        mTextureView.setSurfaceTextureListener(mTextureListener);
    }

    public void setCaptureListener(ICaptureListener listener) {
        mListener = listener;
        // Forwarded so the stream controller can report to the same listener.
        mStreamController.setCaptureListener(mListener);
    }

    /**
     *  Add a filter
     *
     *  @param filter the filter to add
     */
    public void addFilter(ICaptureFilter filter) {
        mFilter.addFilter(filter);
    }

    /**
     *  Remove a filter
     *
     *  @param filter the filter to remove
     */
    public void removeFilter(ICaptureFilter filter) {
        mFilter.removeFilter(filter);
    }

    /**
     *  Close the filter switch
     *
     *  @param isClose whether the filters are closed
     */
    public void closeFilter(boolean isClose) {
        mFilter.close(isClose);
    }

    /**
     *  Setting the whitening
     *
     *  @param progress whitening level
     */
    public void setWhitenLevel(float progress) {
        mBeautyFilter.setWhitenLevel(progress);
    }

    /**
     *  Setting dermabrasion
     *
     *  @param progress softening level
     */
    public void setSoftenLevel(float progress) {
        mBeautyFilter.setSoftenLevel(progress);
    }

    /**
     *  Setting beauty filter open or close
     */
    public void setBeauty(boolean isBeauty) {
        mBeautyFilter.close(!isBeauty);
    }

    /**
     *  The data of the recording screen of mirror
     *
     *  @param mirror whether the recorded picture is mirrored
     */
    public void mirror(boolean mirror) {
        mMirror = mirror;
        if (null != mRenderRecord) {
            mRenderRecord.setMirror(mMirror);
        }
    }

    public boolean isMirror() {
        return mMirror;
    }

    /**
     *  Listen to camera callback
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The lock and the mIsGlContextRelease check keep release() from tearing down GL objects
        // while a frame is being drawn.
        mGlContextLock.lock();
        if (!mIsGlContextRelease) {
            calculateCameraPreviewFps();
            mEglManager.makeEGLContext();
            // Latches the newest camera frame; this needs the context current. The transform
            // matrix is read right after so it matches this frame.
            mCameraSurfaceTexture.updateTexImage();
            mCameraSurfaceTexture.getTransformMatrix(mTextureMtx);
            mFilter.onDraw(mCameraTextureId, mDataBuffer);
            // The shared context is released before the screen and record drawers draw.
            mEglManager.releaseEGLContext();
            mRenderScreen.setTextureId(mFilter.getTextureId());
            mRenderScreen.draw(mTextureMtx);
            // The preview gets every frame, while FrameDrop thins the frames sent to the recorder.
            // Encode fps counts only draws that report success.
            if (!mFrameDrop.needDrop()) {
                mRenderRecord.setTextureId(mFilter.getTextureId());
                boolean ret = mRenderRecord.draw(mTextureMtx);
                if (ret) {
                    calculateEncodeInputFps();
                }
            }
        }
        mGlContextLock.unlock();
    }

    /**
     * Publishes the frame count once at least 1000 ms have passed since the last publish. For
     * example, 30 frames in a window give an fps of 30. The frame that closes a window is counted
     * in the next one, and the first call publishes 0.
     */
    private void calculateCameraPreviewFps() {
        long time = System.currentTimeMillis();
        if (time - mLastCalcSysTimeOfCamera >= 1000) {
            mCameraPreviewOutputFps = mCameraPreviewOutputCount;
            mLastCalcSysTimeOfCamera = System.currentTimeMillis();
            mCameraPreviewOutputCount = 0;
        }
        mCameraPreviewOutputCount++;
    }

    private void calculateEncodeInputFps() {
        long time = System.currentTimeMillis();
        if (time - mLastCalcSysTimeOfEncode >= 1000) {
            mVideoEncodeInputFps = mVideoEncodeInputCount;
            mLastCalcSysTimeOfEncode = System.currentTimeMillis();
            mVideoEncodeInputCount = 0;
        }
        mVideoEncodeInputCount++;
    }

    /**
     *  Called when the recorder is created
     */
    @Override
    public void onRecorderCreated(MyRecorder recorder, int outputWidth, int outputHeight) {
        // The recorder and its output size come from the video controller once it creates its
        // encoder input.
        mRenderRecord.setRecorder(recorder);
        mRenderRecord.setOutputSize(outputWidth, outputHeight);
    }

    /**
     *  Close the operation
     */
    @Override
    public void onRecorderClose() {
        // Clears the recorder held by the record drawer after the recorder closes.
        mRenderRecord.setRecorder(null);
    }

    /**
     *  Open the camera for preview
     */
    public void startPreview() {
        // The surface texture and callback must be set before the camera starts. A result of 0
        // means success; any other value goes to onCameraError().
        mCameraController.setSurfaceTexture(mCameraSurfaceTexture);
        mCameraController.setPreviewCallback(mPreviewCallback);
        int ret = mCameraController.startPreview();
        if (ret == 0) {
            isCameraOpen = true;
            // Camera info is only known once the camera is open, so sizes and filters are set up
            // here.
            cameraPreviewSizeChange();
            if (mCameraListener != null) {
                mCameraListener.onCameraOpen();
            }
        } else {
            if (mCameraListener != null) {
                mCameraListener.onCameraError(ret);
            }
            isCameraOpen = false;
        }
    }

    /**
     *  Camera preview size changed
     */
    private void cameraPreviewSizeChange() {
        CameraInfo info = mCameraController.getCameraInfo();
        // Portrait swaps the camera size. For example, a 1280x720 camera gives a 720x1280 input.
        // The filters still get the unswapped camera size.
        int previewWidth = mIsLandscape ? info.cameraWidth : info.cameraHeight;
        int previewHeight = mIsLandscape ? info.cameraHeight : info.cameraWidth;
        mRenderScreen.setInputSize(previewWidth, previewHeight);
        mRenderRecord.setInputSize(previewWidth, previewHeight);
        mGlContextLock.lock();
        if (!mIsGlContextRelease) {
            mEglManager.makeEGLContext();
            // The filters are re-initialised on every open and camera switch, under the lock and
            // with the context current.
            mFilter.init();
            mFilter.onSizeChange(info.cameraWidth, info.cameraHeight);
            mEglManager.releaseEGLContext();
        }
        mGlContextLock.unlock();
    }

    /**
     *  Stop camera preview
     */
    public void stopPreview() {
        mCameraController.stopPreview();
        if (null != mCameraListener) {
            mCameraListener.onCameraClose();
        }
        isCameraOpen = false;
    }

    /**
     *  Set a custom data processor. It is given the current {@link AudioConfiguration} and
     *  {@link VideoConfiguration} right away and then receives the encoded data.
     */
    public void setProcessor(ICaptureProcessor processor) {
        // Only here does this class hand the configurations to the processor, before the stream
        // controller gets the processor.
        processor.onAudioConfiguration(mAudioConfiguration);
        processor.onVideoConfiguration(mVideoConfiguration);
        mStreamController.setProcessor(processor);
    }

    /**
     *  Set custom encoding information
     *
     *  @param configuration video configuration
     */
    public void setVideoConfiguration(VideoConfiguration configuration) {
        mVideoConfiguration = configuration;
        mStreamController.setVideoConfiguration(configuration);
    }

    /**
     *  Set camera information
     *
     *  @param configuration camera configuration
     */
    public void setCameraConfiguration(CameraConfiguration configuration) {
        mCameraController.setCameraConfiguration(configuration);
        // mIsLandscape is read only in cameraPreviewSizeChange(), so it takes effect on the next
        // startPreview() or switchCamera().
        mIsLandscape = (configuration.orientation == CameraConfiguration.Orientation.LANDSCAPE);
    }

    /**
     *  Set custom audio infomation
     */
    public void setAudioConfiguration(AudioConfiguration configuration) {
        mAudioConfiguration = configuration;
        mStreamController.setAudioConfiguration(configuration);
    }

    /**
     *  Before the start of the push,for test condition is normal
     */
    protected int check() {
        // Checks run in a fixed order and the first failure is returned: SDK below 18
        // (JELLY_BEAN_MR2), then AEC, then camera, then microphone.
        CaptureLog.w("Check start");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            CaptureLog.w("Android sdk version error");
            return SDK_VERSION_ERROR;
        }
        if (mCaptureAudio && !checkAec()) {
            CaptureLog.w("Doesn't support audio aec");
            return AUDIO_AEC_ERROR;
        }
        if (mCaptureVideo && !isCameraOpen) {
            CaptureLog.w("The camera have not open");
            return CAMERA_ERROR;
        }
        if (mCaptureAudio && !checkAudio()) {
            CaptureLog.w("Can not record the audio");
            return AUDIO_ERROR;
        }
        CaptureLog.d("Check end");
        return NO_ERROR;
    }

    /**
     *  Check sound Aec condition normal or not
     */
    private boolean checkAec() {
        if (mAudioAec) {
            // With AEC on, only a 48000 Hz sample rate passes.
            return mAudioConfiguration.frequency == 48000 ? true : false;
        }
        return true;
    }

    /**
     *  Check audio set parameters can work properly on the phone or not
     *
     */
    private boolean checkAudio() {
        return AudioUtils.checkMicSupport(mAudioConfiguration, mAudioAec);
    }

    /**
     *  Start push stream
     *  With start(true)
     */
    public void start() {
        start(true);
    }

    /**
     *  Start push stream
     *
     *  @param check boolean whether the monitoring
     */
    public void start(boolean check) {
        // If the check fails, the listener gets the code and nothing is started. start(false)
        // skips the check and always starts.
        int ret = NO_ERROR;
        if (check) {
            ret = check();
            if (ret != NO_ERROR) {
                if (null != mListener) {
                    mListener.onError(ret);
                }
            }
        }
        if (ret == NO_ERROR) {
            // The audio mode is set before the stream starts. The headset receiver is registered
            // last.
            setAudioState();
            screenOn();
            mStreamController.start();
            registerHeadSetReceiver();
        }
    }

    private void registerHeadSetReceiver() {
        // The flag prevents a double register. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (!isRegisterHeadSet) {
            mContext.registerReceiver(mHeadSetBroadcast, mHeadSetFilter);
            isRegisterHeadSet = true;
        }
    }

    private void unregisterHeadSetReceiver() {
        if (isRegisterHeadSet) {
            mContext.unregisterReceiver(mHeadSetBroadcast);
            isRegisterHeadSet = false;
        }
    }

    /**
     *  To choose whether to push video and audio or not,to set before start
     *
     *  @param video whether video is captured
     *  @param audio whether audio is captured
     */
    public void captureVideoAudio(boolean video, boolean audio) {
        mCaptureVideo = video;
        mCaptureAudio = audio;
        mStreamController.captureVideoAudio(video, audio);
    }

    /**
     *  Sets the frequency of video recording
     *
     *  @param fps encode frame rate
     */
    public int setVideoEncodeFps(int fps) {
        // Returns what FrameDrop reports for the requested rate.
        return mFrameDrop.setVideoEncodeFps(fps);
    }

    /**
     *  To set sound properties,Aec
     *
     */
    private void setAudioState() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Use the speaker unless a wired headset is plugged in.
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
        if (mAudioAec) {
            // AEC uses the communication audio mode; otherwise the mode is normal.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     *  Stop pushing flow
     */
    public void stop() {
        // Undoes start(): wake lock, stream, audio mode, and headset receiver.
        screenOff();
        mStreamController.stop();
        setAudioNormal();
        unregisterHeadSetReceiver();
    }

    private void screenOn() {
        // The isHeld() checks keep acquire and release paired. A reference-counted wake lock
        // acquired twice would need two releases, and releasing an unheld lock throws.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     *  Temporary stop flow
     *  Call {@link CaptureController#resume()} to resume the flow operation
     */
    public void pause() {
        mStreamController.pause();
    }

    /**
     *  Restore flow operation
     */
    public void resume() {
        mStreamController.resume();
    }

    /**
     *  Mute or unmute the audio
     */
    public void mute(boolean isMute) {
        mStreamController.mute(isMute);
    }

    /**
     *  Session id of the stream
     */
    public int getSessionId() {
        return mStreamController.getSessionId();
    }

    /**
     *  Adjust the video bit rate while streaming
     *
     *  @return boolean if the bitrate change success or not
     */
    public boolean setVideoBps(int bps) {
        return mStreamController.setVideoBps(bps);
    }

    /**
     *  Set camera state listen
     */
    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    /**
     *  Change the camera
     */
    public void switchCamera() {
        // On success the filters are rebuilt for the new camera size. On failure the camera counts
        // as closed. The flash is marked off either way, so the next switchTorch() turns it on.
        int ret = mCameraController.changeCamera();
        if (ret == 0) {
            cameraPreviewSizeChange();
            if (mCameraListener != null) {
                mCameraListener.onCameraChange();
            }
        } else {
            if (mCameraListener != null) {
                mCameraListener.onCameraError(ret);
            }
            isCameraOpen = false;
        }
        mFlashOn = false;
    }

    /**
     *  Get camera information
     */
    public CameraInfo getCameraInfo() {
        return mCameraController.getCameraInfo();
    }

    /**
     *  Enable or disable audio echo cancellation
     *
     *  @param aec whether aec is on
     */
    public void setAudioAec(boolean aec) {
        // Does nothing if the value is unchanged. Otherwise the audio mode is applied at once,
        // even when not streaming.
        if (mAudioAec == aec) {
            return;
        }
        mAudioAec = aec;
        setAudioState();
        mStreamController.setAudioAec(mAudioAec);
    }

    /**
     *  Toggle the flash light
     */
    public void switchTorch() {
        // The flash state is tracked here, not read back from the camera.
        mFlashOn = !mFlashOn;
        mCameraController.flash(mFlashOn);
    }

    public boolean isCameraOk() {
        return isCameraOpen;
    }

    public boolean isAudioOk() {
        return checkAudio();
    }

    /**
     *  Release all resources
     */
    public void release() {
        // The lock is held for the whole teardown. onFrameAvailable() and
        // cameraPreviewSizeChange() take it and then skip GL work once mIsGlContextRelease is set.
        mGlContextLock.lock();
        isCameraOpen = false;
        mAudioAec = false;
        mCaptureAudio = mCaptureVideo = true;
        mIsLandscape = false;
        // Screen light
        screenOff();
        mWakeLock = null;
        // Headset receiver
        unregisterHeadSetReceiver();
        // Release the stream
        mStreamController.release();
        // Release the camera
        mCameraController.release();
        // Detach the preview view
        if (null != mTextureView) {
            mTextureView.setSurfaceTextureListener(null);
        }
        mRenderScreen.setSurface(null);
        mRenderRecord.setRecorder(null);
        // Switch to the opengl context
        mEglManager.makeEGLContext();
        // Deleting the texture needs the context current.
        GlCommonUtil.deleteGLTexture(mCameraTextureId);
        mCameraSurfaceTexture.release();
        mCameraSurfaceTexture.setOnFrameAvailableListener(null);
        mFilter.destroy();
        // Release the opengl context
        mEglManager.releaseEGLContext();
        // Release the EGL manager
        mEglManager.release();
        // Reset the frame drop
        mFrameDrop.clear();
        // Clear ContextHolder
        ContextHolder.instance().releaseContext();
        // Set last, under the lock, so every later frame callback skips GL work.
        mIsGlContextRelease = true;
        mGlContextLock.unlock();
    }

    /**
     *  Restore sound settings
     */
    private void setAudioNormal() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Resets the mode first, then the speaker route by headset state, as in setAudioState().
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
    }

    /**
     *  The frame rate of audio encoding input, monitoring performance
     */
    public int getAudioEncodeInputFps() {
        if (null != mStreamController) {
            return mStreamController.getAudioEncodeInputFps();
        }
        return 0;
    }

    /**
     *  The frame rate of audio encoding output, monitoring performance
     */
    public int getAudioEncodeOutputFps() {
        if (null != mStreamController) {
            return mStreamController.getAudioEncodeOutputFps();
        }
        return 0;
    }

    /**
     *  The number of audio encoding input bytes per second, monitoring performance
     */
    public int getAudioEncodeInputBps() {
        if (null != mStreamController) {
            return mStreamController.getAudioEncodeInputBps();
        }
        return 0;
    }

    /**
     *  The number of audio encoding output bytes per second, monitoring performance
     */
    public int getAudioEncodeOutputBps() {
        if (null != mStreamController) {
            return mStreamController.getAudioEncodeOutputBps();
        }
        return 0;
    }

    /**
     *  The frame rate of audio recording, monitoring performance
     */
    public int getAudioRecordOutputFps() {
        if (null != mStreamController) {
            return mStreamController.getAudioRecordOutputFps();
        }
        return 0;
    }

    /**
     *  The frame rate of video encoding output, monitoring performance
     */
    public int getVideoEncodeOutputFps() {
        if (null != mStreamController) {
            return mStreamController.getVideoEncodeOutputFps();
        }
        return 0;
    }

    /**
     *  The number of video encoding output bytes per second, monitoring performance
     */
    public int getVideoEncodeOutputBps() {
        if (null != mStreamController) {
            return mStreamController.getVideoEncodeOutputBps();
        }
        return 0;
    }

    /**
     *  The frame rate of video encoding input, monitoring performance
     */
    public int getVideoEncodeInputFps() {
        return mVideoEncodeInputFps;
    }

    /**
     *  Video encoding input bytes per second, not measured and always 0
     */
    public int getVideoEncodeInputBps() {
        return 0;
    }

    /**
     *  Frame rate of the camera preview, monitoring performance
     */
    public int getCameraPreviewFps() {
        return mCameraPreviewOutputFps;
    }

    /**
     *  The listener of the {@link TextureView}
     */
    private TextureListener mTextureListener = new TextureListener();

    /**
     * Forwards the view's surface lifecycle to the screen drawer.
     */
    private class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            CaptureLog.d("SurfaceTexture Available");
            mRenderScreen.setSurface(surface);
            mRenderScreen.setOutputSize(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            CaptureLog.d("SurfaceTexture Size Change");
            mRenderScreen.setOutputSize(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            CaptureLog.d("SurfaceTexture Destroy");
            mRenderScreen.setSurface(null);
            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    /**
     *  Headset receiver
     */
    private class HeadSetBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignores broadcasts without a "state" extra.
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                // "state" 1 means a headset is plugged in. Any other value, including the default
                // 2, counts as no headset.
                boolean headset = (intent.getIntExtra("state", 2) == 0 || intent.getIntExtra("state", 2) != 1) ? false : true;
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(!headset);
            }
        }
    }
}
