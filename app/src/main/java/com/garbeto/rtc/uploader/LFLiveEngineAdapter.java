/*
 * Wraps a native RTP upload engine (RtpUpload) for live streaming. Callers hand encoded audio and
 * video frames to onFrame, which passes them to an RtpPacker; the adapter registers itself as the
 * packer's listener, and onData pushes byte buffers to the engine only while a session is
 * connected. A session runs init, optionally setLivingMode, then startLive, stopLive and uninit.
 * The advanced* methods split connecting (advancedInit) from configuring and starting
 * (advancedStartLive). While live, a main-looper handler polls the engine every ten seconds and
 * forwards bitrate, loss and round-trip time to the listener, and a connectivity receiver pushes
 * network-type changes into the engine.
 */
package com.garbeto.rtc.uploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;

import com.garbeto.rtc.LFRtcEngineImpl;
import com.garbeto.rtc.common.CommonUtils;
import com.youku.laifeng.capture.utils.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供 lfrtp engine sdk 的java封装功能
 */

public class LFLiveEngineAdapter {
    private static final String TAG = "LFLiveEngineAdapter";
    private static final String ENCODER_POST_URL = "http://stats.example/v1/log/sdk/event/collect";
    /**
     * These are plain mutable ints compared against mLivingMode. setLivingMode picks the
     * interactive bitrate only for INTERACTIVEMODE, while startLive picks the live parameter set
     * only for LIVEMODE. Any other value therefore gets the live bitrate from one and the
     * interactive settings from the other.
     */
    public static int LIVEMODE = 1, INTERACTIVEMODE = 2;

    // 10s 统计上报周期
    private static final int ROTATION_TIME = 10000;
    /**
     * Created by init or advancedInit and set to null by stopLive. After that, every guarded
     * engine call in this class becomes a no-op until init runs again.
     */
    private RtpUpload m_upload;
    private LFRtpLiveParam mLiveParams;
    /**
     * The engine fills this object in place, and updateSendData then overwrites its loss, bitrate
     * and rtt fields with estimate values. getSendReport hands out this same reference, so callers
     * see later updates.
     */
    private SendReport mPrevSendreport = new SendReport();
    private VideoEstimate mVideoEstimate = new VideoEstimate();
    private ExecutorService mReportThreadPool;
    /**
     * Set true only when the engine accepts the session description, and cleared first thing in
     * stopLive. It gates both onData sending and the periodic report loop.
     */
    private boolean isConnected;
    private RtpPacker mPacker = new RtpPacker();
    private NetworkBroadcast mNetworkBroadcast;

    private LFRtpLiveEventListener mLiveEventListener;
    /**
     * -1 means no connectivity broadcast has been seen yet, so the first broadcast only records
     * the state and never signals a change.
     */
    private int mPrevNetworkStatus = -1;

    /**
     * Sliding-window counters for onFrame's video bitrate and frame-rate estimate; the window
     * closes once at least one second has passed since lastestVideoSentTime.
     */
    private long lastestVideoSentTime = 0;
    private long totalVideoSentSize = 0;
    private long lastestVideoSentSize = 0;
    /**
     * The same window scheme as the video counters, applied by onData to every sent buffer to
     * derive mSendBitrate.
     */
    private long lastestSentTime = 0;
    private long totalSentSize = 0;
    private long lastestSentSize = 0;
    private int videoFrameCount = 0;

    /**
     * Holds 0, 1 or 2 as mapped by NetworkBroadcast. It is applied at every start and on every
     * connectivity broadcast.
     */
    private int mNetworkType = 0;
    private int mLivingMode = LIVEMODE;

    private String mSdkVersion = "";
    private int mSendBitrate = 0;

    /**
     * Both stay -1 until onFrame closes its first one-second window.
     */
    private int mVideoLastEncodedFps = -1;
    private int mVideoLastEncodedBitrate = -1;

    private long mVideoEncodeDelay = 0; //微秒
    /**
     * Bound to the main looper, so senderRunnable runs on the UI thread and may wait there for
     * this object's lock in updateSendData.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Reposts itself every ROTATION_TIME ms while connected. Once isConnected is false it returns
     * without reposting, which ends the loop even if removeCallbacks missed a pending run.
     */
    private Runnable senderRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnected) {
                return;
            }
            // Refreshes the report before reading it, so the listener gets the values fetched on
            // this tick.
            updateSendData();
            SendReport sendReport = getSendReport();
            if (mLiveEventListener != null && sendReport != null) {
                mLiveEventListener.onVideoEstimate(sendReport.effect_bitrate,
                        sendReport.packet_lost_rate, sendReport.rtt_ms);
            }
            if (mHandler != null) {
                mHandler.postDelayed(this, ROTATION_TIME);
            }
        }
    };

    static {
        // Loads the native libraries once, when the class initializes and before any RtpUpload
        // instance can be created.
        LFRtcEngineImpl.loadLibrariesOnce();
    }

    /**
     * Creates a fresh engine instance but does not connect; startLive does that. The single-thread
     * report pool is created only if absent or already shut down. The method always returns true.
     */
    public synchronized boolean init(LFRtpLiveParam mLiveParams) {
        m_upload = new RtpUpload(); // 实例化
        this.mLiveParams = mLiveParams;
        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }

        return true;
    }

    /**
     * Stops the session, shuts down the report pool without waiting for queued tasks, and drops
     * the helpers. init does not recreate the packer, handler or report objects nulled here.
     */
    public synchronized void uninit() {
        stopLive();
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }
        mPrevSendreport = null;
        mVideoEstimate = null;
        mHandler = null;
        mPacker = null;
    }

    /**
     * Records the mode for the next startLive, and immediately updates the engine's bitrate cap if
     * an engine exists.
     */
    public synchronized void setLivingMode(int mode) {
        mLivingMode = mode;
        if (mLivingMode == INTERACTIVEMODE) {
            // Converts kbps to bps; for example, a cap of 800 kbps is passed as 800000.
            setVideoExpectBitrate(LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX * 1000);
        } else {
            setVideoExpectBitrate(LiveRtpConstant.UPLOAD_KBPS_MAX * 1000);
        }
    }

    /**
     * Requires init first, since m_upload is dereferenced without a check. Steps run in a fixed
     * order: connect, network type, RS-FEC, mode-specific FEC/NACK/timeouts/bitrate, session
     * description, packer, stats timer, then connectivity receiver.
     */
    public synchronized boolean startLive() {
        Log.i(TAG, "startLive " + this);
        //连接服务器
        int ret = m_upload.RTP_UploadStart(mLiveParams.uid, mLiveParams.appId, mLiveParams.alias,
                mLiveParams.lapiUrl, mLiveParams.token, mLiveParams.lapiVersion,
                mLiveParams.extraParam, mLiveParams.logLevel);
        // A non-zero result is a failure. stopLive nulls the engine, so a retry needs init again.
        if (0 != ret) {
            stopLive();
            return false;
        }

        //设置网络类型
        setNetworkType(mNetworkType);

        //设置rsfec
        setRsfec(LiveRtpConstant.UPLOAD_RSFEC_ENABLE);
        setRsfecParam(LiveRtpConstant.UPLOAD_RSFEC_ORIGIN_COUNT,
                LiveRtpConstant.UPLOAD_RSFEC_REDUNENCE_COUNT);

        //设置直播和互动模式的参数
        if (mLivingMode == LIVEMODE) {
            // Live mode takes the non-interactive constant set and turns interactive handling off
            // in the engine.
            setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT,
                    LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE,
                    LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
            setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
            enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setVideoExpectBitrate(LiveRtpConstant.UPLOAD_KBPS_MAX * 1000);
            setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS,
                    LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
            enableInteractive(0);
        } else {
            // Interactive mode takes the INTERACTIVE_* constants and turns interactive handling
            // on.
            setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
            setVideoExpectBitrate(LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX * 1000);
            enableInteractive(1);
        }

        // On failure setsessiondescription has already called stopLive, so nothing further is
        // started.
        if (!setsessiondescription()) {
            return false;
        }
        // The listener is attached before start so the packer's first output has a destination.
        mPacker.setPacketListener(this);
        mPacker.start();

        // 注册统计监听
        mHandler.postDelayed(senderRunnable, ROTATION_TIME);
        // Registers the receiver at most once per session. Registration errors are swallowed so
        // they cannot fail an otherwise started stream.
        if (mNetworkBroadcast == null) {
            try {
                mNetworkBroadcast = new NetworkBroadcast();
                IntentFilter mNetworkFilter = new IntentFilter();
                mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mLiveParams.context.registerReceiver(mNetworkBroadcast, mNetworkFilter);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Each step is guarded, so repeated calls are harmless. isConnected is cleared before
     * RTP_UploadStop so onData stops sending to the engine being torn down.
     */
    public synchronized void stopLive() {
        if (m_upload != null) {
            Log.i(TAG, "stopLive " + this);
            isConnected = false;
            m_upload.RTP_UploadStop(); // 断开服务器连接
            m_upload = null;
        }
        if (mPacker != null) {
            // The listener is detached before stopping the packer.
            mPacker.setPacketListener(null);
            mPacker.stop();
        }
        if (mNetworkBroadcast != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // ignored so the remaining cleanup still runs.
                mLiveParams.context.unregisterReceiver(mNetworkBroadcast);
            } catch (Exception e) {
            }
            mNetworkBroadcast = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(senderRunnable);
        }
        mVideoEncodeDelay = 0;
    }

    /**
     * The listener is stored even without an engine, but only an existing engine receives it. An
     * engine created by a later init gets it only if this is called again.
     */
    public void setLiveEventListener(LFRtpLiveEventListener listener) {
        if (m_upload != null) {
            m_upload.setListener(listener);
        }
        mLiveEventListener = listener;
    }

    public int getVideoEncodedFps() {
        return mVideoLastEncodedFps;
    }

    public int getVideoEncodedBitrate() {
        return mVideoLastEncodedBitrate;
    }

    public long getVideoEncodeDelay() {
        return mVideoEncodeDelay;
    }

    /**
     * onFrame 随音视频采集后写入class{@link LFRtpAVFrame}进SDK中的Demux
     *
     * @param avFrame 封装对象，具体信息看{@link LFRtpAVFrame}
     * @return 始终返回0
     */
    public int onFrame(LFRtpAVFrame avFrame) {
        // av_type 1 is video and 0 is audio. When a window closes, bitrate = bytes in window × 8 ×
        // 1000 / elapsed ms; for example, 250000 bytes over 1000 ms gives 2000000 bps. On the very
        // first frame lastestVideoSentTime is 0, so that window yields 0.
        if (avFrame.av_type == 1) {
            if (System.currentTimeMillis() - lastestVideoSentTime >= 1000) {
                mVideoLastEncodedBitrate =
                        (int) (((totalVideoSentSize - lastestVideoSentSize) * 8 * 1000) / (
                                System.currentTimeMillis() - (lastestVideoSentTime)));
                // The frame count of a roughly one-second window is reported directly as fps; for
                // example, 30 frames gives 30.
                mVideoLastEncodedFps = videoFrameCount;
                lastestVideoSentSize = totalVideoSentSize;
                lastestVideoSentTime = System.currentTimeMillis();
                videoFrameCount = 0;
            }
            // The current frame is added after the window check, so it counts toward the next
            // window.
            totalVideoSentSize += avFrame.bi.size;
            videoFrameCount++;
        }
        // The lock keeps mPacker from being nulled by uninit while a frame is being handed over.
        synchronized (this) {
            if (mPacker == null) {
                return 0;
            }
            if (avFrame.av_type == 0) {
                mPacker.onAudioData(avFrame.bb, avFrame.bi);
            } else if (avFrame.av_type == 1) {
                mPacker.onVideoData(avFrame.bb, avFrame.bi);
                // count encode delay
                if (avFrame.bi.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG
                        && avFrame.bi.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    // Encode delay in µs = monotonic now minus the frame's presentation time; for
                    // example, 5000040000 − 5000000000 = 40000 µs. The result is meaningful only
                    // if the encoder stamps frames on the same System.nanoTime base.
                    mVideoEncodeDelay = System.nanoTime() / 1000 - avFrame.bi.presentationTimeUs;
                }
            }
            return 0;
        }
    }

    /**
     * Video parameters go to the packer only, whereas audio parameters also reach the engine.
     */
    public void setVideoParam(int paramId, int paramValue) {
        if (mPacker != null) {
            mPacker.setVideoParam(paramId, paramValue);
        }
    }

    public void setAudioParam(int paramId, int paramValue) {
        if (mPacker != null) {
            mPacker.setAudioParam(paramId, paramValue);
        }
        if (m_upload != null) {
            m_upload.RTP_SetAudioParam(paramId, paramValue);
        }
    }

    /**
     * 开关rsfec
     *
     * @param paramValue 是否启用
     */
    public void setRsfec(boolean paramValue) {
        if (m_upload != null) {
            m_upload.RTP_SetRsfec(paramValue);
        }
    }

    /**
     * 设置rsfec参数
     *
     * @param origincount     原始包数
     * @param redundencecount 冗余包数
     */
    public void setRsfecParam(int origincount, int redundencecount) {
        if (m_upload != null) {
            m_upload.RTP_SetRsfecParam(origincount, redundencecount);
        }
    }

    /**
     * Sends only while connected with a live engine. Empty buffers are kept out of the rate
     * statistics.
     */
    public void onData(byte[] data, int size) {
        if (isConnected && m_upload != null) {
            m_upload.RTP_UploadSend(data, data.length);
            if (data.length > 0) {
                if (System.currentTimeMillis() - lastestSentTime >= 1000) {
                    // For example, 125000 bytes sent over 1000 ms gives 1000000 bps, which
                    // getSendKbps reports as 1000.
                    mSendBitrate = (int) (((totalSentSize - lastestSentSize) * 8 * 1000) / (
                            System.currentTimeMillis() - (lastestSentTime)));
                    lastestSentSize = totalSentSize;
                    lastestSentTime = System.currentTimeMillis();
                }
                totalSentSize += data.length;
            }
        }
    }

    // static
    public static int setEngineOsVersion(String osversion) {
        // Static, so it applies to the engine class rather than to one session; it always returns
        // 0.
        RtpUpload.setEngineOsVersion(osversion);
        return 0;
    }

    /**
     * set proxy ip port
     *
     * @param ip   eg: "127.0.0.1". or empty ""
     * @param port eg: 8601
     */
    public static int setHttpProxy(String ip, short port) {
        // Static proxy setting; it returns 0 whatever the engine does.
        RtpUpload.RTP_SetHttpProxy(ip, port);
        return 0;
    }

    // 以下为高级接口
    public synchronized boolean advancedInit(LFRtpLiveParam mLiveParams) {
        // Unlike init, this connects immediately and does not create the report pool.
        m_upload = new RtpUpload(); // 实例化
        this.mLiveParams = mLiveParams;
        //连接服务器
        int ret = m_upload.RTP_UploadStart(this.mLiveParams.uid, this.mLiveParams.appId,
                this.mLiveParams.alias,
                this.mLiveParams.lapiUrl, this.mLiveParams.token, this.mLiveParams.lapiVersion,
                this.mLiveParams.extraParam, this.mLiveParams.logLevel);
        // Failure cleanup matches startLive: the engine is nulled and false is returned.
        if (0 != ret) {
            stopLive();
            return false;
        }

        return true;
    }

    public synchronized void advancedUninit() {
        uninit();
    }

    /**
     * Applies the same configuration as startLive but assumes advancedInit has already connected.
     * It also overwrites any FEC and NACK values set earlier through setAdvancedUploadParams.
     */
    public synchronized boolean advancedStartLive() {
        //设置网络类型
        setNetworkType(mNetworkType);

        //设置rsfec
        setRsfec(LiveRtpConstant.UPLOAD_RSFEC_ENABLE);
        setRsfecParam(LiveRtpConstant.UPLOAD_RSFEC_ORIGIN_COUNT,
                LiveRtpConstant.UPLOAD_RSFEC_REDUNENCE_COUNT);

        //设置直播和互动模式的参数
        if (mLivingMode == LIVEMODE) {
            setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT,
                    LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE,
                    LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS,
                    LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
            setVideoExpectBitrate(LiveRtpConstant.UPLOAD_KBPS_MAX * 1000);
            enableInteractive(0);
        } else {
            setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
            setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
            enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
            setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
            setTimeOut(LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS,
                    LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
            setVideoExpectBitrate(LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX * 1000);
            enableInteractive(1);
        }
        // On failure the session has already been stopped inside setsessiondescription.
        if (!setsessiondescription()) {
            return false;
        }
        mPacker.setPacketListener(this);
        mPacker.start();

        // 注册统计监听
        mHandler.postDelayed(senderRunnable, ROTATION_TIME);
        // Like startLive, the receiver is registered at most once, but registration errors are
        // not caught here.
        if (mNetworkBroadcast == null) {
            mNetworkBroadcast = new NetworkBroadcast();
            IntentFilter mNetworkFilter = new IntentFilter();
            mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mLiveParams.context.registerReceiver(mNetworkBroadcast, mNetworkFilter);
        }
        return true;
    }

    public synchronized void advancedStopLive() {
        stopLive();
    }

    /**
     * Overrides the server endpoint and FEC/NACK settings on a connected engine; a null argument
     * or a missing engine makes it a no-op.
     */
    public synchronized void setAdvancedUploadParams(LFRtpLiveAdvancedParams mLiveadvancedParams) {
        if (m_upload != null && mLiveadvancedParams != null) {
            String uploadip = mLiveadvancedParams.getUploadIp();
            String uploudUdpPort = mLiveadvancedParams.getUploadUdpPort();
            String uploudTcpPort = mLiveadvancedParams.getUploadTcpPort();
            String uploudHttpPort = mLiveadvancedParams.getUploadHttpPort();
            String streamId = mLiveadvancedParams.getUploadStreamId();
            m_upload.RTP_SetUploadParams(uploadip, uploudUdpPort, uploudTcpPort, uploudHttpPort,
                    streamId);
            m_upload.RTP_SetFecParams(mLiveadvancedParams.getFecRtpCount(),
                    mLiveadvancedParams.getFecInterLeavePackageVal());
            m_upload.RTP_SetNackParams(mLiveadvancedParams.getMaxNacklstSize(),
                    mLiveadvancedParams.getMaxPacketAge());
        }
    }

    public synchronized void enableDropVideo(int enable) {
        if (m_upload != null) {
            m_upload.RTP_EnableDropVideo(enable);
        }
    }

    public synchronized void enableInteractive(int interactive) {
        if (m_upload != null) {
            m_upload.RTP_EnableInteractive(interactive);
        }
    }

    public synchronized void setFecParams(int fecrtpcount, int fecinterleavepackageval) {
        if (m_upload != null) {
            m_upload.RTP_SetFecParams(fecrtpcount, fecinterleavepackageval);
        }
    }

    public synchronized void setNackParams(int maxNacklstSize, int maxPacketAge) {
        if (m_upload != null) {
            m_upload.RTP_SetNackParams(maxNacklstSize, maxPacketAge);
        }
    }

    public synchronized void setKeyframeRedundancy(int redundancy) {
        if (m_upload != null) {
            m_upload.RTP_SetKeyframeRedundancy(redundancy);
        }
    }

    /**
     * This setter, unlike its neighbors, is not synchronized.
     */
    public void setTimeOut(int connectTimeout, int reconnectTimeout) {
        if (m_upload != null) {
            m_upload.RTP_SetTimeout(connectTimeout, reconnectTimeout);
        }
    }

    /**
     * These getters return empty or 0 when no engine exists, which callers cannot tell apart from
     * an engine reporting those values.
     */
    public synchronized String getuploadip() {
        if (m_upload != null) {
            return m_upload.RTP_GetUploadIp();
        }
        return "";
    }

    public synchronized int getuploadudpport() {
        return (m_upload != null) ? m_upload.RTP_GetUploadUdpPort() : 0;
    }

    public synchronized int getuploadtcpport() {
        return (m_upload != null) ? m_upload.RTP_GetUploadTcpPort() : 0;
    }

    public synchronized int getuploadhttpport() {
        return (m_upload != null) ? m_upload.RTP_GetUploadHttpPort() : 0;
    }

    public synchronized String getstreamid() {
        return (m_upload != null) ? m_upload.RTP_GetStreamId() : "";
    }

    public synchronized int getfecrtpccount() {
        return (m_upload != null) ? m_upload.RTP_FecRtpCount() : 0;
    }

    public synchronized int getfecinterleavepackageval() {
        return (m_upload != null) ? m_upload.RTP_FecInterLeavePackageVal() : 0;
    }

    public synchronized int getmaxnacklstssize() {
        return (m_upload != null) ? m_upload.RTP_MaxNacklstSize() : 0;
    }

    public synchronized int getmaxpacketage() {
        return (m_upload != null) ? m_upload.RTP_MaxPacketAge() : 0;
    }

    /**
     * The engine fills mVideoEstimate in place; no new object is created per poll.
     */
    public synchronized void updateVideoEstimate() {
        if (m_upload != null) {
            m_upload.RTP_GetVideoEstimate(mVideoEstimate);
        }
    }

    /**
     * Fetches the send report first, then replaces its loss, bitrate and rtt with the estimate's
     * values. The listener therefore sees the estimator's target bitrate as effect_bitrate.
     */
    public synchronized void updateSendData() {
        updateSenderReport();
        updateVideoEstimate();
        if (mPrevSendreport != null) {
            mPrevSendreport.packet_lost_rate = mVideoEstimate.lossrate;
            mPrevSendreport.effect_bitrate = mVideoEstimate.target_bitrate;
            mPrevSendreport.rtt_ms = mVideoEstimate.rtt;
        }
    }

    public SendReport getSendReport() {
        return mPrevSendreport;
    }

    /**
     * Cumulative bytes actually sent, compared with getWantSendRTPTotalBytes below; both return 0
     * without an engine.
     */
    public long getSendRTPTotalBytes() {
        long ret = 0;
        if (m_upload != null) {
            ret = m_upload.RTP_GetSendRTPTotalBytes();
        }
        return ret;
    }

    public long getWantSendRTPTotalBytes() {
        long ret = 0;
        if (m_upload != null) {
            ret = m_upload.RTP_GetWantSendRTPTotalBytes();
        }
        return ret;
    }

    /**
     * Returns 0 when no engine exists, without forwarding the token.
     */
    public int setToken(String token) {
        return m_upload != null ? m_upload.RTP_SetUploadToken(token) : 0;
    }

    public void setMtusize(int MtuSize) {
        if (mPacker != null) {
            mPacker.setMtuSize(MtuSize);
        }
    }

    /**
     * @return SDK的传输码率（单位：kbps）
     */
    public int getSendKbps() {
        // Integer division truncates; for example, 1999999 bps reports as 1999 kbps.
        return mSendBitrate / 1000;
    }

    /**
     * @return SDK的版本号
     */
    public String getSdkVersion() {
        // Caches the version once it is non-empty. An empty engine answer is asked again on the
        // next call.
        if (!mSdkVersion.isEmpty()) {
            return mSdkVersion;
        }

        if (m_upload != null) {
            mSdkVersion = m_upload.RTP_GetSdkVersion();
        }
        return mSdkVersion;
    }

    //////////////////Private Method//////////////////////
    private int setNetworkChanged() {
        return m_upload != null ? m_upload.RTP_SetNetworkChanged() : 0;
    }

    private int setNetworkType(int networkType) {
        return m_upload != null ? m_upload.RTP_SetNetworkType(networkType) : 0;
    }

    /**
     * Payload types 96 (H.264) and 97 (AAC) lie in RTP's dynamic range. Acceptance by the engine
     * is the only place isConnected becomes true.
     */
    private boolean setsessiondescription() {
        if (m_upload == null) {
            return false;
        }
        //参数封装，具体参数定义看SessionDescription
        boolean ret = false;
        SessionDescription sdp = new SessionDescription();
        sdp.h264_media_payload_type = 96;
        sdp.h264_media_rtp_transport = 1;
        sdp.aac_media_payload_type = 97;
        sdp.aac_media_rtp_transport = 1;

        if (m_upload.RTP_SetSessionDescription(sdp) == 0) {
            isConnected = true;
            ret = true;
        } else {
            // Rejection tears down the engine, so callers only need to check the returned flag.
            stopLive();
        }
        return ret;
    }

    private synchronized void updateSenderReport() {
        if (m_upload != null) {
            m_upload.RTP_GetSendReport(mPrevSendreport);
        }
    }

    /**
     * Expects bits per second; every caller multiplies a kbps constant by 1000.
     */
    private void setVideoExpectBitrate(int maxbitrate) {
        if (m_upload != null) {
            m_upload.RTP_SetVideoExpectBitrate(maxbitrate);
        }
    }

    /**
     * Runs on the main thread because it is registered without a handler. It signals a network
     * change to the engine only on a real transition while connected.
     */
    private class NetworkBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int curNetworkStatus = CommonUtils.getNetworkState(context);
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != curNetworkStatus
                        && isConnected) {
                    setNetworkChanged();
                }
                mPrevNetworkStatus = curNetworkStatus;
                // Maps state 0 to 0, 1 to 1, and anything else to 2. The type is pushed on every
                // broadcast, even when unchanged, and kept for the next startLive.
                switch (curNetworkStatus) {
                    case 0:
                        mNetworkType = 0;
                        break;
                    case 1:
                        mNetworkType = 1;
                        break;
                    default:
                        mNetworkType = 2;
                }
                setNetworkType(mNetworkType);
            }
        }
    }
}
