/*
 * Wraps a native live-streaming library for both pushing (camera capture, encoding, RTMP send) and
 * playing, with most public methods logging entry and exit and then calling a matching native
 * method. Native code reports events through the static postEventFromNative, which posts them to
 * an EventHandler on a looper thread for the prepared, error and info listeners, and also feeds
 * dealWithEventReceived, which commits AppMonitor alarms and stats. init starts a StatisticThread
 * that polls native counters every 5 seconds, builds a text report for a TextView and commits
 * bitrate and FPS tables. Send or connect errors schedule reconnects on a Timer with growing
 * delays. Callers are expected to construct, init, setConfig, open the camera, prepareAsync and
 * start sending, then stop, closeCamera and deInit; m_config must be set before the methods and
 * events that read it.
 */
package com.taobao.taolive;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.living.utils.TBLSLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance owns one native session; the library is loaded once for the class, and
 * mApplicationCtx is shared by all instances.
 */
public class TaoLive implements Serializable {

    /**
     * INVOKE_ERROR is what startVideoPlay returns when its config or state checks fail;
     * INVOKE_ON_ERROR_STATE has the same value -1, so callers can't tell the two apart by value.
     */
    public static final int INVOKE_OK = 0;
    public static final int INVOKE_ERROR = -1;
    public static final int INVOKE_ON_ERROR_STATE = -1;

    /**
     * IDs passed to get_property_int and get_property_long to read native counters;
     * StatisticThread reads most of them every round and getNetworkLevel reads
     * TAOLIVE_NETWORK_LEVEL.
     */
    public static final int TAOLIVE_PCM_BUFFER = 1;
    public static final int TAOLIVE_AAC_BUFFER = 2;
    public static final int TAOLIVE_AAC_ENC_TIME = 3;
    public static final int TAOLIVE_AUDIO_DIFF = 4;
    public static final int TAOLIVE_YUVBUFFER_1 = 5;
    public static final int TAOLIVE_YUVBUFFER_2 = 6;
    public static final int TAOLIVE_AVC_BUFFER = 7;
    public static final int TAOLIVE_AVC_SW_ENC_TIME = 8;
    public static final int TAOLIVE_AVC_HW_ENC_TIME = 9;
    public static final int TAOLIVE_VIDEO_DIFF = 10;
    public static final int TAOLIVE_VIDEO_CAP_ORI_FPS = 11;
    public static final int TAOLIVE_VIDEO_CAP_REAL_FPS = 12;
    public static final int TAOLIVE_SEND_BPS = 13;
    public static final int TAOLIVE_AUDIO_GAIN = 14;//hardware audio gain
    public static final int TAOLIVE_ENCODE_BPS = 15;
    public static final int TAOLIVE_NETWORK_LEVEL = 16;
    public static final int TAOLIVE_STREAM_HAS_VIDEO = 17;
    public static final int TAOLIVE_STREAM_HAS_AUDIO = 18;

    /**
     * MEDIA_ERROR is a message "what"; RTMP_CONNECT_ERROR or RTMP_SEND_ERROR in arg1 makes the
     * handler schedule a reconnect, and once more than RECONNECT_MAX_RETRY_COUNT attempts have
     * been made, RTMP_RECONNECT_ERROR is posted in arg1 instead.
     */
    public static final int MEDIA_ERROR = 10002;
    public static final int RECONNECT_MAX_RETRY_COUNT = 15;
    public static final int RTMP_CONNECT_ERROR = 18;
    public static final int RTMP_RECONNECT_ERROR = 22;

    /**
     * Class to define data_dir
     */
    public class DataDIR implements Serializable {
        /**
         * Values for TaoLiveConfig.dataDir; startVideoPlay only proceeds with DataDIR_Download.
         */
        public static final int DataDIR_None = 0;
        public static final int DataDIR_Upload = 1;
        public static final int DataDIR_Download = 2;
    }
    ;

    /**
     * Class to define media_type
     */
    public class MediaType implements Serializable {
        /**
         * Values for TaoLiveConfig.mediaType; startVideoPlay only proceeds with MediaType_Video or
         * MediaType_AV.
         */
        public static final int MediaType_None = 0;
        public static final int MediaType_Audio = 1;
        public static final int MediaType_Video = 2;
        public static final int MediaType_AV = 3;
    }
    ;

    /**
     * Class TaoLiveHold media configuration
     */
    public static class TaoLiveConfig implements Serializable {
        /**
         * setConfig keeps a reference to the caller's object rather than a copy, so appKey and
         * localUserId read later for alarms and stats are whatever the object holds at that time.
         */
        public String appKey = null;
        public String serviveName = null;
        public String deviceId = null;
        public String localUserId = null;
        public String extraData = null;
        public String url;

        public int dataDir = DataDIR.DataDIR_None;
        public int mediaType = MediaType.MediaType_None;
        public Surface surface = null;
        //surface for display
        public int cameraId = -1;
        //current camera id
        public int autoBitrateControl = 0;
        /**
         * getOriginalBitmap keeps width by height when this is 0 and swaps them for any other
         * value.
         */
        public int isLandscape = 0;// 默认是竖屏

        public String videoCodec = "H264";
        public String videoProfile = "high";
        /**
         * On models in H264_HW_SPECIAL_MODELS, setConfig turns a width of exactly 368 into 352, so
         * this default becomes 352x640 there; other widths are never changed.
         */
        public int videoWidth = 368;
        public int videoHeight = 640;
        public int videoFps = 20;
        /**
         * Passed to native as they are; audioBitrate is also reported as audioEncoderBPS by the
         * statistics thread.
         */
        public long videoBitrate = 700000;

        public String audioCodec = "AAC";
        public String audioProfile = "LC";
        public long audioSamplerate = 44100;
        public int audioChannels = 2;
        public long audioBitrate = 64000;

        static {
            Dog.watch(29, "com.taobao.android:tbmediasdk");
        }
    }

    /**
     * Callback interface for com.taobao.taolive.TaoLive
     */
    //实现监听接口回调处理事件
    public interface OnInfoListener {
        /**
         * Called on the EventHandler's looper thread with arg1 and arg2 of a MEDIA_INFO message;
         * the returned boolean is ignored.
         */
        boolean onInfo(TaoLive mp, int what, int extra);
    }

    /**
     * Called after any reconnect has been scheduled; arg1 is RTMP_RECONNECT_ERROR once retries are
     * used up; the return value is ignored.
     */
    public interface OnErrorListener {
        boolean onError(TaoLive mp, int what, int extra);
    }

    /**
     * isPrepare is true for MEDIA_PREPARED and false for MEDIA_PREPARE_FAILED.
     */
    public interface OnPreparedListener {
        void onPrepared(TaoLive mp, boolean isPrepare);
    }

    /**
     * Receives every MyTLog message with the "TAOLIVE : " prefix, on whichever thread logged it,
     * including the statistics and timer threads; the return value is ignored.
     */
    public interface OnLogPrintCallback {
        boolean onLogPrint(String log);
    }

    /**
     * Public API
     */
    //创建Taolive对象
    public TaoLive(Context ctx, Context app_ctx) {
        // Listener callbacks run on the looper chosen here: the calling thread's looper if it has
        // one, otherwise the main looper.
        mCtx = ctx;
        // Static field, so each new instance replaces the context seen by getGlobalContext and by
        // every other instance's init.
        mApplicationCtx = app_ctx;
        stringBuilder = new StringBuilder();
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    //获取全局AP Context
    public static Context getGlobalContext() {
        // Returns the context from the most recently constructed instance, or null if none has
        // been constructed.
        return mApplicationCtx;
    }

    //获取文字报表输出控件
    public TextView getLogView() {
        return textView;
    }

    //初始化并启动统计线程
    public int init(boolean debug) {
        MyTLog("[IN] init");
        // Native code gets a WeakReference to this object, which comes back as the ref argument of
        // postEventFromNative; the weak reference alone does not keep the object alive. The debug
        // flag goes into the native parameter named use_beauty.
        int ret = init(mApplicationCtx, new WeakReference<TaoLive>(this), debug);
        // StatisticThread adds room, user and URL fields to its reports only while self is set;
        // deInit clears it.
        self = this;
        // The thread is started only once per instance, so repeated init calls don't start more
        // pollers.
        if (statistic_thread_ == null) {
            statistic_thread_ = new StatisticThread();
            statistic_thread_.start();
        }
        MyTLog("[OUT] init");
        return ret;
    }

    //停止重连和统计线程并反初始化
    public int deInit() {
        MyTLog("[IN] deInit");
        // Cleared first so the statistics thread stops adding identifying fields before the native
        // side is torn down.
        self = null;
        // Cancelling the pending reconnect keeps a timer from calling reconnectServer after
        // deinit.
        if (RTMPReconnectTimer != null) {
            RTMPReconnectTimer.cancel();
            RTMPReconnectTimer = null;
        }
        if (statistic_thread_ != null) {
            statistic_thread_.RequestExit();
            try {
                // The thread sleeps 5000 ms between rounds and only checks the exit flag at the
                // top of its loop, so this 500 ms join can time out; the field is cleared anyway
                // and the thread ends after its current sleep. If the join is interrupted, the
                // field keeps the old thread.
                statistic_thread_.join(500);
                statistic_thread_ = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        MyTLog("statistic_thread_ exit");
        int ret = deinit();
        MyTLog("[OUT] deInit");
        return ret;
    }

    //设置配置参数
    public int setConfig(TaoLiveConfig configParam) {
        MyTLog("[IN] setConfig");
        // Build.MODEL must match an entry exactly; only a width of 368 is changed, on the caller's
        // own config object, before it is passed to native.
        List<String> sHWHardWareModesList = Arrays.asList(H264_HW_SPECIAL_MODELS);
        if (sHWHardWareModesList.contains(Build.MODEL)) {//若是特定机型
            //将宽度368改为352
            if (368 == configParam.videoWidth) {
                TBLSLog.w(TAG, "Model: " + Build.MODEL + " has special listed H.264 encoder.");
                configParam.videoWidth = 352;
            }
        }
        // Stored before the native call so that later reads by the stop methods, bitmap capture,
        // video play and event reporting see this config.
        m_config = configParam;
        int ret = SetConfig(configParam);
        MyTLog("[OUT] setConfig");
        return ret;
    }

    //打开摄像头并开始预览
    public SurfaceView openCamera(int captureWidth, int captureHeight, int fps, boolean use_beauty) {
        MyTLog("[IN] openCamera");
        // A new CameraPreview is made on every call and handed to native before Open, so native
        // holds the preview before capture starts.
        mCameraPreview = new CameraPreview(this.mCtx);
        open_camera(mCameraPreview, captureWidth, captureHeight, fps, use_beauty);
        SurfaceView view = mCameraPreview.Open(captureWidth, captureHeight, fps);
        MyTLog("[OUT] openCamera, preview:\n" + mCameraPreview.toString());
        return view;
    }

    //创建预览对象并交给原生层，不打开预览视图
    public void openCameraDummy(int captureWidth, int captureHeight, int fps, boolean use_beauty) {
        // Same native registration as openCamera, but Open is never called, so no preview view is
        // created or returned.
        mCameraPreview = new CameraPreview(this.mCtx);
        open_camera(mCameraPreview, captureWidth, captureHeight, fps, use_beauty);
    }

    //预览帧回调处理函数
    public void onPreviewFrame(byte[] data, final int width, final int height, int bytes_per_row, int fmt, int is_dual, int rotation_degree) {
        // Frames are dropped while no preview has been created.
        if (mCameraPreview != null) {
            mCameraPreview.onPreviewFrame(data, width, height, bytes_per_row, fmt, is_dual, rotation_degree);
        }
    }

    //判断Camera是否已启动
    public int getCameraStatus() {
        // 0 when no preview exists; otherwise the preview's own status.
        int ret = 0;
        if (mCameraPreview != null) {
            ret = mCameraPreview.getCameraStatus();
        }
        return ret;
    }

    //关闭所有Camera摄像头
    public int closeCamera() {
        MyTLog("[IN] closeCamera");
        // The native camera side is closed before the preview is stopped and closed.
        // postEventFromNative also calls this when a native event carries FORCE_CLOSE_CAMERA.
        close_camera();
        mCameraPreview.Stop();
        mCameraPreview.Close();
        MyTLog("[OUT] closeCamera");
        return 0;
    }

    //打开摄像头灯
    public void turnLightOn() {
        MyTLog("[IN] turnLightOn");
        if (mCameraPreview != null) {
            mCameraPreview.turnLightOn();
        }
        MyTLog("[OUT] turnLightOn");
    }

    //关闭摄像头灯
    public void turnLightOff() {
        MyTLog("[IN] turnLightOff");
        if (mCameraPreview != null) {
            mCameraPreview.turnLightOff();
        }
        MyTLog("[OUT] turnLightOff");
    }

    //主播摄像头镜像控制
    public void setViewerMirror(boolean isViewerMirrorOpen) {
        MyTLog("[IN] setViewerMirror");
        if (mCameraPreview != null) {
            mCameraPreview.setViewerMirror(isViewerMirrorOpen);
        }
        MyTLog("[OUT] setViewerMirror");
    }

    //准备推流
    public int prepareAsync(String roomId, String url) {
        MyTLog("[IN] prepareAsync");
        // The room ID and URL go into every alarm and stat string built afterwards.
        m_roomId = roomId;//用于上报流以及流地址统计
        m_pushUrl = url;
        // Reset to 1 so a new session gets the full set of reconnect attempts with the shortest
        // delay.
        m_rtmpRetryCount = 1;
        // The result arrives later as MEDIA_PREPARED or MEDIA_PREPARE_FAILED, which reach
        // onPrepared through the EventHandler.
        int ret = PrepareAsync(url);
        MyTLog("[OUT] prepareAsync");
        return ret;
    }

    //打开视频编码器
    public int startSendVideo() {
        MyTLog("[IN] startSendVideo");
        // Enables per-round upstream bitrate reports and the identifying fields in the statistics
        // tables.
        isLiveStreamStarted = true;
        int ret = StartSendVideo();
        MyTLog("[OUT] startSendVideo");
        return ret;
    }

    //关闭视频编码器
    public int stopSendVideo() {
        MyTLog("[IN] stopSendVideo");
        // Cleared by either stop method, so stopping video alone also stops the statistics reports
        // while audio may still be sent.
        isLiveStreamStarted = false;
        //直播完全结束
        if (hasRegister6 == false) {
            hasRegister6 = true;
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "checkVideo");
            if (0 == get_property_int(17)) {
                AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "checkVideo", "-106", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
            }
        }
        int ret = StopSendVideo();
        MyTLog("[OUT] stopSendVideo");
        return ret;
    }

    //打开音频编码器
    public int startSendAudio() {
        MyTLog("[IN] startSendAudio");
        isLiveStreamStarted = true;
        int ret = StartSendAudio();
        MyTLog("[OUT] startSendAudio");
        return ret;
    }

    //关闭音频编码器
    public int stopSendAudio() {
        MyTLog("[IN] stopSendAudio");
        isLiveStreamStarted = false;
        //直播完全结束
        if (hasRegister7 == false) {
            hasRegister7 = true;
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "checkAudio");
            if (0 == get_property_int(18)) {
                AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "checkAudio", "-107", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
            }
        }
        int ret = StopSendAudio();
        MyTLog("[OUT] stopSendAudio");
        return ret;
    }

    //重连服务器
    public int reconnectServer() {
        MyTLog("[IN] reconnectServer");
        // Reached directly from callers and from RTMPReconnectTask on a Timer thread.
        int ret = ReconnectServer();
        MyTLog("[OUT] reconnectServer");
        return ret;
    }

    /**
     * Save the last previewing frame
     */
    public Bitmap getLastPreviewFrame() {
        MyTLog("[IN] saveLastPreviewFrame");
        // Builds the bitmap at the configured video size from the preview's last frame bytes, so
        // m_config and mCameraPreview must both exist.
        Bitmap pic = getOriginalBitmap(mCameraPreview.get_pic_prew_rgb565(), m_config.videoWidth, m_config.videoHeight);
        MyTLog("[OUT] saveLastPreviewFrame");
        return pic;
    }

    //获取直播当前画面
    public Bitmap getOriginalBitmap(byte[] data, int width, int height) {
        // Bitmap.copyPixelsFromBuffer throws if the buffer holds fewer bytes than the ARGB_8888
        // bitmap needs, which is width*height*4; for 368x640 that is 942,080 bytes.
        Bitmap bmp = null;
        if (data == null) {
            return null;
        }
        // With videoWidth 368, videoHeight 640 and isLandscape 1, the bitmap is created 640 wide
        // and 368 high.
        if (0 == m_config.isLandscape) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bmp = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        }
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        return bmp;
    }

    //直播观看 开始播放RTMP视频
    public int startVideoPlay() {
        // Playing needs a config with a display surface, a download direction and a media type
        // that includes video; anything else returns INVOKE_ERROR without calling native.
        if ((m_config == null) || (m_config.surface == null)) {
            MyTLog("m_config==null||m_config.surface==null");
            return INVOKE_ERROR;
        } else {
            if (m_config.dataDir == DataDIR.DataDIR_Download &&
                    (m_config.mediaType == MediaType.MediaType_Video || m_config.mediaType == MediaType.MediaType_AV)) {

                return StartVideoPlay();

            } else {
                MyTLog("startVideoPlay() at wrong state, datadir: " + m_config.dataDir + ", media_type: " + m_config.mediaType);
                return INVOKE_ERROR;
            }
        }
    }

    /**
     * This and the other play methods below forward to native with no state checks.
     */
    public int stopVideoPlay() {
        return StopVideoPlay();
    }

    //直播观看 开始播放RTMP音频
    public int startAudioPlay() {
        return StartAudioPlay();
    }

    public int stopAudioPlay() {
        return StopAudioPlay();
    }

    public int getNetworkLevel() {
        return get_property_int(TAOLIVE_NETWORK_LEVEL);
    }

    public void setAdaptiveBitrate(long abreal_bitrate) {
        // The value goes to native under property ID 1000, which is not one of the TAOLIVE_* IDs
        // above.
        set_property_long(1000, abreal_bitrate);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // Listeners are read by EventHandler on its looper thread each time a message arrives; a
        // null listener means that event type is only logged.
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnLogPrintCallback(OnLogPrintCallback cb) {
        mOnLogPrintCallback = cb;
    }

    //这些机型宽度368时改为352
    private static final String[] H264_HW_SPECIAL_MODELS = {
            "LON-AL00",//华为Mate9手机
            "MHA-AL00",//华为Mate9手机
            "MHA-TL00",//华为Mate9手机
            "MHA-AL10",//华为Mate9手机
            "MHA-TL10",//华为Mate9手机
            "VTR-AL00",//华为P10手机
            "VTR-TL00",//华为P10手机
            "VKY-AL00",//华为P10plus手机
            "KNT-UL10",//华为荣耀8
            "KNT-AL10",//华为荣耀8
            "KNT-AL20",//华为荣耀8
            "KNT-TL10",//华为荣耀8
            "FRD-AL00",//华为荣耀8X
            "FRD-DL00",//华为荣耀8X
            "STF-AL10",//华为荣耀note
            "STF-AL00",//华为荣耀note
            "DUK-AL20",//荣耀9i
            "DUK-TL30",//荣耀9i
    };
    /**
     * When a native event's arg_1 equals this, postEventFromNative closes the camera instead of
     * posting the message; under MEDIA_INFO it also triggers the one-time liveExitNormal failure
     * alarm.
     */
    public static final int FORCE_CLOSE_CAMERA = 88;
    //辅助
    private CameraPreview mCameraPreview = null;
    /**
     * Used to create each CameraPreview.
     */
    private Context mCtx = null;
    //服务
    static private Context mApplicationCtx = null;
    //用于统计线程使用
    private TaoLive self = null;
    /**
     * Null until setConfig; reporting code and several public methods dereference it.
     */
    private TaoLiveConfig m_config = null;
    @SuppressWarnings("unused")
    private long pointer = 0;
    private TextView textView = null;
    /**
     * Written by the statistics thread, replaced every 600 rounds, and shown on the handler thread
     * when LOG_SHOW arrives.
     */
    private StringBuilder stringBuilder = null;
    private boolean isLiveStreamStarted = false;//标示是否收发过音视频数据
    /**
     * Current reconnect attempt number starting at 1; reset by prepareAsync, by MEDIA_PREPARED and
     * after the attempt limit is passed.
     */
    private int m_rtmpRetryCount = 1;
    private String m_roomId = null;
    /**
     * Reported as pushIp, stream_ip or server_ip in every alarm and stat.
     */
    private String m_serverIp = "nohttpdns";
    private String m_pushUrl = null;
    private StatisticThread statistic_thread_ = null;
    private EventHandler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnLogPrintCallback mOnLogPrintCallback;
    /**
     * Each flag makes one alarm or AppMonitor.register call happen at most once per instance,
     * since none is ever set back to false.
     */
    private boolean hasRegister1 = false, hasRegister2 = false, hasRegister3 = false, hasRegister4 = false, hasRegister5 = false, hasRegister6 = false, hasRegister7 = false, hasRegister8 = false, hasRegister9 = false;
    /**
     * Multiplier for the 5000 ms reconnect delay: 1, 2 or 3 depending on the attempt number.
     */
    private int retryIntervalCount = 1;
    /**
     * Holds the pending reconnect timer so a new attempt or deInit can cancel it.
     */
    private Timer RTMPReconnectTimer = null;

    private static final String TAG = "TaoLive";

    public static final int MEDIA_PREPARE_FAILED = 10000;
    public static final int MEDIA_PREPARED = 10001;
    public static final int MEDIA_INFO = 10003;
    public static final int MEDIA_INFO_MONITOR_NET_SEND_KEYFRAME = 51;
    public static final int MEDIA_INFO_BLINK = 52;
    public static final int MEDIA_INFO_SMILE = 53;
    public static final int MEDIA_INFO_FACEDETECT_ERROR = 54;
    public static final int VIDEO_ENCODER_TYPE_SW = 58;
    public static final int VIDEO_ENCODER_TYPE_HW = 59;
    public static final int LOG_SHOW = 10010;
    public static final int HW_VIDEO_ENCODER_NOT_EXIST = 10;
    public static final int HW_ENCODER_CHANGE_TO_SW = 50;
    public static final int HW_VIDEO_ENCODER_CONFIG_ERROR = 11;
    public static final int HW_VIDEO_DEQUEUE_INPUT_TIMEOUT = 12;
    public static final int HW_VIDEO_DEQUEUE_OUTPUT_TIMEOUT = 13;
    public static final int HW_VIDEO_ENCODER_BPS_TOO_LOW = 14;
    public static final int SW_AUDIO_ENCODER_CONFIG_ERROR = 14;
    public static final int SW_AUDIO_ENCODER_ENCODE_ERROR = 15;
    public static final int SW_VIDEO_ENCODER_CONFIG_ERROR = 16;
    public static final int SW_VIDEO_ENCODER_ENCODE_ERROR = 17;
    public static final int HW_VIDEO_DROP_FRAME = 60;
    public static final int NETWORK_TOO_SLOW = 20;
    public static final int NETWORK_BLOCK_DATA_SEND = 21;
    public static final int RTMP_SEND_ERROR = 19;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
        // Loads the native library whose functions back every native method below; it runs before
        // any instance exists.
        System.loadLibrary("TaoLive");
    }

    public native int test();

    /**
     * Receives the WeakReference from the public init; its third parameter gets init's debug flag.
     */
    private native int init(Context ctx, Object taolive, boolean use_beauty);//原生init函数初始化

    private native int deinit();

    private native int SetConfig(TaoLiveConfig config);

    private native int PrepareAsync(String url);

    private native int StartSendVideo();

    private native int StopSendVideo();

    private native int StartSendAudio();

    private native int StopSendAudio();

    private native int ReconnectServer();

    private native int StartVideoPlay();

    private native int StopVideoPlay();

    private native int StartAudioPlay();

    private native int StopAudioPlay();

    /**
     * Reads a native counter by ID, such as the TAOLIVE_* constants; get_property_long is used
     * where the value may exceed an int.
     */
    private native int get_property_int(int ID);

    private native long get_property_long(int ID);

    @SuppressWarnings("unused")
    public native int set_property_int(int ID, int Value);

    @SuppressWarnings("unused")
    public native int set_property_bytebuffer(int ID, byte[] Value);

    public native int set_property_long(int ID, long Value);

    @SuppressWarnings("unused")
    private native void native_updateTieTu(int type, byte[] obj, int w, int h);  // 贴图

    /**
     * The preview object is handed to native here; onPreviewFrame forwards frames to the same
     * CameraPreview.
     */
    private native int open_camera(Object preview, int width, int height, int fps, boolean use_beauty);

    private native int close_camera();

    public native int enableFacebeauty(String appKey);  // 开启美妆

    public native int disableFacebeauty(); // 关闭美妆

    public native int doFacebeauty(); // 开启美妆

    public native int setBeautyswitch(boolean isOpen); // 开启关闭美妆接口 true 开启 false关闭

    public native int enableNsAgc();

    public native int disableNsAgc();

    public native void startTieTu(String path);  // 开启贴图

    public native void stopTieTu();  // 关闭贴图

    public native void startGame(String userId, String pubKey, String roomId, int gameFps);  // 开启游戏

    public native void stopGame();  // 关闭游戏

    public native void goToBack();  // 进入后台

    public native void comeToFront();  // 进入前台

    public native void closeAEC();  // 关闭aec

    public native void openAEC();  // 开启aec

    /**
     * Runs on the looper picked in the constructor, so listeners and TextView updates happen
     * there; mTaoLive is the instance passed to each listener.
     */
    @SuppressWarnings("unchecked")
    //错误报告EventHandler
    private class EventHandler extends Handler implements Serializable {
        private TaoLive mTaoLive;

        public EventHandler(TaoLive mp, Looper looper) {
            super(looper);
            mTaoLive = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEDIA_PREPARED:
                    MyTLog("MEDIA_PREPARED");
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mTaoLive, true);
                    }
                    break;
                case MEDIA_PREPARE_FAILED:
                    MyTLog("MEDIA_PREPARE_FAILED");
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mTaoLive, false);
                    }
                    break;
                // The reconnect is scheduled before onError runs. The RTMP_RECONNECT_ERROR message
                // posted after the last attempt comes back here with arg1 22, which matches
                // neither error code, so it reaches onError without starting another reconnect.
                case MEDIA_ERROR:
                    MyTLog("Error (" + msg.arg1 + "," + msg.arg2 + ")");
                    if (msg.arg1 == RTMP_SEND_ERROR || msg.arg1 == RTMP_CONNECT_ERROR) {
                        Reconnect2RTMPServer();
                    }
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(mTaoLive, msg.arg1, msg.arg2);
                    }
                    break;
                case MEDIA_INFO:
                    MyTLog("Info (" + msg.arg1 + "," + msg.arg2 + ")");
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mTaoLive, msg.arg1, msg.arg2);
                    }
                    break;
                // Redraws the log view with the whole accumulated report; nothing is shown until
                // textView is set.
                case LOG_SHOW:
                    if (textView != null) {
                        if (stringBuilder != null) {
                            textView.setText(stringBuilder);
                            textView.setTextSize(7);
                        }
                    }
                    break;

                default:
                    // Other "what" values from native still go through dealWithEventReceived; here
                    // they are only logged.
                    MyTLog("Unknown message type " + msg.what);
                    break;
            }
        }
    }

    /**
     * Can run on the caller's, handler, statistics or timer thread; the callback is called before
     * the TBLSLog debug line is written.
     */
    private void MyTLog(String msg) {
        if (mOnLogPrintCallback != null) {
            mOnLogPrintCallback.onLogPrint("TAOLIVE : " + msg);
        }
        TBLSLog.d(TAG, msg);
    }

    /**
     * Each round, about every 5 seconds: average the send bitrate over 3 rounds, log three
     * statistics lines into stringBuilder, post LOG_SHOW, post the encoder type, and commit two
     * stat tables.
     */
    class StatisticThread extends Thread {
        private boolean running_ = false;
        /**
         * Only exitRequested_ is volatile, so that flag is the one the loop reliably sees after
         * RequestExit from another thread.
         */
        private volatile boolean exitRequested_ = false;
        private int num = 0;
        private int sendbps_tag = 0;
        private int sendbps_total = 0;

        public void RequestExit() {
            exitRequested_ = true;
            running_ = false;
        }

        public void run() {
            running_ = true;
            while (running_ && !exitRequested_) {

                //每600轮重置一次
                if (++num == 600) {
                    stringBuilder = new StringBuilder();
                    num = 0;
                }
                sendbps_tag++;
                // The compound assignment narrows the long reading to int. Example: readings
                // 500000, 600000 and 700000 add up to 1,800,000, reported as sendBps 600000.
                sendbps_total += get_property_long(TAOLIVE_SEND_BPS);
                //每3轮上报一次
                if (sendbps_tag == 3) {
                    // The upstreamBitrate measure is registered once per instance, before its
                    // first commit.
                    if (hasRegister8 == false) {
                        hasRegister8 = true;
                        AppMonitor.register("TBVideoCore_VCSimpleSession", "upstreamBitrate", null, null);
                    }
                    // Counters are cleared every third round even when nothing is committed, so a
                    // report never mixes readings from before and after streaming started.
                    if (isLiveStreamStarted) {
                        Map<String, String> initialMap3 = new HashMap<String, String>();
                        // self is null after deInit, so the identifying fields are left out then.
                        if (self != null) {
                            initialMap3.put("appKey", TaoLive.this.self.m_config.appKey);
                            initialMap3.put("userId", TaoLive.this.self.m_config.localUserId);
                            initialMap3.put("roomId", TaoLive.this.self.m_roomId);
                        }
                        initialMap3.put("pushUrl", m_pushUrl);
                        initialMap3.put("pushIp", m_serverIp);
                        initialMap3.put("sendBps", String.valueOf(sendbps_total / 3));
                        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "upstreamBitrate", DimensionValueSet.fromStringMap(initialMap3), null);
                    }
                    sendbps_tag = 0;
                    sendbps_total = 0;
                }
                String audio_statistic = "Audio statistic => pcm queue: " + get_property_int(TAOLIVE_PCM_BUFFER) + ", aac queue: " + get_property_int(TAOLIVE_AAC_BUFFER) + ", aac enc diff: +" + get_property_int(TAOLIVE_AAC_ENC_TIME) + ", audio diff: " + get_property_long(TAOLIVE_AUDIO_DIFF);
                MyTLog(audio_statistic);
                stringBuilder.append(audio_statistic + "\n");
                String video_statistic = "Video statistic => yuv queue1: " + get_property_int(TAOLIVE_YUVBUFFER_1) + ", yuv queue: " + get_property_int(TAOLIVE_YUVBUFFER_2) + ", avc queue: " + get_property_int(TAOLIVE_AVC_BUFFER) + ", avc sw enc diff: " + get_property_int(TAOLIVE_AVC_SW_ENC_TIME) + ", avc hw enc diff: " + get_property_int(TAOLIVE_AVC_HW_ENC_TIME) + ", video diff: " + get_property_long(TAOLIVE_VIDEO_DIFF) + ", video encode bps: " + get_property_int(TAOLIVE_ENCODE_BPS);
                MyTLog(video_statistic);
                stringBuilder.append(video_statistic + "\n");
                String other_statistic = "Camera statistic => " + "camera ori fps: " + get_property_int(TAOLIVE_VIDEO_CAP_ORI_FPS) + ",real fps: " + get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS) + ",seng bps: " + get_property_long(TAOLIVE_SEND_BPS) + ",audio gain: " + get_property_int(TAOLIVE_AUDIO_GAIN) + ",net level: " + get_property_int(TAOLIVE_NETWORK_LEVEL);
                MyTLog(other_statistic);

                stringBuilder.append(other_statistic + "\n");
                // Asks the handler thread to copy stringBuilder into the TextView.
                Message m = mEventHandler != null ? mEventHandler.obtainMessage(LOG_SHOW) : null;
                mEventHandler.sendMessage(m);
                //上报编码器类型
                if ((get_property_int(TAOLIVE_AVC_SW_ENC_TIME) == 0) && (get_property_int(TAOLIVE_AVC_HW_ENC_TIME) != 0)) {//硬编
                    Message hw = mEventHandler != null ? mEventHandler.obtainMessage(MEDIA_INFO, VIDEO_ENCODER_TYPE_HW, 0) : null;
                    mEventHandler.sendMessage(hw);
                } else if ((get_property_int(TAOLIVE_AVC_SW_ENC_TIME) != 0) && (get_property_int(TAOLIVE_AVC_HW_ENC_TIME) == 0)) {//软编
                    Message sw = mEventHandler != null ? mEventHandler.obtainMessage(MEDIA_INFO, VIDEO_ENCODER_TYPE_SW, 0) : null;
                    mEventHandler.sendMessage(sw);
                }
                //输出流地址报表，无论是本地编码器还是甚至是网络参数
                {
                    // Identifying fields are added only while streaming and before deInit; the
                    // sent/to-send fields other than cur_sent are always 0.
                    Map<String, String> initialMap = new HashMap();
                    if ((self != null) && (isLiveStreamStarted)) {
                        initialMap.put("stream_url", TaoLive.this.self.m_pushUrl);
                        initialMap.put("stream_ip", TaoLive.this.self.m_serverIp);
                        initialMap.put("user_id", TaoLive.this.self.m_config.localUserId);
                        initialMap.put("room_id", TaoLive.this.self.m_roomId);
                    }
                    initialMap.put("total_sent", String.valueOf(0));
                    initialMap.put("last_sent", String.valueOf(0));
                    initialMap.put("cur_sent", String.valueOf(get_property_int(TAOLIVE_SEND_BPS)));
                    initialMap.put("last_to_send", String.valueOf(0));
                    initialMap.put("cur_to_send", String.valueOf(0));
                    AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "avSocketStateData", DimensionValueSet.fromStringMap(initialMap), null);
                }
                {
                    // Several FPS fields reuse the same real-capture-FPS reading, and the audio
                    // FPS fields are the constant 43.
                    Map<String, String> initialMap2 = new HashMap();
                    if ((self != null) && (isLiveStreamStarted)) {
                        initialMap2.put("room_id", TaoLive.this.self.m_roomId);
                        initialMap2.put("user_id", TaoLive.this.self.m_config.localUserId);
                        initialMap2.put("stream_url", TaoLive.this.self.m_pushUrl);
                        initialMap2.put("server_ip", TaoLive.this.self.m_serverIp);
                        initialMap2.put("audioEncoderBPS", String.valueOf(TaoLive.this.self.m_config.audioBitrate));
                    }
                    initialMap2.put("cameraFps", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_ORI_FPS)));
                    initialMap2.put("videoMixInputFPS", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS)));
                    initialMap2.put("videoPreviewFPS", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS)));
                    initialMap2.put("videoEncoderInputFPS", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS)));
                    initialMap2.put("videoEncoderOutputFPS", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS)));
                    initialMap2.put("videoEncoderBPS", String.valueOf(get_property_int(TAOLIVE_ENCODE_BPS)));
                    initialMap2.put("micphoneFPS", String.valueOf(43));
                    initialMap2.put("audioEncoderInputFPS", String.valueOf(43));
                    initialMap2.put("audioEncoderOutputFPS", String.valueOf(43));
                    initialMap2.put("networkSendVideoFPS", String.valueOf(get_property_int(TAOLIVE_VIDEO_CAP_REAL_FPS)));
                    initialMap2.put("networkSendAudioFPS", String.valueOf(43));
                    initialMap2.put("networkSendTotalBPS", String.valueOf(get_property_int(TAOLIVE_SEND_BPS)));
                    initialMap2.put("networkBufferedDataDuration", String.valueOf(get_property_int(TAOLIVE_AVC_BUFFER)));
                    AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "filtersStatisticTable", DimensionValueSet.fromStringMap(initialMap2), null);
                }
                try {
                    // Sleep is not interrupted by RequestExit, so exit takes effect at the next
                    // loop check.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private static void postEventFromNative(Object ref,
                                            int what, long arg_1, long arg_2, long arg_3, long arg_4, long arg_5, long arg_6, long arg_7, Object obj) {
        // ref is the WeakReference given to native init; once the object is collected, events are
        // dropped.
        TaoLive mp = (TaoLive) ((WeakReference) ref).get();
        TBLSLog.i("TaoLive", "postEventFromNative got=> what: " + what);
        if (mp == null)
            return;

        if (mp.mEventHandler != null) {
            // arg_1 and arg_2 are narrowed to int for the Message, while dealWithEventReceived
            // gets the full long values.
            Message m = mp.mEventHandler.obtainMessage(what, (int) arg_1, (int) arg_2, obj);
            // A FORCE_CLOSE_CAMERA event closes the camera on the native caller's thread and its
            // Message is never sent, so listeners don't see it.
            if (arg_1 == FORCE_CLOSE_CAMERA) {
                mp.closeCamera();
            } else {
                mp.mEventHandler.sendMessage(m);
            }
        }
        // Runs for every event, even without a handler, on the native caller's thread.
        mp.dealWithEventReceived(what, arg_1, arg_2, arg_3, arg_4, arg_5, arg_6, arg_7);
    }

    private void dealWithEventReceived(int what, long arg1, long arg2, long arg3, long arg4, long arg5, long arg6, long arg7) {
        //报错上报报表，这里检查连接失败/网络连接中断/网络连接不顺畅
        if (what == MEDIA_PREPARED) {
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "connectRtmpSever");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "networkNormalInUsing");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "liveExitNormal");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "netCongest");
            m_rtmpRetryCount = 1;//重置
        } else if (what == MEDIA_INFO) {
            //网络发送关键帧 / 强制关闭摄像头 / 丢帧
            if (arg1 == MEDIA_INFO_MONITOR_NET_SEND_KEYFRAME) {
                if (hasRegister9 == false) {
                    hasRegister9 = true;
                    AppMonitor.register("TBVideoCore_VCSimpleSession", "netSendKeyframe", null, null);
                }
                Map<String, String> initialMap4 = new HashMap<String, String>();
                initialMap4.put("appKey", m_config.appKey);
                initialMap4.put("userId", m_config.localUserId);
                initialMap4.put("roomId", m_roomId);
                initialMap4.put("pts", String.valueOf(arg3));
                initialMap4.put("dts", String.valueOf(arg4));
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "netSendKeyframe", DimensionValueSet.fromStringMap(initialMap4), null);
            } else if (arg1 == FORCE_CLOSE_CAMERA) {
                if (hasRegister4 == false) {
                    hasRegister4 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "liveExitNormal", "-104", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
                }
            } else if (arg1 == HW_VIDEO_DROP_FRAME) {
                if (hasRegister1 == false) {
                    hasRegister1 = true;
                    AppMonitor.register("TBVideoCore_VCSimpleSession", "videoDropRate", null, null);
                }
                Map<String, String> initialMap5 = new HashMap<String, String>();
                initialMap5.put("appKey", m_config.appKey);
                initialMap5.put("userId", m_config.localUserId);
                initialMap5.put("roomId", m_roomId);
                initialMap5.put("pushUrl", m_pushUrl);
                initialMap5.put("pushIp", m_serverIp);
                initialMap5.put("dropCount", String.valueOf(arg2));
                initialMap5.put("dropInterval", String.valueOf(arg3));
                AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "videoDropRate", DimensionValueSet.fromStringMap(initialMap5), null);
            }
        } else if (what == MEDIA_ERROR) {
            // Each error type commits its failure alarm at most once per instance, with the same
            // semicolon-joined context string.
            if (arg1 == RTMP_CONNECT_ERROR) {
                if (hasRegister2 == false) {
                    hasRegister2 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "connectRtmpSever", "-102", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
                }
            } else if (arg1 == RTMP_SEND_ERROR) {
                if (hasRegister3 == false) {
                    hasRegister3 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "networkNormalInUsing", "-103", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
                }
            } else if (arg1 == NETWORK_BLOCK_DATA_SEND) {
                if (hasRegister5 == false) {
                    hasRegister5 = true;
                    AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "netCongest", "-105", m_config.appKey + ";" + m_config.localUserId + ";" + m_roomId + ";" + m_pushUrl + ";" + m_serverIp);
                }
            }
        }
    }

    /**
     * Called on the handler thread for RTMP send or connect errors. Delays by attempt number: 1-5
     * wait 5000 ms, 6-10 wait 10000 ms, 11-15 wait 15000 ms, adding up to 150 seconds over 15
     * attempts; attempt 16 posts RTMP_RECONNECT_ERROR and starts over at 1.
     */
    private void Reconnect2RTMPServer() {
        MyTLog("Reconnect to server called!");
        int retryInterval;
        //最多尝试15次重联
        if (m_rtmpRetryCount > RECONNECT_MAX_RETRY_COUNT) {
            // This instance travels as the message obj; the handler passes only arg1 and arg2 to
            // onError.
            Message m = mEventHandler != null ? mEventHandler.obtainMessage(MEDIA_ERROR, RTMP_RECONNECT_ERROR, 0, this) : null;
            mEventHandler.sendMessage(m);
            m_rtmpRetryCount = 1;
            return;
        }

        // Example: attempt 7 gives a multiplier of 2, so the reconnect runs 10000 ms later.
        if (m_rtmpRetryCount > 10) {
            retryIntervalCount = 3;
        } else if (m_rtmpRetryCount > 5) {
            retryIntervalCount = 2;
        } else {
            retryIntervalCount = 1;
        }

        retryInterval = retryIntervalCount * 5000;
        // Each attempt cancels any earlier Timer and stores a new one in the field, so deInit can
        // cancel it. The task clears the field before it reconnects.
        if (RTMPReconnectTimer != null) {
            RTMPReconnectTimer.cancel();
        }
        RTMPReconnectTimer = new Timer();
        RTMPReconnectTimer.schedule(new RTMPReconnectTask(this, m_rtmpRetryCount, retryInterval), retryInterval);

        // Advanced after scheduling, so the task logs the attempt number it was created for.
        this.m_rtmpRetryCount++;
    }

    /**
     * Runs once on the Timer's own thread; retryTimes and retryInterval are kept only for the log
     * line.
     */
    class RTMPReconnectTask extends TimerTask {
        private int retryTimes;
        private int retryInterval;

        public TaoLive tl;

        public RTMPReconnectTask(TaoLive pTl, int retryTimes, int retryInterval) {
            this.tl = pTl;
            this.retryTimes = retryTimes;
            this.retryInterval = retryInterval;
        }

        @Override
        public void run() {
            if (tl != null) {
                // do time-consuming work.
                // Clearing the field before reconnecting means deInit will not cancel a Timer whose
                // task has already run.
                tl.RTMPReconnectTimer = null;
                tl.reconnectServer();
            }
            // Logged through the outer instance that created the task, which is the same object as
            // tl here.
            MyTLog("Reconnect to server, " + retryTimes + "st connection, interval:" + retryInterval + "!");
        }
    }
}
