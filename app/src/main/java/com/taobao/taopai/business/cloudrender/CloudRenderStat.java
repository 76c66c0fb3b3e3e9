/*
 * Sends cloud-render analytics hits through the UT default tracker, each built as a control hit
 * with page "TaoPaiSDK", arg1 "TixelCloudRender" and "_field_arg2" naming the event kind:
 * Performance, Usage, Error or NetQuality. A static map of common parameters is merged into every
 * hit. The class load fills in the service name and the release-environment flag. The update
 * methods add session, channel and material ids, and clear removes them. Hits sent before an
 * update method runs, or after clear, carry no such id.
 */
package com.taobao.taopai.business.cloudrender;

import com.taobao.taopai.common.EnvUtils;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.StringUtils;
import com.taobao.vpm.VPMManagerInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudRenderStat {
    private static final String TAG = "CloudRenderStat";
    private static final String EVENT_PERFORMANCE = "Performance";
    private static final String EVENT_USAGE = "Usage";
    private static final String EVENT_ERROR = "Error";
    /**
     * Codes 0 to 6 for the type argument of statPerformance; nothing here checks the value, which
     * is sent as its decimal string under "type".
     */
    public static final int TIME_TYPE_CONNECT = 0;
    public static final int TIME_TYPE_FIRST_FRAME = 1;
    public static final int TIME_TYPE_DELAY_STAT = 2;
    public static final int TIME_TYPE_LOCAL_RENDER = 3;
    public static final int TIME_TYPE_STREAM_UP = 4;
    public static final int TIME_TYPE_STREAM_DOWN = 5;
    public static final int TIME_TYPE_DOWNLOAD = 6;
    /**
     * Stage codes 0 to 4 for statUsage, sent as the decimal string under "stage".
     */
    public static final int USAGE_GAME_START = 0;
    public static final int USAGE_RECORD_START = 1;
    public static final int USAGE_RECORD_STOP = 2;
    public static final int USAGE_DOWNLOAD_START = 3;
    public static final int USAGE_DOWNLOAD_STOP = 4;
    // 操作错误
    public static final int ERROR_TYPE_RTC_ERROR = 1;//RTC错误
    /**
     * Error types are not declared in numeric order: the set is 0 to 7 plus 100 to 102, all passed
     * as the first argument of statError.
     */
    public static final int ERROR_TYPE_RACE_ERROR = 3;//race操作错误
    public static final int ERROR_TYPE_DISPLAY_TIMEOUT = 2;//无画面数据返回，视为出错
    public static final int ERROR_TYPE_CONNECT_TIMEOUT = 0;//连接错误
    public static final int ERROR_TYPE_DATA_CHANNEL_TIMEOUT = 4;//发送数据消息后，无回包时间超时
    public static final int ERROR_TYPE_DOWNLOAD_URL_CHECK_FAIL = 5;//分享参数额URL不合法
    public static final int ERROR_TYPE_DOWNLOAD_FAIL = 6;// 下载失败
    public static final int ERROR_TYPE_DATA_CHANNEL_ACK_ERROR = 7;// 数据消息回包错误
    public static final int ERROR_TYPE_RTC_ERROR_OTHER = 102;// 其他RTC错误
    public static final int ERROR_TYPE_RTC_INIT_FAIL = 101;// RTC 初始化不成功
    public static final int ERROR_TYPE_DOWNLOAD_MSG_TIMEOUT = 100;// 通过道具分享码，仍无下载链接，返回超时错误

    //    通用参数
    private static final String COMMON_CHANNEL_ID = "channel_id";
    private static final String COMMON_MATERIAL_ID = "material_id";
    private static final String COMMON_SESSION_ID = "session_id";
    private static final String COMMON_SERVICE_NAME = "service_name";
    private static final String COMMON_MTOP_EN = "mtop_env";
    private static final String ARG1_SCENE = "TixelCloudRender";

    // 通用埋点参数
    private static Map<String, String> sCommonParams = new HashMap<>();

    static {
        // The flag is computed once at class load from EnvUtils.isReleaseEnv(): "1" in a release
        // environment, otherwise "0".
        sCommonParams.put(COMMON_SERVICE_NAME, "guang_cloud_render");
        sCommonParams.put(COMMON_MTOP_EN, EnvUtils.isReleaseEnv() ? "1" : "0");
    }

    /**
     * Overwrites any earlier material id; since the map is a HashMap, a null argument is stored as
     * a null value rather than removing the key.
     */
    public static void updateMaterialId(String materialId) {
        sCommonParams.put(COMMON_MATERIAL_ID, materialId);
    }

    public static void updateChannelId(String channel_id) {
        sCommonParams.put(COMMON_CHANNEL_ID, channel_id);
    }


    public static void updateSessionId(String session_id) {
        sCommonParams.put(COMMON_SESSION_ID, session_id);
    }

    /**
     * The type is sent as a decimal string, e.g. ERROR_TYPE_RTC_INIT_FAIL becomes "101". The error
     * fields are set after the common map, so they sit beside the ids in the same hit.
     */
    public static void statError(int errorTyoe, String errorCode, String errorMsg) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", EVENT_ERROR);
        builder.setProperties(sCommonParams);
        builder.setProperty("error_type", String.valueOf(errorTyoe));
        builder.setProperty("error_code", errorCode);
        builder.setProperty("error_msg", errorMsg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    /**
     * Duration overload: Java picks it only for a long second argument. A call like
     * statPerformance(TIME_TYPE_CONNECT, 120) with an int literal resolves to the frame-rate
     * overload instead, so durations must be passed as long, e.g. 120L.
     */
    public static void statPerformance(
        int type,
        long time) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", EVENT_PERFORMANCE);
        builder.setProperties(sCommonParams);
        builder.setProperty("type", String.valueOf(type));
        builder.setProperty("time", String.valueOf(time));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Log.i(TAG, "Cloud Render Time ," + "type =  " + type + ", time = " + time);
    }

    /**
     * Sends the value under "frame_rate" instead of "time", and logs it with the same "Cloud
     * Render Time" prefix as the duration overload.
     */
    public static void statPerformance(
        int type,
        int frameRate) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", EVENT_PERFORMANCE);
        builder.setProperties(sCommonParams);
        builder.setProperty("type", String.valueOf(type));
        builder.setProperty("frame_rate", String.valueOf(frameRate));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Log.i(TAG, "Cloud Render Time ," + "type =  " + type + ", frame_rate = " + frameRate);
    }

    /**
     * Sends all five stream metrics as decimal strings, but the log line shows only the type, bit
     * rate and frame rate.
     */
    public static void statPerformance(
        int type,
        int bitRate,
        int frameRate,
        int videoLostRatio,
        int volumeState,
        int audioLostRatio) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", EVENT_PERFORMANCE);
        builder.setProperties(sCommonParams);
        builder.setProperty("type", String.valueOf(type));
        builder.setProperty("bit_rate", String.valueOf(bitRate));
        builder.setProperty("frame_rate", String.valueOf(frameRate));
        builder.setProperty("video_lost_ratio", String.valueOf(videoLostRatio));
        builder.setProperty("volume_state", String.valueOf(volumeState));
        builder.setProperty("audio_lost_ratio", String.valueOf(audioLostRatio));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        Log.i(TAG, "Cloud Render Time ," + "type =  " + type + ", bit_rate = " + bitRate + ", frame_rate = " + frameRate);
    }


    /**
     * Usage hits carry only the common parameters and the stage code, e.g. USAGE_RECORD_STOP is
     * sent as "2".
     */
    public static void statUsage(
        int stage) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", EVENT_USAGE);
        builder.setProperties(sCommonParams);
        builder.setProperty("stage", String.valueOf(stage));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Merges the VPM metric maps "RecentPlayerFF" and "RefNetSpeed" into one JSON object, sent as
     * a single string property "vpm".
     */
    public static void statNetInfo() {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("TaoPaiSDK", ARG1_SCENE);
        builder.setProperty("_field_arg2", "NetQuality");
        builder.setProperties(sCommonParams);
        JSONObject vpmParam = new JSONObject();
        StringUtils.mapToJSON(VPMManagerInstance.getInstance().getHAMetrics("RecentPlayerFF"), vpmParam);
        StringUtils.mapToJSON(VPMManagerInstance.getInstance().getHAMetrics("RefNetSpeed"), vpmParam);
        builder.setProperty("vpm", vpmParam.toString());
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Removes session, channel and material ids; the service name and environment flag set at class
     * load stay.
     */
    public static void clear() {
        sCommonParams.remove(COMMON_SESSION_ID);
        sCommonParams.remove(COMMON_CHANNEL_ID);
        sCommonParams.remove(COMMON_MATERIAL_ID);
    }
}
