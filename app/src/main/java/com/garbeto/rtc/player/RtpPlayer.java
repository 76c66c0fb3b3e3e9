/*
 * Wraps a native RTP stream player in a Java object: the constructor calls native_setup,
 * CreatePlayer stores a native context handle in jniPlayerCtx, and nearly every other method
 * passes that handle to a matching native method. The static init and uninit register and
 * unregister a Context with the native layer, apart from any one player. Starting playback, either
 * through StartPlay or through AdvancedInitPlayer then AdvancedStartPlay, also queues one JSON
 * event on a single-thread executor, which posts the current playback settings and ids over HTTP.
 * Native code reports back through the static CallBackMessageFromNative, which resolves a weak
 * reference to the player, records video resolution messages and forwards each message to the
 * registered LFLiveCallback if one is set. StopPlay and DestroyPlayer shut the executor down, and
 * DestroyPlayer also clears the handle.
 */
package com.garbeto.rtc.player;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtpPlayer {

    private final static String TAG =  RtpPlayer.class.getSimpleName();
    /**
     * Endpoint that receives the global-info event posted by StartPlay and AdvancedStartPlay; it
     * is fixed here and no method changes it.
     */
    private final static String GLOBALINFO_POST_URL = "http://stats.example/v1/log/sdk/event/collect";

    /**
     * Set to true only when a start call returns 0 and set to false only by StopPlay;
     * DestroyPlayer leaves it unchanged.
     */
    private boolean mIsPlaying = false;
    private LFLiveCallback mCallback;

    /**
     * Filled only by CallBackMessageFromNative on RTC_PLAYER_VIDEO_RESOLUTION; both stay 0 until
     * that message arrives.
     */
    private int mWidth;
    private int mHight;

    /**
     * Empty means not fetched yet; GetSdkVersion fills it on first use.
     */
    private String mSdkVersion ="";

    /**
     * Java-side copies of the playback settings, read by the report tasks; they reach native code
     * only through setPlaybackParams, so until that call they are just the values the report
     * carries.
     */
    private boolean mIsInteractive = false;
    private int mDownloadConnectTimeoutMs = 10000;
    private int mDownloadExtraDelayMs = 200;
    private int mVideoStutterringThresholdMs = 200;
    private int mAudioStutterringThresholdMs = 100;
    private int mMaxNacklstSize = 250;
    private int mMaxPacketAge = 450;
    private int mFecRtpCount = 0;
    private int mFecInterleavePackageVal = 2;
    private boolean mWebrtcNackMode = true;
    private boolean mUseHwDecode = false;
    private boolean mUseHwRender = false;
    private boolean mUseFdkAac = false;
    private boolean mAudioTrackBlockWrite = false;
    private boolean mUseOriginalAvSync = true;
    private boolean mRsfecEnable = true;

    /**
     * Created lazily by the start methods and shut down and nulled by StopPlay and DestroyPlayer,
     * so the next start builds a fresh executor.
     */
    private ExecutorService mReportThreadPool;
    /**
     * Last ids passed to StartPlay or AdvancedInitPlayer; report tasks read them when they run,
     * not when they are queued, so a later call can change what a pending report posts.
     */
    private String mAppId;
    private  String mAlias;
    private  String mDeviceId;

    /**
     * Runs native_setup only; CreatePlayer is still required before any per-player native call
     * gets a real handle.
     */
    public RtpPlayer() {
        native_setup();
    }

    public void setCallback(LFLiveCallback callback){
        mCallback = callback;
    }

    public void seekTo(long sec){

    }
    public long getDuration(){
        return 0;
    }
    public long getCurrentPosition(){
        return 0;
    }
    public void pause() {
    }

    private native void native_setup();

    private static native void native_register(Object weak_this);

    private static native void native_unregister();
    /**
     * Process-wide registration that passes the Context itself rather than a weak reference and
     * does not touch any player instance; uninit reverses it.
     */
    public static void  init(Context context) {
        native_register(context);
    }

    public static void uninit() {
        native_unregister();
    }

    /**
     * Opaque native handle, 0 before CreatePlayer and after DestroyPlayer; every per-player native
     * call passes it, so calls made outside that window pass 0.
     */
    private long jniPlayerCtx = 0;

    private native long native_CreatePlayer(Object weak_this);
    /**
     * Hands native code a WeakReference, which later comes back as weakThiz in
     * CallBackMessageFromNative, so native code holds no strong reference to this player; always
     * returns 0 whatever native_CreatePlayer produced.
     */
    public int CreatePlayer() {
        jniPlayerCtx = native_CreatePlayer(new WeakReference<RtpPlayer>(this));
        return 0;
    }

    private native int native_DestroyPlayer(long jniPlayerCtx);
    /**
     * Destroys the native player first, then zeroes the handle so later calls pass 0; shutdown
     * lets an already queued report finish but accepts no new ones; the native result is ignored
     * and 0 is always returned.
     */
    public int DestroyPlayer() {
        Log.e(TAG, "DestroyPlayer");
        native_DestroyPlayer(jniPlayerCtx);

        jniPlayerCtx = 0;
        if (mReportThreadPool != null) {
            mReportThreadPool.shutdown();
            mReportThreadPool = null;
        }
        return  0;
    }

    private native int native_StartPlay(long jniPlayerCtx, String appId, String alias, String url_params, String token, String deviceID, int mFrontOrBack, String streamID, int hostInstanceType);
    /**
     * mIsPlaying changes only on a 0 result, but the report below is queued whatever res is, so a
     * failed start still posts an event.
     */
    public int StartPlay(String appId, String alias, String url_params, String token, String deviceID, int mFrontOrBack, String streamID, int hostInstanceType){
        Log.d(TAG,"StartPlay appid:"+appId+",alias:"+alias+",host:"+url_params);
        int res = native_StartPlay(jniPlayerCtx, appId,alias,url_params, token,deviceID,mFrontOrBack,streamID,hostInstanceType);

        if(res == 0){
            mIsPlaying = true;
        }

        // Rebuilds the executor when StopPlay or DestroyPlayer has nulled it or shut it down; with
        // one thread, reports run one at a time in submission order.
        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        // Stored before the task is queued so the task sees these ids when it runs.
        mAppId = appId;
        mAlias = alias;
        mDeviceId = deviceID;

        mReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A new client is built for each report and not reused.
                OkHttpClient client = new OkHttpClient();
                JSONObject globalInfo = new JSONObject();
                JSONObject eventCollect = new JSONObject();
                // Builds the payload {"EventCollect":[globalInfo]}; any exception from JSON
                // building or the network is printed and dropped, with no retry and nothing
                // returned to the caller.
                try {
                    globalInfo.put("DOWNLOAD_CONNECT_TIMEOUT_MS", mDownloadConnectTimeoutMs);
                    globalInfo.put("DOWNLOAD_EXTRA_DELAY_MS",mDownloadExtraDelayMs);
                    globalInfo.put("DOWNLOAD_VIDEO_STUTTERRING_THRESHOLD_MS",mVideoStutterringThresholdMs);
                    globalInfo.put("DOWNLOAD_AUDIO_STUTTERRING_THRESHOLD_MS",mAudioStutterringThresholdMs);
                    globalInfo.put("FEC_RTP_COUNT",mFecRtpCount);
                    globalInfo.put("FEC_INTERLEAVE_PACKAGE_VAL",mFecInterleavePackageVal);
                    globalInfo.put("MAX_NACKLST_SIZE",mMaxNacklstSize);
                    globalInfo.put("MAX_PACKET_AGE",mMaxPacketAge);
                    globalInfo.put("WEBRTC_NACK_MODE",mWebrtcNackMode);
                    globalInfo.put("USE_HW_DECODE",mUseHwDecode);
                    globalInfo.put("USE_HW_RENDER",mUseHwRender);
                    globalInfo.put("USE_FDK_AAC",mUseFdkAac);
                    globalInfo.put("AUDIOTRACK_BLOCK_WRITE",mAudioTrackBlockWrite);
                    globalInfo.put("USE_ORIGINAL_AV_SYNC",mUseOriginalAvSync);
                    globalInfo.put("ISINTERACTIVE", mIsInteractive);

                    globalInfo.put("appid",mAppId);
                    globalInfo.put("alias",mAlias);
                    globalInfo.put("deviceid",mDeviceId);
                    globalInfo.put("direction","download");
                    // May be the first GetSdkVersion call, in which case the native query runs on
                    // this worker thread.
                    globalInfo.put("sdk_version",GetSdkVersion());
                    globalInfo.put("event","ReportCategoryAPPDownloadRTPGlobalInfo");
                    globalInfo.put("os_platform","android");

                    JSONArray eventCollectArray = new JSONArray();
                    eventCollectArray.put(globalInfo);
                    eventCollect.put("EventCollect", eventCollectArray);
                    String jason = eventCollect.toString();

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jason);
                    Request request = new Request.Builder().url(GLOBALINFO_POST_URL).post(body).build();
                    // execute() blocks this worker thread until the response arrives; the response
                    // is closed at once and its status and body are ignored.
                    client.newCall(request).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return res;
    }

    private native int native_SetRenderWindow(long jniPlayerCtx, long nativeWindowPointer);
    /**
     * The native window pointer travels as a long; returns the native result unchanged.
     */
    public int setRenderWindow(long nativeWindowPointer){
        return native_SetRenderWindow(jniPlayerCtx, nativeWindowPointer);
    }

    private native int native_AdvancedInitPlayer(long jniPlayerCtx, String appId, String alias, String url_params, String token, String deviceID, int mFrontOrBack, int hostInstanceType, boolean enable_getPlaylist);
    /**
     * First step of the advanced path; the ids are stored here because AdvancedStartPlay takes
     * none and its report reads them from these fields.
     */
    public int AdvancedInitPlayer(String appId, String alias, String url_params, String token, String deviceID, int mFrontOrBack, int hostInstanceType, boolean enable_getPlaylist){
        Log.d(TAG,"AdvancedInitPlay appid:"+appId+",alias:"+alias+",host:"+url_params+",enable_getPlaylist:"+enable_getPlaylist);
        mAppId = appId;
        mAlias = alias;
        mDeviceId = deviceID;
        return native_AdvancedInitPlayer(jniPlayerCtx, appId,alias, url_params,token,deviceID,mFrontOrBack,hostInstanceType,enable_getPlaylist);
    }

    private native void native_SetDownloadParams(long jniPlayerCtx, String playlist, String token, String downloadIp, String downloadUdpPort, String downloadTcpPort, String downloadHttpPort, String streamId);
    /**
     * Ports are passed as strings here, while the matching getters return them as ints.
     */
    public void SetDownloadParams(String playlist, String token, String downloadIp, String downloadUdpPort, String downloadTcpPort, String downloadHttpPort, String streamId){
        native_SetDownloadParams(jniPlayerCtx, playlist, token, downloadIp, downloadUdpPort, downloadTcpPort, downloadHttpPort, streamId);
    }

    private native int native_AdvancedStartPlay(long jniPlayerCtx);
    /**
     * Same flag and report handling as StartPlay; if neither AdvancedInitPlayer nor StartPlay ran,
     * mAppId, mAlias and mDeviceId are null and, because org.json put with a null value removes
     * the key, those keys are missing from the payload.
     */
    public int AdvancedStartPlay(){
        Log.d(TAG,"AdvancedStartPlay");
        int res = native_AdvancedStartPlay(jniPlayerCtx);

        if(res == 0){
            mIsPlaying = true;
        }

        if (mReportThreadPool == null || mReportThreadPool.isShutdown()) {
            mReportThreadPool = Executors.newFixedThreadPool(1);
        }
        mReportThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                JSONObject globalInfo = new JSONObject();
                JSONObject eventCollect = new JSONObject();
                try {
                    globalInfo.put("DOWNLOAD_CONNECT_TIMEOUT_MS", mDownloadConnectTimeoutMs);
                    globalInfo.put("DOWNLOAD_EXTRA_DELAY_MS",mDownloadExtraDelayMs);
                    globalInfo.put("DOWNLOAD_VIDEO_STUTTERRING_THRESHOLD_MS",mVideoStutterringThresholdMs);
                    globalInfo.put("DOWNLOAD_AUDIO_STUTTERRING_THRESHOLD_MS",mAudioStutterringThresholdMs);
                    globalInfo.put("FEC_RTP_COUNT",mFecRtpCount);
                    globalInfo.put("FEC_INTERLEAVE_PACKAGE_VAL",mFecInterleavePackageVal);
                    globalInfo.put("MAX_NACKLST_SIZE",mMaxNacklstSize);
                    globalInfo.put("MAX_PACKET_AGE",mMaxPacketAge);
                    globalInfo.put("WEBRTC_NACK_MODE",mWebrtcNackMode);
                    globalInfo.put("USE_HW_DECODE",mUseHwDecode);
                    globalInfo.put("USE_HW_RENDER",mUseHwRender);
                    globalInfo.put("USE_FDK_AAC",mUseFdkAac);
                    globalInfo.put("AUDIOTRACK_BLOCK_WRITE",mAudioTrackBlockWrite);
                    globalInfo.put("USE_ORIGINAL_AV_SYNC",mUseOriginalAvSync);
                    globalInfo.put("ISINTERACTIVE", mIsInteractive);

                    globalInfo.put("appid",mAppId);
                    globalInfo.put("alias",mAlias);
                    globalInfo.put("deviceid",mDeviceId);
                    globalInfo.put("direction","download");
                    globalInfo.put("sdk_version",GetSdkVersion());
                    globalInfo.put("event","ReportCategoryAPPDownloadRTPGlobalInfo");
                    globalInfo.put("os_platform","android");

                    JSONArray eventCollectArray = new JSONArray();
                    eventCollectArray.put(globalInfo);
                    eventCollect.put("EventCollect", eventCollectArray);
                    String jason = eventCollect.toString();

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jason);
                    Request request = new Request.Builder().url(GLOBALINFO_POST_URL).post(body).build();
                    client.newCall(request).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return res;
    }

    private native int native_AdvancedSetDownloadReportPlayDelay(long jniPlayerCtx, boolean boolenable_play_delay_report);
    public int AdvancedSetDownloadReportPlayDelay(boolean boolenable_play_delay_report){
        Log.d(TAG,"AdvancedSetDownloadReportPlayDelay");
        return native_AdvancedSetDownloadReportPlayDelay(jniPlayerCtx,boolenable_play_delay_report);
    }

    private native int native_AdvancedSetDownloadReportIntervalMs(long jniPlayerCtx, int interval_ms);
    /**
     * The interval in milliseconds is forwarded without any range check.
     */
    public int AdvancedSetDownloadReportIntervalMs(int interval_ms){
        Log.d(TAG,"AdvancedSetDownloadReportIntervalMs");
        return native_AdvancedSetDownloadReportIntervalMs(jniPlayerCtx,interval_ms);
    }

    private native String native_GetDownloadIp(long jniPlayerCtx);
    /**
     * Reads back the download endpoint held by the native context, for example after the advanced
     * init has resolved it.
     */
    public String GetDownloadIp(){
        return native_GetDownloadIp(jniPlayerCtx);
    }

    private native int native_GetDownloadUdpPort(long jniPlayerCtx);
    /**
     * Returned as an int even though SetDownloadParams takes the port as a string.
     */
    public int GetDownloadUdpPort(){
        return native_GetDownloadUdpPort(jniPlayerCtx);
    }

    private native int native_GetDownloadTcpPort(long jniPlayerCtx);
    public int GetDownloadTcpPort(){
        return native_GetDownloadTcpPort(jniPlayerCtx);
    }

    private native int native_GetDownloadHttpPort(long jniPlayerCtx);
    public int GetDownloadHttpPort(){
        return native_GetDownloadHttpPort(jniPlayerCtx);
    }

    private native String native_GetDownloadStreamId(long jniPlayerCtx);
    public String GetDownloadStreamId(){
        return native_GetDownloadStreamId(jniPlayerCtx);
    }

    private native String native_GetSdkVersion();
    /**
     * Caches the first non-empty native answer; an empty answer is not cached, so the native query
     * repeats on every call until it returns text.
     */
    public String GetSdkVersion(){
        if(mSdkVersion.isEmpty()){
            mSdkVersion = native_GetSdkVersion();
        }
        return mSdkVersion;
    }

    private native int native_StopPlay(long jniPlayerCtx);
    /**
     * Clears the flag and shuts the executor down before stopping native playback, so no new
     * report can be queued afterwards; unlike DestroyPlayer it keeps jniPlayerCtx and returns the
     * native result.
     */
    public int StopPlay() {

        Log.e(TAG, "StopPlay");
        mIsPlaying = false;

        if (mReportThreadPool != null) {
            if (!mReportThreadPool.isShutdown()) {
                mReportThreadPool.shutdown();
            }
            mReportThreadPool = null;
        }

        return native_StopPlay(jniPlayerCtx);
    }

    /**
     * Reflects only the Java flag, which stays true after a successful start until StopPlay runs.
     */
    public boolean isPlaying(){
        return mIsPlaying;
    }

    private native int native_SetAVMute(long jniPlayerCtx, int states);
    public int SetAVMute(int states){
        Log.d(TAG,"SetAVMute states:"+states);
        return native_SetAVMute(jniPlayerCtx,states);
    }

    private native int native_SetAVMode(long jniPlayerCtx, int avmode);
    public int SetAVMode(int avmode){
        Log.d(TAG,"SetAVMode avmode:"+avmode);
        return native_SetAVMode(jniPlayerCtx,avmode);
    }

    public native float native_getFramesPerSecond(long jniPlayerCtx);
    /**
     * Statistics come straight from the native context with no caching on the Java side.
     */
    public float getFramesPerSecond(){
        return native_getFramesPerSecond(jniPlayerCtx);
    }

    public native long native_getBitRate(long jniPlayerCtx);
    public long getBitRate(){
        return native_getBitRate(jniPlayerCtx);
    }
    public native long native_getAvgKeyFrameSize(long jniPlayerCtx);
    public long getAvgKeyFrameSize(){
        return native_getAvgKeyFrameSize(jniPlayerCtx);
    }
    public native boolean native_snapShot(long jniPlayerCtx, String path);
    /**
     * The file path is handed to native code as given; the boolean is the native result.
     */
    public boolean snapShot(String path){
        return native_snapShot(jniPlayerCtx, path);
    }
    /**
     * Last width reported by the resolution callback, 0 before any report.
     */
    public int getVideoWidth(){
        return mWidth;
    }
    public int getVideoHeight(){
        return mHight;
    }
    public native void native_setTimeCost(long jniPlayerCtx);
    public void setTimeCost(){
        native_setTimeCost(jniPlayerCtx);
    }

    private native String native_GetLogStat(long jniPlayerCtx);
    public String GetLogStat(){
        Log.d(TAG,"GetLogStat");
        return native_GetLogStat(jniPlayerCtx);
    }

    /**
     * Static so native code can call it without an instance; weakThiz is the WeakReference made in
     * CreatePlayer, and a null reference or a player already collected drops the message after
     * logging it.
     */
    private static void CallBackMessageFromNative(Object weakThiz, int msgid, String response, int arg0, int arg1){
        Log.e(TAG, "CallBackMessageFromNative msgid:"+msgid + ", content: " + response);
        if (weakThiz == null){
            return;
        }
        RtpPlayer player = (RtpPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }

        // arg0 is stored as width and arg1 as height before the listener runs, so the listener can
        // already read getVideoWidth and getVideoHeight.
        if(msgid == LFLiveCallback.RTC_PLAYER_VIDEO_RESOLUTION){
            player.mWidth = arg0;
            player.mHight = arg1;
        }
        // Read once into a local so the null check and the call use the same listener; the
        // listener runs on the thread that invoked this method.
        LFLiveCallback callback = player.mCallback;
        if(callback != null){
            callback.CallBackMessageFromNative(msgid, response,arg0,arg1);
        }


    }

    /**
     * Listener plus message ids: error codes start at RTC_PLAYER_ERROR_BASE, 100, and run 100 to
     * 104 below RTC_PLAYER_ERROR_END, 500, while event ids start at RTC_PLAYER_MESSAGE_BASE, 1000,
     * for example RTC_PLAYER_FIRST_VIDEO_FRAME = 1000 + 2 = 1002.
     */
    public interface LFLiveCallback {
        /**
         * Equals RTC_PLAYER_MESSAGE_BASE itself, 1000; the forward reference compiles because both
         * are compile-time constants of the interface.
         */
        int  RTC_PLAYER_VIDEO_RESOLUTION             =  (LFLiveCallback.RTC_PLAYER_MESSAGE_BASE + 0);

        void  CallBackMessageFromNative(int MsgID, String response, int arg0, int arg1);

        int RTC_PLAYER_ERROR_BASE                             = 100;
        int RTC_PLAYER_NETWORK_INIT_FAILED	                  = (RTC_PLAYER_ERROR_BASE + 0);
        int RTC_PLAYER_NETWORK_START_FAILED		              = (RTC_PLAYER_ERROR_BASE + 1);
        int RTC_PLAYER_NETWORK_DOWNLOAD_SDP_FAILED            = (RTC_PLAYER_ERROR_BASE + 2);
        int RTC_PLAYER_NETWORK_STREAM_EXPIRED_ERROR           = (RTC_PLAYER_ERROR_BASE + 3);
        int RTC_PLAYER_NETWORK_GET_PLAYLIST_ERROR             = (RTC_PLAYER_ERROR_BASE + 4);

        int RTC_PLAYER_ERROR_END                              = 500;

        /****************************************************************************
         *Player API callback event
         ****************************************************************************/
        int RTC_PLAYER_MESSAGE_BASE                      = 1000;
        int RTC_PLAYER_INIT                              = (RTC_PLAYER_MESSAGE_BASE + 1);    /**< PLAY INIT */
        int RTC_PLAYER_FIRST_VIDEO_FRAME				 = (RTC_PLAYER_MESSAGE_BASE + 2);	 /**<第一个视频帧>*/
        int RTC_PLAYER_FIRST_AUDIO_FRAME				 = (RTC_PLAYER_MESSAGE_BASE + 3);	 /**<第一个音频帧>*/
        int RTC_PLAYER_BUFFERING_START                   = (RTC_PLAYER_MESSAGE_BASE + 4);    /**<缓冲开始>*/
        int RTC_PLAYER_BUFFERING_END                     =  (RTC_PLAYER_MESSAGE_BASE + 5);   /**<缓冲结束>*/
        int RTC_PLAYER_STUTTERING_COUNT                  = (RTC_PLAYER_MESSAGE_BASE + 6);    /**< 卡顿次数信息 */
        int RTC_PLAYER_PLAYLIST 		                 = (RTC_PLAYER_MESSAGE_BASE + 7);
        int RTC_PLAYER_RENDER_VIDEO_FRAME                = (RTC_PLAYER_MESSAGE_BASE + 8);	 /**<第一个视频帧渲染成功>*/

    }

    private native int native_SetNetworkChanged(long jniPlayerCtx);
    /**
     * Tells the native player the network changed; returns the native result.
     */
    public int SetNetworkChanged(){
        Log.d(TAG,"SetNetworkChanged");
        return native_SetNetworkChanged(jniPlayerCtx);
    }

    private native int native_SetNetworkType(long jniPlayerCtx, int type);
    public int SetNetworkType(int type){
        Log.d(TAG,"SetNetworkType");
        return native_SetNetworkType(jniPlayerCtx, type);
    }

    private native String native_getPlaylist(long jniPlayerCtx);
    /**
     * Reads back the playlist held by the native context, for example one fetched when
     * enable_getPlaylist was set.
     */
    public String getPlaylist(){
        Log.d(TAG,"getPlaylist");
        return native_getPlaylist(jniPlayerCtx);
    }

    private native String native_getToken(long jniPlayerCtx);
    /**
     * Reads the token back from the native context, the counterpart of setToken.
     */
    public String getToken(){
        Log.d(TAG,"getToken");
        return native_getToken(jniPlayerCtx);
    }

    public native int native_SendAppTimeCost(long jniPlayerCtx, String userid, String local_streamid, String app_event, String app_params, String cur_os, String cur_cpu, String os_cpu, String os_gpu, String net_type, String device_model, String push_streamid, String local_ip, String eventTs, String seq);
    /**
     * Every field, including the timestamp and sequence, is a string passed through unchanged.
     */
    public int SendAppTimeCost(String userid, String local_streamid, String app_event, String app_params, String cur_os, String cur_cpu, String os_cpu, String os_gpu, String net_type, String device_model, String push_streamid, String local_ip, String eventTs, String seq){
    	Log.d(TAG,"SendAppTimeCost");
	    return native_SendAppTimeCost(jniPlayerCtx, userid, local_streamid, app_event, app_params, cur_os, cur_cpu, os_cpu, os_gpu, net_type, device_model, push_streamid, local_ip, eventTs, seq);
    }

    public native int native_SendAppEvent(long jniPlayerCtx, String local_streamid, String app_event, String req_ip, int type, String reg_status);
    /**
     * The event is forwarded to native code as given; type is the only numeric field.
     */
    public int SendAppEvent(String local_streamid, String app_event, String req_ip, int type, String reg_status){
    	Log.d(TAG,"SendAppEvent");
	    return native_SendAppEvent(jniPlayerCtx, local_streamid, app_event, req_ip, type, reg_status);
    }
    public native int native_setPlaybackParams(long jniPlayerCtx, 
                    boolean isInteractive, 
                    int downloadConnectTimeoutMs,
                    int downloadExtraDelayMs,
                    int videoStutterringThresholdMs,
                    int audioStutterringThresholdMs,
                    int maxNacklstSize,
                    int maxPacketAge,
                    int fecRtpCount,
                    int fecInterleavePackageVal,
                    boolean webrtcNackMode,
                    boolean useHwDecode, 
                    boolean useHwRender, 
                    boolean useFdkAac, 
                    boolean audioTrackBlockWrite,
                    boolean useOriginalAvSync,
                    boolean rsfecEnable);

    /**
     * Copies every value into the Java fields before calling native code, so a report queued by a
     * later start carries them; the fields change even if the native call fails, and calling this
     * after a start can still alter a report not yet run.
     */
    public int setPlaybackParams(boolean isInteractive, 
                    int downloadConnectTimeoutMs,
                    int downloadExtraDelayMs,
                    int videoStutterringThresholdMs,
                    int audioStutterringThresholdMs,
                    int maxNacklstSize,
                    int maxPacketAge,
                    int fecRtpCount,
                    int fecInterleavePackageVal,
                    boolean webrtcNackMode,
                    boolean useHwDecode, 
                    boolean useHwRender, 
                    boolean useFdkAac, 
                    boolean audioTrackBlockWrite,
                    boolean useOriginalAvSync,
                    boolean rsfecEnable){
        Log.d(TAG,"setPlaybackParams isInteractive:"+isInteractive+",download_extra_delay_ms :"+downloadExtraDelayMs+",useHwDecode :"+useHwDecode+",useHwRender :"+useHwRender+",useFdkAac :"+useFdkAac+",audioTrackBlockWrite :"+audioTrackBlockWrite);

        mIsInteractive = isInteractive;
        mDownloadConnectTimeoutMs = downloadConnectTimeoutMs;
        mDownloadExtraDelayMs = downloadExtraDelayMs;
        mVideoStutterringThresholdMs = videoStutterringThresholdMs;
        mAudioStutterringThresholdMs = audioStutterringThresholdMs;
        mMaxNacklstSize = maxNacklstSize;
        mMaxPacketAge = maxPacketAge;
        mFecRtpCount = fecRtpCount;
        mFecInterleavePackageVal = fecInterleavePackageVal;
        mWebrtcNackMode = webrtcNackMode;
        mUseHwDecode = useHwDecode;
        mUseHwRender = useHwRender;
        mUseFdkAac = useFdkAac;
        mAudioTrackBlockWrite = audioTrackBlockWrite;
        mUseOriginalAvSync = useOriginalAvSync;
        mRsfecEnable = rsfecEnable;
        return native_setPlaybackParams(jniPlayerCtx, mIsInteractive, downloadConnectTimeoutMs, downloadExtraDelayMs, videoStutterringThresholdMs, audioStutterringThresholdMs, maxNacklstSize, maxPacketAge, fecRtpCount, fecInterleavePackageVal, webrtcNackMode, useHwDecode, useHwRender, useFdkAac, audioTrackBlockWrite, useOriginalAvSync, rsfecEnable);
    }

    public native static void native_setHttpProxy(String host, short port);
    /**
     * Process-wide; the port is a Java short (-32768 to 32767), so a port above 32767 has to be
     * cast, for example (short) 50000 is -15536.
     */
    public static void setHttpProxy(String host, short port){
        Log.d(TAG,"setHttpProxy");
        native_setHttpProxy(host, port);
    }

    public native static void native_setEngineOsVersion(String version);
    /**
     * Static and process-wide, independent of any player handle.
     */
    public static void setEngineOsVersion(String version){
        Log.d(TAG,"setEngineOsVersion");
        native_setEngineOsVersion(version);
    }

    public native void native_setToken(long jniPlayerCtx, String token);
    /**
     * The native call returns nothing, so this always returns 0.
     */
    public int setToken(String token){
        Log.d(TAG,"setToken");
        native_setToken(jniPlayerCtx, token);
        return  0;
    }
}
