/*
 * A full-screen camera recorder whose control button toggles between STATE_INIT and
 * STATE_RECORDING. Starting builds a file path under the media folder, reopens the camera, unlocks
 * it and hands it to a new MediaRecorder. Stopping happens by a click, or when the optional
 * maxDuration limit in seconds is reached. It releases the recorder and camera, broadcasts a
 * VideoModel read from the file along with the caller's seqId, then finishes. mediaRecorder and
 * mCamera are shared by these paths and are set to null once released, which the null checks
 * elsewhere rely on.
 */
package com.alibaba.triver.embed.video.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.utils.FileUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RecordVideoActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "RecordVideoActivity";

    // 录制状态：初始化
    public static final int STATE_INIT = 0;

    // 录制状态：正在录制
    public static final int STATE_RECORDING = 1;

    // 录制状态：暂停录制
    public static final int STATE_PAUSE = 2;

    // 选择视频
    static final int REQUEST_IMAGE_GET = 1;

    private static final int REQUEST_VEDIO_PERMISSION_CODE = 32;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    private Executor executor = Executors.newFixedThreadPool(1);

    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;

    private MediaRecorder mediaRecorder;
    private Camera mCamera;

    private File mVecordFile;
    private ImageView mRecordControl;
    private Chronometer mRecordTime;
    private long mPauseTime = 0;

    /**
     * Stays empty until the first stop, then takes the current file path; later stops leave it
     * unchanged.
     */
    private String saveVideoPath = "";

    /**
     * Starts at STATE_INIT (0) by default and switches to STATE_RECORDING after a successful
     * start.
     */
    private int mRecorderState;
    // 录制最大时长
    private int maxDuration;

    // 当前视频的保存地址
    private String currentVideoFilePath;

    /**
     * On a recorder error the recorder is reset and released, and mRecorderState and the UI
     * return to STATE_INIT.
     */
    private MediaRecorder.OnErrorListener OnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {

            try {
                // 发生错误，重置录制
                if(mr != null){
                    mr.reset();
                    mr.release();
                }
            }catch (Exception e){
                RVLogger.w(Log.getStackTraceString(e));
            }
            // Cleared even when reset or release threw, so the rest of the activity treats the
            // recorder as gone.
            mediaRecorder = null;
            // refreshControlUI runs while the state is still RECORDING, so it takes its stop-timer
            // branch before the state drops to INIT.
            if (mRecorderState == STATE_RECORDING) {
                refreshControlUI();
                mRecorderState = STATE_INIT;
            }

        }
    };

    private int surfaceWidth, surfaceHeight;
    private String seqId;
    private ImageView closeTiv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_activity_video);
        // A limit in seconds; a missing extra gives 0, which configMediaRecorder treats as no
        // limit.
        maxDuration = getIntent().getIntExtra(VideoConstants.MAX_DURATION, 0);
        // Returned unchanged in the result broadcast so the receiver can match the result to its
        // request.
        seqId = getIntent().getStringExtra(VideoConstants.VIDEO_RECORD_SEQID);
        initView(); //初始化View和相机SurfaceView
    }

    @Override
    protected void onDestroy() {
        if (mediaRecorder != null) {
            // Listeners are cleared before reset so a late error or info callback can't act on a
            // released recorder.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // The camera is released after the recorder, which may still be using it.
        releaseCamera();
        super.onDestroy();
    }

    private void initView() {
        surfaceView = (SurfaceView)this.findViewById(R.id.trv_record_surfaceView);
        mRecordControl = (ImageView) findViewById(R.id.trv_record_control);
        mRecordTime = (Chronometer) findViewById(R.id.trv_record_time);
        mRecordControl.setOnClickListener(this);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();
        mSurfaceHolder.setFixedSize(surfaceWidth,surfaceHeight);   //预览大小设置
        mSurfaceHolder.setKeepScreenOn(true);// 屏幕常亮
        // The camera is opened only once the surface exists; see mSurfaceCallBack.
        mSurfaceHolder.addCallback(mSurfaceCallBack); //为SurfaceView的句柄添加一个回调函数（用来初始化相机）

        closeTiv = (ImageView) findViewById(R.id.trv_tiv_close);
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Ties the camera's lifetime to the preview surface: it opens on create and is released on
     * destroy, so leaving the screen frees it.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {
        // 相机内存等初始化
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera(); //初始化相机
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            if (mSurfaceHolder.getSurface() == null){
                return;
            }
        }

        //销毁相机内存空间
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }
    };

    /**
     * Any open camera is released first, so repeated calls, such as surfaceCreated followed by
     * startRecord, leave a single open instance. A failed open leaves mCamera null and shows a
     * toast; a preview failure is only logged and keeps the camera.
     */
    private void initCamera(){
        // 实例化Camera
        if (mCamera != null) {
            releaseCamera();
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        if (mCamera == null) { // 说明摄像头被占用或者获取失败
            TriverToastUtils.showToast(this, getString(R.string.triver_video_not_exist));
            return;
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (Exception e) {
            RVLogger.d(TAG, "Error starting camera preview: " + e.getMessage());
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * 配置相机参数
     */
    private void configCameraParams() {
        Camera.Parameters parameters = mCamera.getParameters();
        Configuration configuration = getResources().getConfiguration();
        // Anything that is not landscape, including an undefined orientation, gets the portrait
        // settings and a 90-degree preview rotation.
        if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) { //竖屏模式
            parameters.set("orientation", "portrait");

            mCamera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");

            mCamera.setDisplayOrientation(0);
        }
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setRecordingHint(true);

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        // If setParameters throws, the exception reaches initCamera's catch, which logs it and
        // skips startPreview.
        mCamera.setParameters(parameters);
    }

    /**
     * Camera releasing
     */
    private void releaseCamera() {
        // The null check and reset make every call after the first do nothing until the camera is
        // opened again.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null); //清理回调
            mCamera.stopPreview(); //停止预览功能
            mCamera.release(); //释放camera内存
            mCamera = null;
        }
    }

    /**
     * 开始录制
     */
    public boolean startRecord() {
        // 1.初始化Camera
        initCamera();
        // A null camera here means opening failed and a toast was already shown; the state stays
        // at INIT.
        if (mCamera == null) {
            return false;
        }
        // 2.初始化MediaRecorder
        //将camera解锁并设置为MediaRecorder的视频采集源
        mCamera.unlock();

        //配置MediaRecorder对象的各种参数
        configMediaRecorder();

        // On failure the recorder is torn down and the camera is relocked before release, taking
        // it back from the recorder.
        try {
            // 3.准备
            mediaRecorder.prepare();
            // 4.开始录制
            mediaRecorder.start();
            return true;
        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
            releaseCamera();
            return false;
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecord(){

    }

    /**
     * 停止录制
     */
    public void stopRecord(){

        // The error listener is removed first so an error raised while stopping can't release the
        // recorder in the middle of this method.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);

        // 5.停止录制
        mediaRecorder.stop();

        // 6.释放资源
        mediaRecorder.reset();  //以便重用mediaRecorder
        mediaRecorder.release(); //释放掉MediaRecorder对象
        mediaRecorder = null;
    }



    /**
     * Acts on the state before the caller changes it. From INIT it restarts the chronometer at
     * zero and shows the stop icon; from RECORDING it stops the chronometer and shows the start
     * icon. Callers therefore call it before assigning the new state.
     */
    private void refreshControlUI() {

        if(mRecorderState == STATE_INIT) {
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordControl.setImageResource(R.mipmap.recordvideo_stop);
            // 解决可能由于频繁点击，导致连续两次startRecord，然后导致录制异常（如：黑屏）的问题
            mRecordControl.setEnabled(false);
            // The Handler is created on the main thread here, so the button is re-enabled on the
            // UI thread one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordControl.setEnabled(true);
                }
            }, 1000);

        }else if (mRecorderState == STATE_RECORDING){
            mPauseTime = 0;
            mRecordTime.stop();
            mRecordControl.setImageResource(R.mipmap.recordvideo_start);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trv_record_control){
            // getSDPath is called twice: first to check storage and show the toast, then to build
            // the path as folder plus TB_ name plus .mp4.
            if (mRecorderState == STATE_INIT) {
                //如果SD存在...
                if (FileUtil.getSDPath(getApplicationContext()) == null) {
                    return;
                }
                //初始化视频文件路径
                currentVideoFilePath = FileUtil.getSDPath(getApplicationContext()) + FileUtil.getRandomFileName(FileUtil.MP4_FILE_SUFFIX);
                // When start fails, the state stays INIT, so the next click tries again.
                if(!startRecord()) {
                    return;
                }
                refreshControlUI();
                mRecorderState = STATE_RECORDING;
            }else if (mRecorderState == STATE_RECORDING){
                // The order is: release the recorder, relock and release the camera, reset the UI,
                // then broadcast, because the broadcast reads metadata from the finished file.
                // finish() comes last.
                stopRecord();
                mCamera.lock();
                releaseCamera();
                refreshControlUI();
                if("".equals(saveVideoPath)) {
                    saveVideoPath = currentVideoFilePath;
                }
                mRecorderState = STATE_INIT;
                sendLocalBroadCast(VideoConstants.GET_VIDEO_INFO_FROM_CAMERA_ACTION);
                finish();
            }

        }
    }


    /**
     * 配置／初始化视频录制参数
     */
    private void configMediaRecorder() {
        //创建MediaRecorder对象
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset(); //重置
        // The camera must already be unlocked by startRecord before it is attached here.
        mediaRecorder.setCamera(mCamera); //设置管理录制视频的摄像头

        mediaRecorder.setOnErrorListener(OnErrorListener);
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface()); //设置管理预览的显示界面

        //设置录制视频源为Camera(相机)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  //声音
        // Sources have to be set before setOutputFormat is called.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); //视频
        /**
         * 设置视频文件输出的格式
         * 注意:
         * 必须在设置声音编码格式、图像编码格式之前设置
         */
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); //设置录制视频时产生文件的格式 
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); //声音编码为AAC
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //视频编码为H.264
        mediaRecorder.setAudioEncodingBitRate(44100); //声音传输速率
        //设置录制的视频编码比特率
        if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile cpHigh = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // The video bit rate is capped using the 480p profile. Profiles above 2097152 bps get
            // 2097152, others get 1048576, and the frame rate follows the profile. For example, a
            // profile of 3000000 bps at 30 fps gives 2097152 bps at 30 fps.
            if (cpHigh.videoBitRate > 2 * 1024 * 1024)
                mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            else
                mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setVideoFrameRate(cpHigh.videoFrameRate); //设置录制视频时捕获的帧速率              
        }else{
            // Without a 480p profile, fixed values of 1048576 bps and 30 fps are used.
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
        }

        // The hint follows the screen orientation, like the preview rotation set from the
        // configuration.
        mediaRecorder.setOrientationHint(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0); // 竖拍旋转90度，横拍不旋转
        // The output size is 640x480 whichever profile branch ran.
        mediaRecorder.setVideoSize(640,480);

        //设置视频文件输出的路径
        mediaRecorder.setOutputFile(currentVideoFilePath);

        //设置最大录制时间
        if (maxDuration > 0) {
            // maxDuration is in seconds and MediaRecorder expects milliseconds, so 15 becomes
            // 15000.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            //监听录制达到最大时长
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {

                    // Repeats the click-stop sequence, with a null check on the camera.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        System.out.println("-------->录制结束了");
                        stopRecord();
                        if(null!= mCamera)
                            mCamera.lock();
                        releaseCamera();
                        refreshControlUI();
                        if("".equals(saveVideoPath)) {
                            saveVideoPath = currentVideoFilePath;
                        }
                        mRecorderState = STATE_INIT;
                        sendLocalBroadCast(VideoConstants.GET_VIDEO_INFO_FROM_CAMERA_ACTION);
                        finish();
                    }
                }
            });

        }

    }

    //广播录制视频的信息
    public void sendLocalBroadCast(final String actionName){
        // Reads duration, height and width from the finished file. parseLong needs each key to be
        // present. Duration is in milliseconds divided by 1000 with truncation, so 15480 gives 15.
        // Size is in kilobytes as a double, so 2048000 bytes gives 2000.0.
        Intent intent = new Intent(actionName);
        MediaMetadataRetriever mr = new MediaMetadataRetriever();

        mr.setDataSource(currentVideoFilePath);
        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = currentVideoFilePath;
        videoModel.duration = Long.parseLong(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
        videoModel.height = Long.parseLong(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoModel.width = Long.parseLong(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

        File file = new File(videoModel.apFilePath);
        if (file.exists()){
            videoModel.size = (file.length()+0.0)/1024;
        }

        intent.putExtra(VideoConstants.VIDEO_MODEL, videoModel);
        intent.putExtra(VideoConstants.VIDEO_RECORD_SEQID, seqId);
        // Sent as a regular broadcast through the application context rather than the activity.
        getApplication().sendBroadcast(intent);
        try {
            mr.release();
        } catch (java.io.IOException e) {
            RVLogger.w(android.util.Log.getStackTraceString(e));
        }
    }
}
