/*
 * Process-wide tuning defaults for RTP upload: connection timeouts, FEC grouping, bit-rate and
 * frame-rate bounds, MTU, NACK limits and key-frame redundancy. There are two parallel sets, one
 * plain and one prefixed INTERACTIVE, and the interactive set has lower rate bounds, 300 to 1000
 * kbps against 400 to 1300. Every field is public static and not final, so any code can change it
 * at run time and later readers see the new value.
 */
package com.garbeto.rtc.uploader;

public class LiveRtpConstant {

    public static boolean USER_PARAM_ENABLE = true;//是否开启动态参数 fps kbps

    public static boolean UPLOAD_USE_HTTPS = false;//https

    public static int UPLOAD_RECONNECT_TIMEOUT_MS = 30 * 1000;//重连超时时间
    public static int UPLOAD_CONNECT_TIMEOUT_MS = 10 * 1000;//连接超时时间

    public static boolean UPLOAD_ENGINESDK_DROPVIDEO = false;//关闭 enginesdk丢视频处理

    public static boolean UPLOAD_RSFEC_ENABLE = true;//开启fec
    /**
     * With 16 original and 8 redundant packets, each RS FEC group carries 24 packets, half again
     * the source count.
     */
    public static int    UPLOAD_RSFEC_REDUNENCE_COUNT = 8;//rs冗余count
    public static int    UPLOAD_RSFEC_ORIGIN_COUNT = 16;//rs原始包count

    public static int UPLOAD_FEC_RTP_COUNT = 4;//fec报每组的rtp数
    public static int UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;//fec交叉包组数

    public static int UPLOAD_KBPS_MIN = 400;//最低kbps
    public static int UPLOAD_KBPS_MAX = 1300;//最高kbps

    public static int UPLOAD_FPS_MIN = 3;//最低fps
    public static int UPLOAD_FPS_MAX = 20;//最高fps

    public static int UPLOAD_MTU_SIZE = 1200;//mtu 尺寸 非IP包的mtu尺寸

    public static int UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int UPLOAD_MAX_PACKET_AGE = 450;
    public static int UPLOAD_KEYFRAME_REDUNDANCY = 1;//关键帧冗余


    public static int  INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = 30 * 1000;//重连超时时间
    public static int  INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = 10 * 1000;//连接超时时间
    public static boolean  INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = false;//关闭 enginesdk丢视频处理
    public static int  INTERACTIVE_UPLOAD_FEC_RTP_COUNT = 4;//fec报每组的rtp数
    public static int  INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;//fec交叉包组数

    public static int  INTERACTIVE_UPLOAD_KBPS_MIN = 300;//最低kbps
    public static int  INTERACTIVE_UPLOAD_KBPS_MAX = 1000;//最高kbps

    public static int  INTERACTIVE_UPLOAD_FPS_MIN = 2;//最低fps
    public static int  INTERACTIVE_UPLOAD_FPS_MAX = 18;//最高fps

    public static int  INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int  INTERACTIVE_UPLOAD_MAX_PACKET_AGE = 450;
    public static int   INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = 0;//关键帧冗余

    /**
     * Shared by both sets, with no interactive counterpart.
     */
    public static int  ENCODER_PARAM_GOP = 1;
}
