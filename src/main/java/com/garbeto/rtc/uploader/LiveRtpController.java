/*
 * Drives an RTP live upload session on top of the LiveController base class: it owns an
 * LFLiveEngineAdapter, wraps it in an LfRtpProcessor handed to the base class, and moves a
 * LiveState through PREPARED, CONNECTING and LIVING, with INIT after release. Either startLive, or
 * advancedInit followed by advancedStartLive, initializes and starts the engine and then the base
 * class's capture and encoding. Engine events arrive through mLiveCallback and are forwarded to
 * the OnLiveListener by posting onto a main-looper handler. Video estimates delivered there also
 * retune bitrate and frame rate. Statistics go out as JSON over OkHttp on a lazily created
 * single-thread executor, alongside periodic ReportModule status reports.
 */
package com.garbeto.rtc.uploader;

import android.content.Context;
import android.net.Proxy;
import android.os.Looper;
import android.text.TextUtils;

import com.garbeto.rtc.common.CommonUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.common.ReporterUtils;
import com.youku.laifeng.capture.camera.CameraInfo;
import com.youku.laifeng.capture.utils.WeakHandler;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callers set stream info, lapi version, audio AEC, log level and upload params before starting.
 * After releaseLive the engine reference is null, so the engine-backed setters and getters do
 * nothing.
 */
public class LiveRtpController extends LiveController {
    /**
     * App id compared in reportCaptureParams: capture statistics are posted only for streams whose
     * StreamInfo app id equals this string.
     */
    private static final String TAOBAO_APPID = "401";
    /**
     * Format string filled by getReportUrl, in this order: UTC timestamp, SDK version, OS version,
     * client type and device id.
     */
    private static final String CAPTURE_PARAMS_REPORT_URL = "http://stats.example/Lcloud/TaoSeries/EngineSDK?Version=1.0&Timestamp=%s&ReporterVersion=%s&OSVersion=%s&Reporter=%s&Guid=%s";
    /**
     * Receives the encoder-parameter events built in onVideoEstimate, each wrapped as an
     * EventCollect array holding one object.
     */
    private static final String ENCODER_POST_URL = "http://stats.example/v1/log/sdk/event/collect";
    /**
     * Same endpoint as ENCODER_POST_URL; reportGlobalInfo posts the snapshot of tuning constants
     * here.
     */
    private static final String GLOBALINFO_POST_URL = "http://stats.example/v1/log/sdk/event/collect";
    /**
     * Requested with a GET by reportGlobalInfo, with three positional arguments: stream id, alias,
     * and the StreamInfo user id as device id. The reply body is never read; its arrival only
     * triggers the global-info post.
     */
    private static final String LOG_CONTROL_URL =
            "http://logcontrol.example/log_control/v1/request_log_level/client?stream_id=%1s&alias=%2s&client_type=uploader&device_id=%3s&os_platform=android";

    /**
     * This class assigns only INIT, PREPARED, CONNECTING and LIVING. PREPARED follows
     * construction, a stop or a failed start; CONNECTING covers the start path; LIVING follows an
     * engine start; INIT follows releaseLive.
     */
    private enum LiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING;
    }


    /**
     * Bound to the main looper, so these all run on the main thread: every listener callback
     * posted from engine events, the status timer and the background-stop timeout.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    private OnLiveListener mLiveListener;
    private LiveState mState;
    /**
     * Same object the caller passed to setStreamInfo, which may rewrite its lapi address in place.
     */
    private StreamInfo mStreamInfo;
    private Context mContext;
    private int mLogLevel;
    /**
     * Set by pauseLive and cleared by resumeLive and at each start. startSopCast and
     * advancedStartLive re-pause the base class when it is set, and onVideoEstimate skips all work
     * while it is true.
     */
    private boolean isPaused;
    private LFRtpLiveAdvancedParams mUploadParams;
    private LFLiveEngineAdapter mLiveEngine;
    private LfRtpProcessor mRtpProcessor;
    /**
     * Holds LIVEMODE or INTERACTIVEMODE, as chosen by setAudioAec. It selects which
     * LiveRtpConstant limits onVideoEstimate clamps bitrate and frame rate to.
     */
    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;
    /**
     * Passed to the engine in LFRtpLiveParam. setStreamInfo only rewrites a non-IP lapi address
     * when this is 2, so setLapiVersion must come before setStreamInfo to change that outcome.
     */
    private int mLapiVersion = 2;
    /**
     * Frame rate most recently sent to setVideoEncodeFps. The recovery check in onVideoEstimate
     * compares against this value minus 3, so the starting value of -1 means the check cannot
     * trigger on the first estimate.
     */
    private int mVideoLastSetEncodeFps = -1;
    /**
     * Created once by genLiveSessionId and reused by every later report from this controller;
     * neither stopLive nor releaseLive clears it.
     */
    private String mLiveSessionId = "";

    /**
     * Period in milliseconds of liveStatusTimerRunnable, whose first run is scheduled by onLiving.
     */
    private int ROTATION_TIME = 20 * 1000;

    /**
     * Flipped on each onVideoEstimate pass that reaches the reporting step. The encoder report is
     * therefore sent on the first, third, fifth such pass, and so on.
     */
    private boolean mReportFlag = false;
    /**
     * This field and the three after it are set only by setReportParams and read only by
     * reportCaptureParams.
     */
    private String mResolution = "";
    private String mAppKey = "";
    private String mUserId = "";
    private String mLiveRoomId = "";
    /**
     * Previous samples for the delta calculations in reportCaptureParams. A zero here means there
     * is no earlier sample, and the matching metric is reported as 0.
     */
    private long mLastAppCpuTime = 0;
    private long mLastTotalCpuTime = 0;
    private long mLastSendRTPTotalBytes = 0;
    private long mLastWantSendRTPTotalBytes = 0;
    private long mLastCheckTime = 0;

    /**
     * Single-thread executor shared by all three HTTP reports, so the reports run one at a time in
     * submission order. It is created lazily, and clearThreadPool shuts it down and nulls it on
     * release.
     */
    private ExecutorService mReportThreadPool;

    /**
     * Engine event handler, installed by both connectRtpServer and advancedInit. Listener
     * callbacks are posted to mHandler. Reporting and the state change in onLiving and onError run
     * on whichever thread delivers the event.
     */
    private LFRtpLiveEventListener mLiveCallback = new LFRtpLiveEventListener() {
        @Override
        public void onConnecting(int i, String s) {
        }

        @Override
        public void onLiving(int i, String s) {
            // The state is checked when the posted task runs on the main thread. A stop that lands
            // between the event and that moment therefore suppresses onLiving.
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                            mLiveListener.onLiving();
                        }
                    }
                });
            }

            // Reports success with the upload address formatted as ip:udpPort, the camera name and
            // the shared session id.
            if (mLiveEngine != null)
                ReportModule.StartLiveSuccess(mContext, mLiveEngine.getSdkVersion(),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
                        mLiveEngine.getuploadip() + ":" + String.valueOf(mLiveEngine.getuploadudpport()),
                        getCameraName());
            // Starts the status chain; each run reschedules itself while LIVING, and stopLive
            // removes it.
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }

        @Override
        public void onReconnecting(int i, String s) {
            // Forwarded without the state check that onLiving applies.
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReconnecting();
                    }
                });
            }
        }

        @Override
        public void onReliving(int i, String s) {
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onReLiving();
                    }
                });
            }
        }

        @Override
        public void onError(int i, final String s) {
            // Both callbacks fire in order, so the listener sees a start error immediately
            // followed by a network-off stop.
            if (mLiveListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLiveListener.onStartError(StartError.CONNECT_ERROR);
                        mLiveListener.onStop(StopCase.NETWORK_OFF);
                    }
                });
            }

            if (mLiveEngine != null) {
                String uploadIp = "";
                // The address is left empty when the engine has none, the same as in
                // reportLivingError.
                if (!mLiveEngine.getuploadip().isEmpty()) {
                    uploadIp = mLiveEngine.getuploadip() + ":" +
                            String.valueOf(mLiveEngine.getuploadudpport());
                }
                ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(),
                        "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                        genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
                        uploadIp, s, getCameraName());
            }

            // Set at once on the event thread, so startLive can be called again. The posted
            // base-class stop runs only if the state is still PREPARED when it executes; for
            // example, a restart that has reached CONNECTING skips it.
            mState = LiveState.PREPARED;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == LiveState.PREPARED) {
                        LiveRtpController.super.stop();
                    }
                }
            });
        }

        @Override
        public void onVideoEstimate(final int videobps, final float lossrate, final int effect_rtt) {
            // Adaptation runs only while LIVING and not paused, with a listener and an engine
            // present.
            if (null != mLiveListener && mState == LiveState.LIVING) {
                if (!isPaused && null != mLiveEngine) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Capture statistics are requested on every estimate; that method
                            // returns early unless the state is LIVING and the stream app id
                            // matches the fixed app id constant.
                            reportCaptureParams();
                            if (mLiveListener != null) {
                                mLiveListener.onVideoSendingStatus(videobps, lossrate, effect_rtt);
                            }

                            // A zero estimate still reaches the listener, but bitrate, frame rate
                            // and the report toggle stay untouched.
                            if (videobps == 0) {
                                return;
                            }

                            final boolean interactive = mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE;
                            final int kbps_max = interactive ? LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX : LiveRtpConstant.UPLOAD_KBPS_MAX;
                            final int kbps_min = interactive ? LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN : LiveRtpConstant.UPLOAD_KBPS_MIN;
                            final int fps_max = interactive ? LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX : LiveRtpConstant.UPLOAD_FPS_MAX;
                            final int fps_min = interactive ? LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN : LiveRtpConstant.UPLOAD_FPS_MIN;

                            // Bitrate in bits per second, clamped to the min and max limits. Take
                            // a max of 1000 kbps and a min of 200 kbps: an estimate of 1,500,000
                            // becomes 1,000,000 and setVideoBps gets 1000. An estimate of 400,000
                            // passes through and setVideoBps gets 400.
                            final int bps = Math.max(Math.min(videobps, kbps_max * 1000), kbps_min * 1000);
                            setVideoBps(bps / 1000);
                            // Frame rate is scaled by the bitrate's share of the maximum, then
                            // clamped. With fps_max 20, fps_min 10 and the limits above, 1,000,000
                            // bps gives 20. 400,000 gives 20*0.4 = 8, which is raised to 10. The
                            // float casts keep the ratio from truncating to 0.
                            final int fpsCalc = Math.max(Math.min(fps_max, (int) (fps_max * (float) bps / (float) (kbps_max * 1000))), fps_min);
                            // Read before the new rate is applied, so it reflects encoding under
                            // the previous setting.
                            final int lastEncodedFps = mLiveEngine.getVideoEncodedFps();
                            int fps = fpsCalc;
                            // encoded fps fell more than 3 below the last setting: set 2 more so it recovers quicker
                            if (lastEncodedFps < (mVideoLastSetEncodeFps - 3)) {
                                // Example: the last setting was 10 and the engine encoded 6. Since
                                // 6 < 7, 12 is requested, and 12 also becomes the reference for
                                // the next check.
                                fps += 2;
                            }
                            // The returned value is sent as last_preview_fps in the report below.
                            final int lastPreviewFps = setVideoEncodeFps(fps);
                            mVideoLastSetEncodeFps = fps;

                            if (mStreamInfo == null) {
                                return;
                            }

                            // report the encoder params on every other estimate
                            mReportFlag = !mReportFlag;
                            if (mReportFlag) {
                                // The executor is created lazily and recreated after a shutdown,
                                // the same as in the other report paths.
                                if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                                    mReportThreadPool = Executors.newFixedThreadPool(1);
                                }
                                // Values computed above are captured as final locals.
                                // mVideoLastSetEncodeFps and the engine getters are read on the
                                // worker thread when the task runs.
                                mReportThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        OkHttpClient client = new OkHttpClient();
                                        JSONObject reportinfo = new JSONObject();
                                        JSONObject reportlist = new JSONObject();

                                        try {
                                            reportlist.put("alias", mStreamInfo.getAlias());
                                            reportlist.put("deviceid", mStreamInfo.getUserId());
                                            reportlist.put("deviceInfo", CommonUtils.getOsVersionName());
                                            reportlist.put("upload_host", mStreamInfo.getLapiIp());
                                            reportlist.put("encoder_fps_calc", fpsCalc);
                                            reportlist.put("encoder_fps", mVideoLastSetEncodeFps);
                                            reportlist.put("encoder_bitrate", bps);
                                            reportlist.put("encoder_get_fps", mLiveEngine.getVideoEncodedFps());
                                            reportlist.put("encoder_get_bitrate", mLiveEngine.getVideoEncodedBitrate());
                                            // The engine's delay value is divided by 1000 before
                                            // being sent under the millisecond key.
                                            reportlist.put("encodeDelayMs", mLiveEngine.getVideoEncodeDelay() / 1000L);
                                            reportlist.put("packet_lost_rate", lossrate);
                                            reportlist.put("effect_bitrate", videobps);
                                            reportlist.put("effect_rtt", effect_rtt);
                                            reportlist.put("ISINTERACTIVE", (mLivingMode == LFLiveEngineAdapter.INTERACTIVEMODE ? "true" : "false"));
                                            reportlist.put("max_kbps", kbps_max);
                                            reportlist.put("min_kbps", kbps_min);
                                            reportlist.put("max_fps", fps_max);
                                            reportlist.put("min_fps", fps_min);
                                            reportlist.put("last_preview_fps", lastPreviewFps);
                                            reportlist.put("last_encoded_fps", lastEncodedFps);
                                            reportlist.put("user_param_enable", LiveRtpConstant.USER_PARAM_ENABLE);
                                            reportlist.put("encoder_param_gop", LiveRtpConstant.ENCODER_PARAM_GOP);
                                            reportlist.put("direction", "upload");
                                            reportlist.put("sdk_version", mLiveEngine.getSdkVersion());
                                            reportlist.put("event", "ReportCategoryAndroidEncoderParams");

                                            JSONArray jsonArry = new JSONArray();
                                            jsonArry.put(reportlist);
                                            reportinfo.put("EventCollect", jsonArry);

                                            String postreport = reportinfo.toString();

                                            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                            RequestBody body = RequestBody.create(JSON, postreport);
                                            Request request = new Request.Builder()
                                                    .url(ENCODER_POST_URL)
                                                    .post(body)
                                                    .build();
                                            // The blocking execute runs on the report executor,
                                            // which keeps the main thread free. Any exception,
                                            // including a network failure, is printed and that
                                            // report is dropped.
                                            Response response = client.newCall(request).execute();
                                            if (response.isSuccessful()) {
                                                String resultString = response.body().string();
                                                if (resultString != null) {
                                                    LiveRtpLog.d(resultString);
                                                }
                                            }
                                            response.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Posted by pauseLive to run three minutes later. If the session is still CONNECTING or LIVING
     * by then, it stops the upload and tells the listener BACKGROUND_KILL. resumeLive and stopLive
     * remove it.
     */
    private Runnable backgroundStopSopCast = new Runnable() {
        @Override
        public void run() {
            if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
                LiveRtpLog.d("Background stop Live");
                stopLive();
                if (mLiveListener != null) {
                    mLiveListener.onStop(StopCase.BACKGROUND_KILL);
                }
            }
        }
    };

    /**
     * Sends a ReportModule status with the current send kbps every ROTATION_TIME while LIVING.
     * Returning without reposting ends the chain once the state leaves LIVING.
     */
    private Runnable liveStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState != LiveState.LIVING || mStreamInfo == null || mLiveEngine == null) {
                return;
            }

            ReportModule.LiveStatusTimer(mContext, mLiveEngine.getSdkVersion(), "AndroidSDK",
                    String.valueOf(mStreamInfo.getUserId()), genLiveSessionId(),
                    Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(), mLiveEngine.getSendKbps(),
                    getCameraName());
            mHandler.postDelayed(liveStatusTimerRunnable, ROTATION_TIME);
        }
    };

    /**
     * The engine and its processor are created here, so engine setters work before any start. The
     * base class receives the processor through setProcessor. The controller starts in PREPARED,
     * the only state startLive accepts.
     */
    public LiveRtpController(Context context) {
        super(context);
        mLiveEngine = new LFLiveEngineAdapter();
        mRtpProcessor = new LfRtpProcessor(mLiveEngine);
        setProcessor(mRtpProcessor);
        mContext = context;
        mState = LiveState.PREPARED;
    }

    @Override
    public void setLiveListener(OnLiveListener listener) {
        mLiveListener = listener;
    }

    @Override
    public void setStreamInfo(StreamInfo streamInfo) {
        mStreamInfo = streamInfo;
        // With lapi version 2 and an address that CommonUtils.isIpAddr rejects, the caller's own
        // StreamInfo gets a fixed host, chosen by UPLOAD_USE_HTTPS.
        if (!CommonUtils.isIpAddr(streamInfo.getLapiIp()) && mLapiVersion == 2) {
            if (LiveRtpConstant.UPLOAD_USE_HTTPS) {
                mStreamInfo.setLapiIp("https://uploadapi.example");
            } else {
                mStreamInfo.setLapiIp("http://uploadapi.example");
            }
        }
    }

    //connectTimeoutMs：主播与rtp服务器建立连接超时时间。reconnectTimeoutMs：主播与rtp服务器建立连接后，如果发送失败重连超时时间。
    public void setTimeOut(int connectTimeoutMs, int reconnectTimeoutMs) {
        // Ignored after releaseLive, when the engine reference is null.
        if (mLiveEngine != null) {
            mLiveEngine.setTimeOut(connectTimeoutMs, reconnectTimeoutMs);
        }
    }

    /**
     * Stored here and handed to the engine only by advancedStartLive; releaseLive clears it.
     */
    public void setUploadParams(LFRtpLiveAdvancedParams advancedParams) {
        mUploadParams = advancedParams;
    }

    /**
     * Refreshes the params from the engine. A new object gets all nine engine values. An existing
     * one only has its address, three ports and stream id replaced, and keeps its FEC and NACK
     * values. Without an engine, whatever was stored is returned, possibly null.
     */
    public LFRtpLiveAdvancedParams getUploadParams() {
        if (mLiveEngine != null) {
            String uploadip = mLiveEngine.getuploadip();
            String uploadHttpPort = String.valueOf(mLiveEngine.getuploadhttpport());
            String uploadTcpPort = String.valueOf(mLiveEngine.getuploadtcpport());
            String uploadUdpPort = String.valueOf(mLiveEngine.getuploadudpport());

            int fecRtpCount = mLiveEngine.getfecrtpccount();
            int fecInterleavePackageVal = mLiveEngine.getfecinterleavepackageval();
            int maxNackLstSize = mLiveEngine.getmaxnacklstssize();
            int maxPacketAge = mLiveEngine.getmaxpacketage();
            String streamid = mLiveEngine.getstreamid();

            if (mUploadParams == null) {
                mUploadParams = new LFRtpLiveAdvancedParams(uploadip, uploadUdpPort, uploadTcpPort, uploadHttpPort,
                        streamid, fecRtpCount, fecInterleavePackageVal, maxNackLstSize, maxPacketAge);
            } else {
                mUploadParams.setUploadIp(uploadip);
                mUploadParams.setUploadHttpPort(uploadHttpPort);
                mUploadParams.setUploadTcpPort(uploadTcpPort);
                mUploadParams.setUploadUdpPort(uploadUdpPort);
                mUploadParams.setUploadStreamId(streamid);
            }
        }

        return mUploadParams;
    }

    /**
     * Copies eight counters from the engine's report into the caller's object and returns that
     * same object. With no engine or no report, the object comes back unchanged.
     */
    public SendReport getSendReport(SendReport report) {
        SendReport sendReport;
        if (mLiveEngine != null && (sendReport = mLiveEngine.getSendReport()) != null) {
            report.effect_bitrate = sendReport.effect_bitrate;
            report.frac_lost_packet_count = sendReport.frac_lost_packet_count;
            report.packet_lost_rate = sendReport.packet_lost_rate;
            report.rtt_ms = sendReport.rtt_ms;
            report.total_bitrate = sendReport.total_bitrate;
            report.total_rtp_packet_count = sendReport.total_rtp_packet_count;
            report.total_sendbytes = sendReport.total_sendbytes;
            report.total_lost_packet_count = sendReport.total_lost_packet_count;
        }

        return report;
    }

    @Override
    public void setAudioAec(boolean aec) {
        // AEC on selects INTERACTIVEMODE and AEC off selects LIVEMODE. The mode decides which
        // constant set the engine receives below and which limits onVideoEstimate uses.
        if (aec) {
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        } else {
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }
        super.setAudioAec(aec);

        // Engine parameters are pushed immediately. After releaseLive this call therefore changes
        // only the base class and mLivingMode.
        if (mLiveEngine != null) {
            if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                mLiveEngine.setFecParams(LiveRtpConstant.UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                mLiveEngine.enableDropVideo(LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(0);
            } else {
                mLiveEngine.setFecParams(LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT, LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                mLiveEngine.setNackParams(LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE, LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                mLiveEngine.enableDropVideo(LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO ? 1 : 0);
                mLiveEngine.setKeyframeRedundancy(LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                mLiveEngine.enableInteractive(1);
            }

            mLiveEngine.setLivingMode(mLivingMode);
        }
    }

    /**
     * Read only when LFRtpLiveParam is built, so it must be set before startLive or advancedInit
     * to take effect.
     */
    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * Installs a listener directly on the engine. connectRtpServer and advancedInit later install
     * mLiveCallback through the same setter.
     */
    public void setListener(LFRtpLiveEventListener listener) {
        if (mLiveEngine != null) {
            mLiveEngine.setLiveEventListener(listener);
        }
    }

    @Override
    public void startLive() {
        // Only PREPARED may start. A second startLive while CONNECTING or LIVING reports
        // STATE_ERROR to the listener.
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR, "get upload url failed.");
            return;
        }

        // checkStreamInfo requires a non-empty app id, token, alias and lapi address.
        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR, "Can not start living, because stream info error");
            return;
        }

        LiveRtpLog.d("Start Connecting");

        // Set before connecting, so an onLiving delivered during the engine start passes its state
        // check.
        mState = LiveState.CONNECTING;
        isPaused = false;

        connectRtpServer();
    }

    public void setLapiVersion(int version) {
        mLapiVersion = version;
    }

    /**
     * Synchronous start path, in order: engine init, listener hookup, audio setup, proxy, OS
     * version, engine start, then startSopCast. An init or start failure reports CONNECT_ERROR and
     * returns the state to PREPARED so startLive can be retried.
     */
    private void connectRtpServer() {
        if (mLiveEngine == null) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine is null.");
            return;
        }

        if (mLiveListener != null) {
            mLiveListener.onConnecting();
        }

        // maxBps from the base video configuration, the current log level and the lapi version are
        // fixed into the engine at this point.
        if (!mLiveEngine.init(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(), mStreamInfo.getToken(),
                mStreamInfo.getAlias(), mStreamInfo.getLapiIp(), String.valueOf(mStreamInfo.getUserId()),
                mVideoConfiguration.maxBps, mLogLevel, mStreamInfo.getExtraParams(), mLapiVersion))) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine init fail.");
            mState = LiveState.PREPARED;
            return;
        }

        mLiveEngine.setLiveEventListener(mLiveCallback);
        // The sample rate comes from the base class's audio configuration.
        mLiveEngine.setAudioParam(mAudioConfiguration.frequency, 1024);
        // android.net.Proxy reports the system default proxy. A null host or a port of -1 means
        // there is none, and the engine then gets an empty host and port 0. The port is narrowed
        // to short for the engine call.
        String host = Proxy.getDefaultHost();
        short port = (short) Proxy.getDefaultPort();
        if (host != null && port != -1) {
            LFLiveEngineAdapter.setHttpProxy(host, port);
        } else {
            LFLiveEngineAdapter.setHttpProxy("", (short) 0);
        }
        LFLiveEngineAdapter.setEngineOsVersion(CommonUtils.getOsVersion());
        if (!mLiveEngine.startLive()) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine startLive fail.");
            mState = LiveState.PREPARED;
            return;
        }

        startSopCast();
    }

    /**
     * First half of the two-step start. Like startLive, it validates and moves to CONNECTING, but
     * it only runs the engine's advancedInit and starts nothing. Unlike connectRtpServer, it fixes
     * audio at 48000 and does not call onConnecting. The caller then calls advancedStartLive,
     * optionally after setUploadParams.
     */
    public boolean advancedInit() {
        if (mState != LiveState.PREPARED) {
            LiveRtpLog.w("Can not start living, because it has not initialized");
            reportLivingError(StartError.STATE_ERROR, "get upload url failed.");
            return false;
        }

        if (!checkStreamInfo()) {
            LiveRtpLog.w("Can not start living, because stream info error");
            reportLivingError(StartError.CONNECT_ERROR, "Can not start living, because stream info error");
            return false;
        }

        LiveRtpLog.d("Start connecting");

        mState = LiveState.CONNECTING;
        isPaused = false;
        if (mLiveEngine == null) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine is null.");
            return false;
        }

        if (!mLiveEngine.advancedInit(new LFRtpLiveParam(mContext, mStreamInfo.getAppId(), mStreamInfo.getToken(),
                mStreamInfo.getAlias(), mStreamInfo.getLapiIp(), String.valueOf(mStreamInfo.getUserId()),
                mVideoConfiguration.maxBps, mLogLevel, mStreamInfo.getExtraParams(), mLapiVersion))) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine advancedInit fail.");
            mState = LiveState.PREPARED;
            return false;
        }

        mLiveEngine.setLiveEventListener(mLiveCallback);
        String host = Proxy.getDefaultHost();
        short port = (short) Proxy.getDefaultPort();
        if (host != null && port != -1) {
            LFLiveEngineAdapter.setHttpProxy(host, port);
        } else {
            LFLiveEngineAdapter.setHttpProxy("", (short) 0);
        }
        LFLiveEngineAdapter.setEngineOsVersion(CommonUtils.getOsVersion());
        mLiveEngine.setAudioParam(48000, 1024);
        return true;
    }

    /**
     * Second half of the two-step start: sets LIVING before the engine starts, pushes any stored
     * upload params, then starts the engine and the base class capture. If the engine fails, the
     * state returns to PREPARED.
     */
    public void advancedStartLive() {
        if (mLiveEngine == null) {
            return;
        }

        mState = LiveState.LIVING;
        if (mUploadParams != null) {
            mLiveEngine.setAdvancedUploadParams(mUploadParams);
        }
        if (!mLiveEngine.advancedStartLive()) {
            reportLivingError(StartError.CONNECT_ERROR, "mLiveEngine advancedStartLive fail.");
            mState = LiveState.PREPARED;
        } else {
            super.start(false);
            if (isPaused){
                super.pause();
            }
        }
        // Called on both outcomes; it only acts when the state is LIVING, which here means the
        // engine started.
        reportGlobalInfo();
    }

    /**
     * Runs only when LIVING and sends an async GET to the log-control URL. Any response is closed
     * and all tuning constants are logged. It then posts to the main thread, which queues a POST
     * of those constants plus stream identity on the report executor, unless releaseLive has set
     * INIT. A failed GET only prints its exception, so no post follows.
     */
    private void reportGlobalInfo() {
        if (mState == LiveState.LIVING && mLiveEngine != null) {
            String streamId = mLiveEngine.getstreamid();
            // An empty id, or one ending in eleven zeros, is replaced with a fixed id before the
            // URL is built.
            if (streamId.isEmpty() || streamId.endsWith("00000000000")) {
                streamId = "00000000000000000000000000022E09";
            }

            OkHttpClient client = new OkHttpClient();
            try {
                String streamIdTmp = String.format(LOG_CONTROL_URL, streamId, mStreamInfo.getAlias(), mStreamInfo.getUserId());
                final Request request = new Request.Builder()
                        .url(streamIdTmp)
                        .build();

                // enqueue returns at once and OkHttp runs the callbacks on its own threads, so the
                // follow-up work hops back to the main thread through mHandler.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        LiveRtpLog.d(
                                "UPLOAD_MTU_SIZE:" + LiveRtpConstant.UPLOAD_MTU_SIZE + ",UPLOAD_KBPS_MAX:" + LiveRtpConstant.UPLOAD_KBPS_MAX +
                                        ",UPLOAD_KBPS_MIN:" + LiveRtpConstant.UPLOAD_KBPS_MIN + ",UPLOAD_FPS_MAX:" + LiveRtpConstant.UPLOAD_FPS_MAX +
                                        ",UPLOAD_FPS_MIN:" + LiveRtpConstant.UPLOAD_FPS_MIN + ",UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS +
                                        ",UPLOAD_RECONNECT_TIMEOUT_MS:" + LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS + ",UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO +
                                        ",UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.UPLOAD_FEC_RTP_COUNT + ",UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.UPLOAD_MAX_PACKET_AGE +
                                        ",UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE + ",UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" + LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL +
                                        ",INTERACTIVE_UPLOAD_KBPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX + ",INTERACTIVE_UPLOAD_KBPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN +
                                        ",INTERACTIVE_UPLOAD_FPS_MAX:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX + ",INTERACTIVE_UPLOAD_FPS_MIN:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN +
                                        ",INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS:" + LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS + ",INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS:" +
                                        LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS + ",INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO:" + LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO +
                                        ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT + ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE +
                                        ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE + ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" +
                                        LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL + ",INTERACTIVE_UPLOAD_FEC_RTP_COUNT:" + LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT +
                                        ",INTERACTIVE_UPLOAD_MAX_PACKET_AGE:" + LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE + ",INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE:" +
                                        LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE + ",INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL:" +
                                        LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);

                        mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        // Skips the post only if the controller was released meanwhile. Other
                        // states, including PREPARED after a stop, still send it.
                        if (mState == LiveState.INIT) {
                            return;
                        }
                        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
                            mReportThreadPool = Executors.newFixedThreadPool(1);
                        }
                        mReportThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();
                                JSONObject reportinfo = new JSONObject();
                                JSONObject reportlist = new JSONObject();
                                try {
                                    reportlist.put("UPLOAD_MTU_SIZE", LiveRtpConstant.UPLOAD_MTU_SIZE);
                                    reportlist.put("UPLOAD_KBPS_MAX", LiveRtpConstant.UPLOAD_KBPS_MAX);
                                    reportlist.put("UPLOAD_KBPS_MIN", LiveRtpConstant.UPLOAD_KBPS_MIN);
                                    reportlist.put("UPLOAD_FPS_MAX", LiveRtpConstant.UPLOAD_FPS_MAX);
                                    reportlist.put("UPLOAD_FPS_MIN", LiveRtpConstant.UPLOAD_FPS_MIN);
                                    reportlist.put("UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS);
                                    reportlist.put("UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS);
                                    reportlist.put("UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO);
                                    reportlist.put("UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.UPLOAD_FEC_RTP_COUNT);
                                    reportlist.put("UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                    reportlist.put("UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE);
                                    reportlist.put("UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.UPLOAD_MAX_PACKET_AGE);
                                    reportlist.put("UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY);

                                    reportlist.put("INTERACTIVE_UPLOAD_KBPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX);
                                    reportlist.put("INTERACTIVE_UPLOAD_KBPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN);
                                    reportlist.put("INTERACTIVE_UPLOAD_FPS_MAX", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX);
                                    reportlist.put("INTERACTIVE_UPLOAD_FPS_MIN", LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN);
                                    reportlist.put("INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS);
                                    reportlist.put("INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS", LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS);
                                    reportlist.put("INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO", LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO);
                                    reportlist.put("INTERACTIVE_UPLOAD_FEC_RTP_COUNT", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT);
                                    reportlist.put("INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL", LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL);
                                    reportlist.put("INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE);
                                    reportlist.put("INTERACTIVE_UPLOAD_MAX_PACKET_AGE", LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE);
                                    reportlist.put("INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY", LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY);
                                    reportlist.put("appid", mStreamInfo.getAppId());
                                    reportlist.put("alias", mStreamInfo.getAlias());
                                    reportlist.put("deviceid", mStreamInfo.getUserId());
                                    reportlist.put("direction", "upload");
                                    reportlist.put("sdk_version", mLiveEngine.getSdkVersion());
                                    reportlist.put("event", "ReportCategoryAPPUploadRTPGlobalInfo");
                                    reportlist.put("os_platform", "android");

                                    JSONArray jsonArry = new JSONArray();
                                    jsonArry.put(reportlist);
                                    reportinfo.put("EventCollect", jsonArry);
                                    String postreport = reportinfo.toString();

                                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                    RequestBody body = RequestBody.create(JSON, postreport);
                                    Request request = new Request.Builder()
                                            .url(GLOBALINFO_POST_URL)
                                            .post(body)
                                            .build();
                                    Response response = client.newCall(request).execute();
                                    if (response.isSuccessful()) {
                                        String resultString = response.body().string();
                                        if (resultString != null) {
                                            LiveRtpLog.d(resultString);
                                        }
                                    }
                                    response.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Final step of connectRtpServer, reached only after the engine has started. LIVING is set
     * before reportGlobalInfo because that method returns without it. The pause is reapplied after
     * the start so a paused session stays paused.
     */
    private void startSopCast() {
        //开启视频编码和采集线程
        super.start(false);
        mState = LiveState.LIVING;
        reportGlobalInfo();
        if (isPaused) {
            super.pause();
        }
    }

    /**
     * Fails the start on null stream info or any empty required field; the user id and extra
     * params are not checked.
     */
    private boolean checkStreamInfo() {
        if (mStreamInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getAppId())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getToken())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getAlias())) {
            return false;
        }

        if (TextUtils.isEmpty(mStreamInfo.getLapiIp())) {
            return false;
        }

        return true;
    }

    /**
     * Generates a random UUID on first use. Every later call returns that same value, since no
     * method resets the field.
     */
    private String genLiveSessionId() {
        if (!mLiveSessionId.isEmpty()) {
            return mLiveSessionId;
        }

        mLiveSessionId = UUID.randomUUID().toString();
        return mLiveSessionId;
    }

    /**
     * The failure report is only sent when an engine and stream info exist. The upload address is included only
     * when the engine has one, as ip:udpPort.
     */
    private void reportLivingError(StartError error, String report) {
        // The listener hears about the error synchronously on the caller's thread; engine-event
        // errors are instead posted to the main thread.
        if (mLiveListener != null) {
            mLiveListener.onStartError(error);
        }

        if (mLiveEngine != null && mStreamInfo != null) {
            String uploadIp = "";
            if (!mLiveEngine.getuploadip().isEmpty()) {
                uploadIp = mLiveEngine.getuploadip() + ":" +
                        String.valueOf(mLiveEngine.getuploadudpport());
            }
            ReportModule.StartLiveFail(mContext, mLiveEngine.getSdkVersion(),
                    "AndroidSDK", String.valueOf(mStreamInfo.getUserId()),
                    genLiveSessionId(), Integer.valueOf(mStreamInfo.getAppId()), mStreamInfo.getAlias(),
                    uploadIp, report, getCameraName());
        }
    }

    @Override
    public void stopLive() {
        // Repeated stops do nothing: the first one sets PREPARED, which this check then rejects.
        if (mState == LiveState.PREPARED) {
            LiveRtpLog.d("have stop before, so needn't stop this time.");
            return;
        }

        LiveRtpLog.d("stop living");


        // The state changes before the engine stops and the timers are removed, so the state
        // checks in the status timer and in posted listener callbacks see the session as stopped.
        mState = LiveState.PREPARED;
        if (mLiveEngine != null) {
            mLiveEngine.stopLive();
        }

        mHandler.removeCallbacks(liveStatusTimerRunnable);
        mHandler.removeCallbacks(backgroundStopSopCast);
        mHandler.removeCallbacks(null);
        
        // ReportModule reporting ends before the base class stops capture.
        ReportModule.StopReport();
        super.stop();
    }

    @Override
    public void pauseLive() {
        // Only affects a connecting or live session. Each call posts another three-minute timeout,
        // which resumeLive and stopLive remove.
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Pause Live");
            super.pause();
            isPaused = true;
            // Run in background three minutes
            mHandler.postDelayed(backgroundStopSopCast, 3 * 60 * 1000);
        }
    }

    @Override
    public void resumeLive() {
        // Cancels the pending background stop. Outside CONNECTING or LIVING nothing happens, and
        // isPaused keeps its value.
        if (mState == LiveState.CONNECTING || mState == LiveState.LIVING) {
            LiveRtpLog.d("Resume Live");
            super.resume();
            isPaused = false;
            mHandler.removeCallbacks(backgroundStopSopCast);
        }
    }

    /**
     * shutdown lets an already queued report finish but refuses new ones. Nulling the field makes
     * the next report create a fresh executor.
     */
    private void clearThreadPool() {
        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }

            mReportThreadPool = null;
        }
    }

    /**
     * Mirroring only applies when the camera's facing value is 1, which getCameraName labels as
     * the front camera. Any other facing forces mirroring off, and without camera info nothing
     * changes.
     */
    public void switchCameraWithMirror(boolean enable) {
        super.switchCamera();

        CameraInfo info = getCameraInfo();
        if (info != null)
            if (info.cameraFacing == 1) {
                mirror(enable);
            } else {
                mirror(false);
            }
    }

    /**
     * Same facing rule as switchCameraWithMirror, applied without switching cameras.
     */
    public void setMirror(boolean enable) {
        CameraInfo info = getCameraInfo();
        if (info != null)
            if (info.cameraFacing == 1) {
                mirror(enable);
            } else {
                mirror(false);
            }
    }

    /**
     * INIT blocks a pending global-info post, and since it is not PREPARED, startLive refuses to
     * run afterwards. The engine is uninitialized and dropped, so engine-backed methods become
     * no-ops.
     */
    @Override
    public void releaseLive() {
        mState = LiveState.INIT;
        clearThreadPool();

        mUploadParams = null;
        if (mLiveEngine != null) {
            mLiveEngine.uninit();
        }
        mLiveEngine = null;

        super.release();
    }

    /**
     * Stored for reportCaptureParams only; there the user id fills both user_id and channel_name.
     */
    public void setReportParams(String resolution, String appkey, String userid, String liveroomid) {
        mResolution = resolution;
        mAppKey = appkey;
        mUserId = userid;
        mLiveRoomId = liveroomid;
    }

    /**
     * Returns an empty string when there is no camera info. Facing value 1 maps to the
     * front-camera label and anything else to back.
     */
    public String getCameraName() {
        CameraInfo cameraInfo = getCameraInfo();

        String cameraName = "";
        if (cameraInfo != null) {
            if (cameraInfo.cameraFacing == 1)
                cameraName = "Front camera";
            else
                cameraName = "Back camera";
        }

        return cameraName;
    }

    /**
     * The timestamp is the current time in UTC, ending in a literal Z. A null device id becomes an
     * empty string.
     */
    private static String getReportUrl(String sdkVersion, String clientType, String deviceId) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(tz);

        String report_url = String.format(CAPTURE_PARAMS_REPORT_URL, df.format(new Date()),
                sdkVersion, CommonUtils.getOsVersion(), clientType,
                (deviceId == null ? "" : deviceId));

        return report_url;
    }

    /**
     * Called from onVideoEstimate on the main thread. For the matching app id only, it hands the
     * collection and sending of capture, encoder, network, CPU and memory metrics to the report
     * executor.
     */
    private void reportCaptureParams() {
        if (mState != LiveState.LIVING || mLiveEngine == null || mStreamInfo == null) {
            return;
        }

        // A null app id simply fails this comparison.
        if (!TAOBAO_APPID.equals(mStreamInfo.getAppId())) {
            return;
        }

        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        mReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                JSONObject reportinfo = new JSONObject();
                try {
                    long cpuTime = ReporterUtils.getProcessCpuTime();
                    long totalTime = ReporterUtils.getTotalCpuTime();
                    long cpuRate = 0;
                    // Both previous samples must be non-zero, so the first call only records a
                    // baseline and reports 0. The delta fields are read and written only inside
                    // these tasks, which the single-thread executor runs one at a time.
                    if (mLastTotalCpuTime != 0 && mLastAppCpuTime != 0) {
                        // Percentage of total CPU time used by this process since the last sample,
                        // using integer division. Example: process time rose by 50 and total time
                        // by 400, giving 100*50/400 = 12.
                        cpuRate = 100 * (cpuTime - mLastAppCpuTime) / (totalTime - mLastTotalCpuTime);
                    }

                    mLastTotalCpuTime = totalTime;
                    mLastAppCpuTime = cpuTime;

                    long wantSendRTPBytes = mLiveEngine.getWantSendRTPTotalBytes();
                    long sendRTPBytes = mLiveEngine.getSendRTPTotalBytes();
                    // Bits per second since the last check: the byte delta times 8 times 1000,
                    // divided by the elapsed milliseconds. Example: 125,000 more bytes over 1,000
                    // ms gives 1,000,000 b/s.
                    long networkSendBps = mLastWantSendRTPTotalBytes == 0 ? 0 :
                            ((wantSendRTPBytes - mLastWantSendRTPTotalBytes) * 8 * 1000) /
                                    (System.currentTimeMillis() - mLastCheckTime);
                    // Same formula applied to the bytes the engine actually sent, rather than the
                    // bytes it wanted to send.
                    long rtpBps = mLastSendRTPTotalBytes == 0 ? 0 :
                            ((sendRTPBytes - mLastSendRTPTotalBytes) * 8 * 1000) /
                                    (System.currentTimeMillis() - mLastCheckTime);
                    mLastWantSendRTPTotalBytes = wantSendRTPBytes;
                    mLastSendRTPTotalBytes = sendRTPBytes;
                    // Stamped after both rates are computed, so the next pair measures from this
                    // moment.
                    mLastCheckTime = System.currentTimeMillis();
                    reportinfo.put("sdk_version", mLiveEngine.getSdkVersion());
                    reportinfo.put("absolute_time", System.currentTimeMillis());          //current time(ms)
                    reportinfo.put("audioEncoderInputFps", getAudioEncodeInputFps());
                    reportinfo.put("audioEncoderOutputFps", getAudioEncodeOutputFps());   //audio encoder output fps
                    // The base class values are multiplied by 8 before being reported as bps, so
                    // they are treated as bytes per second.
                    reportinfo.put("audioEncoderInputBps", getAudioEncodeInputBps() * 8);   //audio encoder input bps
                    reportinfo.put("audioEncoderOutputBps", getAudioEncodeOutputBps() * 8); //audio encoder output bps
                    reportinfo.put("micCapturedFps", getAudioRecordOutputFps());  //mic pcm output fps
                    reportinfo.put("videoEncoderInputFps", getVideoEncodeInputFps());   //video encoder input fps
                    reportinfo.put("videoEncoderOutputFps", getVideoEncodeOutputFps()); //video encoder output fps
                    reportinfo.put("videoEncoderInputBps", getVideoEncodeInputBps() * 8);   //video encoder input bps
                    reportinfo.put("videoEncoderOutputBps", getVideoEncodeOutputBps() * 8); //video encoder output bps
                    reportinfo.put("cameraCapturedFps", getCameraPreviewFps());   //camera preview fps
                    reportinfo.put("rtpBps", rtpBps);                     //rtp bps(b/s)
                    reportinfo.put("networkSendBps", networkSendBps);                     //network send bps(b/s)
                    // This field is always sent as 0.
                    reportinfo.put("bufferSendBps", 0);
                    reportinfo.put("cpuUsage", cpuRate);                             //cpu usage(%)
                    reportinfo.put("memUsage", ReporterUtils.getAppMemorySize(mContext));                             //mem usage
                    reportinfo.put("app_name", CommonUtils.getAppVersionName(mContext));
                    reportinfo.put("user_id", mUserId);
                    reportinfo.put("machine_type", CommonUtils.getOsVersionName());
                    reportinfo.put("channel_name", mUserId);
                    reportinfo.put("resolution", mResolution);
                    reportinfo.put("app_id", mStreamInfo.getAppId());
                    reportinfo.put("alias", mStreamInfo.getAlias());
                    reportinfo.put("nick_name", mStreamInfo.getUserId());
                    reportinfo.put("appkey", mAppKey);
                    reportinfo.put("liveroom_id", mLiveRoomId);

                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(JSON, reportinfo.toString());

                    Request request = new Request.Builder()
                            .url(getReportUrl(mLiveEngine.getSdkVersion(), "AndroidSDK", String.valueOf(mStreamInfo.getUserId())))
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resultString = response.body().string();
                        if (resultString != null) {
                            LiveRtpLog.d(resultString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
