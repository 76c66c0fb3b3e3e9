/*
 * Provides a thin Java front end to a native RTP upload engine. Each public RTP_ method passes its
 * arguments unchanged to a matching native method and returns the native result without reading
 * it. Start, stop and session-description calls also write a log line first. The Java side holds
 * no upload state except the static event listener. Native code reports status through the static
 * CallBackMessageFromNative, which sends message ids to that listener. Nothing in the Java code
 * enforces an order between start, send, stop or the setters, so any such order is up to the
 * native layer.
 */
package com.garbeto.rtc.uploader;

import android.util.Log;

public class RtpUpload {

    /**
     * Only CallBackMessageFromNative logs under this tag; the start, stop and session-description
     * logs use the literal "RTPUpload", which differs in case, so filtering logcat by TAG misses
     * those lines.
     */
    private static final String TAG = "RtpUpload";

    /**
     * Most of these bindings declare the unchecked RuntimeException, so callers are not forced to
     * catch anything, and no wrapper below catches or translates what native code throws.
     */
    private native int native_UploadStart(String params, String token, String streamId, String url, String localIpv4, int reliableMode, String aesPassword, int maxTimeOutSecond)  throws RuntimeException;
    private native int native_UploadStop() throws RuntimeException;
    private native int native_UploadSend(byte[] sample, int sampleSize) throws RuntimeException;
    private native int native_EnableDropVideo(int frequency) throws RuntimeException;
    private native int native_EnableInteractive(int enable) throws RuntimeException;
    private native String native_GetUploadIp() throws RuntimeException;
    private native int native_GetUploadUdpPort() throws RuntimeException;
    private native int native_GetUploadTcpPort() throws RuntimeException;
    private native int native_GetUploadHttpPort() throws RuntimeException;
    
    private native int native_SetSessionDescription(SessionDescription sessionDescription)  throws RuntimeException;
    private native int native_SetNetworkChanged()  throws RuntimeException;
    private native int native_SetNetworkType(int type)  throws RuntimeException;
    private native int native_SetUploadToken(String token) throws RuntimeException;
    private native int native_SetFecParams(int sendParam, int recvParam);
    private native int native_SetNackParams(int sendParam, int recvParam);
    private native int native_SetKeyframeRedundancy(int num);
    private native void native_SetUploadParams(String publishDomain, String backupDomain, String special, String params, String aesPassword)  throws RuntimeException;
    /**
     * The static natives (timeout, proxy, audio param, SDK version, OS version) are called without
     * an instance, so on the Java side no particular RtpUpload object is involved in them.
     */
    private static native void native_SetTimeout(int connectTimeoutSec, int httpTimeoutSec)  throws RuntimeException;
    private static native void native_SetHttpProxy(String ip,  short port) throws RuntimeException;
    private native String native_GetStreamId()  throws RuntimeException;
    private native int native_GetFecRtpCount() throws RuntimeException;
    private native int native_GetFecInterLeavePackageVal() throws RuntimeException;
    private native int native_GetMaxNacklstSize() throws RuntimeException;
    private native int native_GetMaxPacketAge() throws RuntimeException;
    private native SendReport native_GetSendReport(SendReport report) throws RuntimeException;
    private static native void native_SetAudioParam(int frameTimeMs, int bitratePerSec)  throws RuntimeException;
    private static native String native_GetSdkVersion() throws RuntimeException;
    private static native int native_SetOsVersion(String osVersion) throws RuntimeException;
    private native void native_SetVideoExpectBitrate(
            int bitrate) throws RuntimeException;
    private native VideoEstimate native_GetVideoEstimate(VideoEstimate estm) throws RuntimeException;
    private native void native_SetRsfec(boolean enable) throws RuntimeException;
    private native void native_SetRsfecParam(int mode, int level) throws RuntimeException;
    private native long native_getSendRTPTotalBytes() throws RuntimeException;
    private native long native_getWantSendRTPTotalBytes() throws RuntimeException;

    /**
     * All eight arguments go to native code as given and the int status is returned as-is; the
     * Java side validates none of them, including null strings.
     */
    public int RTP_UploadStart(String params, String token, String streamId, String url, String localIpv4, int reliableMode, String aesPassword, int maxTimeOutSecond) {
        Log.i("RTPUpload", "RTP_UploadStart");
        return native_UploadStart(params, token, streamId, url, localIpv4, reliableMode, aesPassword, maxTimeOutSecond);
    }

    public int RTP_UploadStop() {
        Log.i("RTPUpload", "RTP_UploadStop");
        return native_UploadStop();
    }

    /**
     * This method has no log call, unlike start and stop, and nothing on the Java side checks
     * sampleSize against sample.length before the array reaches native code.
     */
    public int RTP_UploadSend(byte[] sample, int sampleSize)  {
        return native_UploadSend(sample, sampleSize);
    }

    public int RTP_SetSessionDescription(SessionDescription sessionDescription){
        Log.i("RTPUpload", "RTP_SetSessionDescription");
        return native_SetSessionDescription(sessionDescription);
    }

    public void RTP_SetUploadParams(String publishDomain, String backupDomain, String special, String params, String aesPassword ){
        native_SetUploadParams(publishDomain, backupDomain, special, params, aesPassword);
    }

    public int RTP_SetNetworkChanged(){
        return native_SetNetworkChanged();
    }

    public int RTP_SetNetworkType(int type){
        return native_SetNetworkType(type);
    }

    public int RTP_SetUploadToken(String token){
        return native_SetUploadToken(token);
    }

    public int RTP_EnableDropVideo(int frequency){
        return native_EnableDropVideo(frequency);
    }

    public int RTP_EnableInteractive(int enable_interactive) {
        return native_EnableInteractive(enable_interactive);
    }

    public int RTP_SetFecParams(int sendParam, int recvParam)  {
        return native_SetFecParams(sendParam,recvParam);
    }

    public int RTP_SetNackParams(int sendParam, int recvParam)  {
        return native_SetNackParams(sendParam,recvParam);
    }

    public int RTP_SetKeyframeRedundancy(int num)  {
        return native_SetKeyframeRedundancy(num);
    }
    public String RTP_GetUploadIp()  {
        return native_GetUploadIp();
    }

    public int RTP_GetUploadUdpPort()  {
        return native_GetUploadUdpPort();
    }

    public int RTP_GetUploadTcpPort()  {
        return native_GetUploadTcpPort();
    }

    public int RTP_GetUploadHttpPort()  {
        return native_GetUploadHttpPort();
    }

    public String RTP_GetStreamId()  {
        return native_GetStreamId();
    }

    public int RTP_FecRtpCount() { return native_GetFecRtpCount();}

    public int RTP_FecInterLeavePackageVal() { return native_GetFecInterLeavePackageVal();}

    public int RTP_MaxNacklstSize() { return native_GetMaxNacklstSize();}

    public int RTP_MaxPacketAge() { return native_GetMaxPacketAge();}

    /**
     * The caller supplies a SendReport and gets back whatever object the native method returns,
     * which may be a different object from the one passed in.
     */
    public SendReport RTP_GetSendReport(SendReport report){
        return native_GetSendReport(report);
    }

    public void RTP_SetVideoExpectBitrate(int targetKiloBit){
        native_SetVideoExpectBitrate(targetKiloBit);
    }

    /**
     * Works like RTP_GetSendReport: the caller passes a VideoEstimate and receives the native
     * method's returned object.
     */
    public VideoEstimate RTP_GetVideoEstimate(VideoEstimate estm){
        return native_GetVideoEstimate(estm);
    }

    /**
     * This is an instance method that wraps a static native, so calling it on any RtpUpload
     * instance has the same Java-side effect.
     */
    public void RTP_SetTimeout(int connectTimeoutSec, int httpTimeoutSec){
        native_SetTimeout(connectTimeoutSec,httpTimeoutSec);
    }

    public void RTP_SetAudioParam(int frameTimeMs, int bitratePerSec){
        native_SetAudioParam(frameTimeMs,bitratePerSec);
    }
    
    public void RTP_SetRsfec(boolean enable){
        native_SetRsfec(enable);
    }

    /**
     * The arguments are passed by position, so fecLimitLength reaches the native mode parameter
     * and fecPayloadSize reaches level.
     */
    public void RTP_SetRsfecParam(int fecLimitLength, int fecPayloadSize){
        native_SetRsfecParam(fecLimitLength, fecPayloadSize);
    }

    /**
     * This and RTP_GetWantSendRTPTotalBytes return separate native long counters, so comparing the
     * two shows how much of what was meant to be sent was actually sent.
     */
    public long RTP_GetSendRTPTotalBytes(){
        return native_getSendRTPTotalBytes();
    }

    public long RTP_GetWantSendRTPTotalBytes(){
        return native_getWantSendRTPTotalBytes();
    }

    public String RTP_GetSdkVersion(){
        return native_GetSdkVersion();
    }

    /**
     * The method is static and so can be called before any RtpUpload instance exists; the port is
     * passed through as a Java short.
     */
    public static void RTP_SetHttpProxy(String ip, short port) {
        native_SetHttpProxy(ip, port);
    }

    /**
     * The field is static and public, so there is one listener for every instance; setListener on
     * any instance replaces it for all of them, and code can also assign it directly.
     */
    public static LFRtpLiveEventListener mEventListener;

    public void setListener(LFRtpLiveEventListener listener) {
        mEventListener = listener;
    }

    /**
     * The int that native_SetOsVersion returns is discarded here.
     */
    public static void setEngineOsVersion(String param) {
        native_SetOsVersion(param);
    }

    // Called from native code with state messages
    public static void CallBackMessageFromNative(final int msgid, final String content) {
        // Every message is logged first, even when no listener is set; then each id from 100 to
        // 104 goes to one callback, for example msgid 102 calls onReconnecting, and any other id
        // stops after the log.
        Log.e(TAG, "CallBackMessageFromNative msgid:" + msgid + ", content: " + content);
        // A null listener means native messages are only logged; because the ids checked below are
        // distinct, at most one callback runs per message.
        if (mEventListener != null) {
            if (msgid == 100) {
                mEventListener.onConnecting(msgid, content);
            }
            if (msgid == 101) {
                mEventListener.onLiving(msgid, content);
            }
            if (msgid == 102) {
                mEventListener.onReconnecting(msgid, content);
            }
            if (msgid == 103) {
                mEventListener.onReliving(msgid, content);
            }
            if (msgid == 104) {
                mEventListener.onError(msgid, content);
            }
        }
    }
}
