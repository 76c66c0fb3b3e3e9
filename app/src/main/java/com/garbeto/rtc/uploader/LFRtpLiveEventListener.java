/*
 * Callback contract for upload state changes and video quality estimates; the five message codes
 * run consecutively from 100, so LIVING is 101 and ERROR is 104.
 */
package com.garbeto.rtc.uploader;

public interface LFRtpLiveEventListener {

    public static final int RTP_UPLOAD_MSG_CONNECTING = 100;
    public static final int RTP_UPLOAD_MSG_LIVING = RTP_UPLOAD_MSG_CONNECTING + 1;
    public static final int RTP_UPLOAD_MSG_RECONNECTING = RTP_UPLOAD_MSG_CONNECTING + 2;
    public static final int RTP_UPLOAD_MSG_RELIVING = RTP_UPLOAD_MSG_CONNECTING + 3;
    public static final int RTP_UPLOAD_MSG_ERROR = RTP_UPLOAD_MSG_CONNECTING + 4;

    void onConnecting(int code ,String msg);
    void onLiving(int code ,String msg);
    void onReconnecting(int code ,String msg);
    void onReliving(int code ,String msg);
    void onError(int code ,String msg);
    void onVideoEstimate(int type, float loss_rate, int kbps);
}
