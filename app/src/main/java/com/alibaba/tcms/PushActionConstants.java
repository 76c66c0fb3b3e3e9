package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * push行为常量表
 *
 */
public class PushActionConstants {
    static {
        ReportUtil.addClassCallTime(-145179002);
    }

    /**
     * URI-form actions use the scheme xpushnative and the host xpush, with the action name as the
     * only path segment.
     */
    public static final String START_PUSH_ACTION = "xpushnative://xpush/startPush";
    public static final String STOP_PUSH_ACTION = "xpushnative://xpush/stopPush";
    public static final String SET_APP_STATUS_ACTION = "xpushnative://xpush/setAppStauts";
    public static final String UNREG_CLIENT_ID_ACTION = "xpushnative://xpush/unregClientId";
    public static final String START_PERIOD_ALARM_ACTION = "xpushnative://xpush/startPeriodAlarm";
    public static final String GET_CONNECT_STATUS_ACTION = "xpushnative://xpush/getConnectStatus";
    public static final String SERVICE_NOTIFY_CLEAR_WEARYCHECK_ACTION = "xpushnative://xpush/clearWearyCheck";
    public static final String SERVICE_STOP_ACTION = "xpushnative://xpush/serviceStop";
    public static final String SERVICE_START_ACTION = "xpushnative://xpush/serviceStart";
    public static final String SET_TAG_ACTION = "xpushnative://xpush/setTags";
    public static final String UNSET_TAG_ACTION ="xpushnative://xpush/unsetTag";
    public static final String GET_CLIENT_ID_ACTION = "xpushnative://xpush/getClientId";
    public static final String SWITCH_ENV_ACTION = "xpushnative://xpush/switchEnv";
    public static final String UPDATE_DEVICE_TOKEN_ACTION = "xpushnative://xpush/updateDeviceToken";
    public static final String SET_APP_NAME_ACTION = "set_app_name";
    public static final String SET_SERVICE_FOREGROUND_ACTION = "SetServerForegroundAction";
    public static final String SET_NEED_BADGER_ACTION = "set_need_badger";
    public static final String FILE_LOG_UPLOAD_ACTION = "xpushnative://xpush/fileLogUpload";
    public static final String UPDATE_SERVER_TIME_ACTION = "UpdateServerTime";
    public static final String SERVICE_DUMP_ACTION = "xpushnative://xpush/dump";
    public static final String GET_SERVICE_TIME_ACTION ="xpushnative://xpush/getServiceTime";

    /**
     * Channel-number and notification set-up actions are likewise bare identifiers.
     */
    public static final String SET_CHANNEL_NO_ACTION= "ChannelNoAction";
    public static final String CLEAR_ALL_NOTIFICATION_ACTION = "clear_all_notify" ;
    public static final String INIT_NOTIFICATION_ACTION = "init_notification" ;
    public static final String INIT_NOTIFICATION_NOTDISTURB_ACTION = "init_notification_not_disturb" ;
    public static final String INIT_NOTIFICATION_SOUND_ACTION = "init_notification_sound" ;
    public static final String INIT_NOTIFICATION_VIBRATE_ACTION = "init_notification_vibrate" ;

    // 消息通道号查询接口
    public static final String GET_CHANNEL_NO_ACTION = "xpushnative://xpush/getChannelNo";
    /**
     * From here on, each query comes as a pair: the URI action and a short name equal to its path
     * segment. Edit both together to keep them matching.
     */
    public static final String GET_CHANNEL_NO = "getChannelNo";

    public static final String GET_RECBYTES_ACTION = "xpushnative://xpush/getRecBytes";
    public static final String GET_REC_BYTES = "getRecBytes";

    public static final String GET_SENDBYTES_ACTION = "xpushnative://xpush/getSendBytes";
    public static final String GET_SEND_BYTES = "getSendBytes";

    public static final String GET_TOTALBYTES_ACTION = "xpushnative://xpush/getTotalBytes";
    public static final String GET_TOTAL_BYTES = "getTotalBytes";

    public static final String SEND_APPCID_ACTION = "send_app_cid";
    /**
     * The two foreground extras share the SetServerForeground prefix of
     * SET_SERVICE_FOREGROUND_ACTION, and UPDATE_SERVER_TIME_EXTRA is UPDATE_SERVER_TIME_ACTION
     * with Extra appended.
     */
    public static final String SET_SERVICE_FOREGROUND_NOTIFICATION_EXTRA = "SetServerForegroundNfExtra";
    public static final String SET_SERVICE_FOREGROUND_ID_EXTRA = "SetServerForegroundIdExtra";
    public static final String UPDATE_SERVER_TIME_EXTRA = "UpdateServerTimeExtra";
    //for pushserivice cmd
    public static final String SWITCH_TCMS_CONN_IP = "xpushnative://xpush/switchTcmsConnIp";
    /**
     * This short name equals the path segment of SWITCH_TCMS_CONN_IP.
     */
    public static final String SWITCH_TCMS_CONN_IP_NO = "switchTcmsConnIp";

    /**
     * These command names equal the path segments of STOP_PUSH_ACTION, START_PUSH_ACTION and, for
     * SERVICE_SETDEBUG_ENV, SETDEBUG_ACTION.
     */
    public static final String STOP_PUSH_CMD = "stopPush";
    public static final String START_PUSH_CMD = "startPush";
    public static final String SERVICE_SETDEBUG_ENV = "setDebug";
    public static final String SERVICE_USER_TRACK_ACTION = "xpushnative://xpush/userTrackEvent";//UserTrack日志投递
    public static final String SERVICE_FILE_LOG_UPLOAD = "fileLogUpload"; //日志上传
    public static final String SETDEBUG_ACTION = "xpushnative://xpush/setDebug"; // 是否为debug模式
    //for notification click
    public static final String ACTION_NOTIFICATION_CLICK = "com.alibaba.xpush.notification_click";
    /**
     * Notification click and removal use dotted action names with a shared prefix, not the
     * xpushnative URI scheme.
     */
    public static final String ACTION_NOTIFICATION_REMOVE = "com.alibaba.xpush.notification_remove";

    /**
     * The SERVICE_PATH_* values repeat the path segments of the URI actions above, for example
     * serviceStop for SERVICE_STOP_ACTION.
     */
    public static final String SERVICE_PATH_START = "serviceStart";
    public static final String SERVICE_PATH_STOP = "serviceStop";

    public static final String SERVICE_PATH_PERIOD_ALARM ="startPeriodAlarm";
    /**
     * Each of these must match its URI constant letter for letter; SERVICE_PATH_SETAPPSTAUTS, for
     * instance, equals the last segment of SET_APP_STATUS_ACTION, and SERVICE_PATH_GETCLIENTID
     * equals that of GET_CLIENT_ID_ACTION.
     */
    public static final String SERVICE_PATH_SETAPPSTAUTS ="setAppStauts"; //切换app模式(前台、后台)
    public static final String SERVICE_PATH_CONNECT_STATUS ="getConnectStatus";
    public static final String SERVICE_PATH_UNREGCLIENTID ="unregClientId";
    public static final String SERVICE_PATH_SETTAGS ="setTags";
    public static final String SERVICE_PATH_UNSETTAG ="unsetTag";
    public static final String SERVICE_PATH_GETCLIENTID ="getClientId";
    public static final String SERVICE_PATH_UPDATE_DEVICETOKEN ="updateDeviceToken";
    public static final String SERVICE_PATH_USER_TRACK = "userTrackEvent";//UserTrack日志投递
    public static final String SERVICE_DUMP = "dump"; //日志转储
    public static final String SERVICE_PATH_SERVICE_TIME = "getServiceTime";

    /**
     * This matches the path segment of SERVICE_NOTIFY_CLEAR_WEARYCHECK_ACTION, just as
     * SERVICE_DUMP matches SERVICE_DUMP_ACTION.
     */
    public static final String SERVICE_NOTIFY_CLEAR_WEARYCHECK = "clearWearyCheck";
    public static final String SERVICE_PATH_SWITCH_ENV = "switchEnv"; //切换环境

    /**
     * Alias binding pairs each URI action with a _TRACK constant equal to its path segment.
     */
    public static final String SERVICE_PATH_BINDALIAS_ACTION="xpushnative://xpush/bindAlias";
    public static final String SERVICE_PATH_BINDALIAS_TRACK ="bindAlias";
    public static final String SERVICE_PATH_UNBINDALIAS_ACTION="xpushnative://xpush/unbindAlias";
    public static final String SERVICE_PATH_UNBINDALIAS_TRACK="unbindAlias";
}
