/*
 * Gathers tuning values for the RTP playback module as public static fields that are not final, so
 * any code can overwrite them and later readers see the new value. Fields prefixed INTERACTIVE_
 * repeat several download and stutter settings with their own values, and the RTP_ANDROID_ group
 * switches rendering, decoding and audio behaviour on Android.
 */
package com.garbeto.rtc.player;

public class PlayRtpConstant {
    /**
     * Rtp 模块的一些优化参数
     */

    //是否使用webrtc的NACK模式
    public static boolean WEBRTC_NACK_MODE = true;
    public static boolean INTERACTIVE_WEBRTC_NACK_MODE = true;

    //DOWNLOAD_EXTRA_DELAY值，表示额外的缓存量设置
    //MAX_NACKLST_SIZE，表示一次nack最多请求重传的包数
    //DOWNLOAD_CONNECT_TIMEOUT_MS，表示连接超时时间
    public static int DOWNLOAD_EXTRA_DELAY_MS = 500;
    /**
     * Interactive playback buffers 200 ms extra instead of 500 ms, trading smoothness for lower
     * delay.
     */
    public static int INTERACTIVE_DOWNLOAD_EXTRA_DELAY_MS = 200;
    public static int DOWNLOAD_MAX_NACKLST_SIZE = 250;
    public static int DOWNLOAD_MAX_PACKET_AGE = 450;
    /**
     * 10000 ms gives a ten-second connect timeout, and the interactive value is the same.
     */
    public static int DOWNLOAD_CONNECT_TIMEOUT_MS = 10000;
    public static int INTERACTIVE_DOWNLOAD_CONNECT_TIMEOUT_MS = 10000;
    //画面的卡顿阈值
    public static int VIDEO_STUTTERRING_THRESHOLD_MS = 200;
    public static int INTERACTIVE_VIDEO_STUTTERRING_THRESHOLD_MS = 200;
    //音频的卡顿阈值
    public static int AUDIO_STUTTERRING_THRESHOLD_MS = 100;
    public static int INTERACTIVE_AUDIO_STUTTERRING_THRESHOLD_MS = 100;
    public static boolean DOWNLOAD_RSFEC_ENABLE = true;
    public static int DOWNLOAD_FEC_RTP_COUNT = 4;
    public static int DOWNLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;

    //RTP_ANDROID 平台特定的参数
    public static boolean RTP_ANDROID_OPENGL_RENDER = true;
    public static boolean RTP_ANDROID_USE_HTTPS = false;
    public static boolean RTP_ANDROID_ORIGINAL_AV_SYNC = false;//是否使用原始的avsync机制
    public static boolean RTP_ANDROID_HARDWARE_DECODE = false;//是否使用硬解
    public static boolean RTP_ANDROID_AUDIOTRACK_BLOCKING_WRITE = false;//是否阻塞写模式
    public static String RTP_ANDROID_HW_DECODER_BLACKLIST = "";

    //是否使用FDK AAC解码
    public static boolean RTP_USE_FDK_AAC = false;
}
