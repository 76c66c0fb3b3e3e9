package com.alipay.android.monitor.log;

import android.content.Context;

import com.alipay.android.monitor.util.MonitorLogCat;

/**
 * the agent of Log: log items and error items are written to the disk and
 * uploaded to the server when the log switch is on.
 *
 * @see ErrorLogItem
 * @see LogItem
 */
public class LogAgent {
    private static final String TAG = "LogAgent";
    /**
     * 空实现
     */
    public static void init() {
    }

    /**
     *
     * The function: regist the prodcut when the product use appmonitor
     * @param clientInfo client info
     */
    public static void initClient(ClientInfo clientInfo){
        // 注册日志的上下文信息
        MonitorStateInfo stateInfos = MonitorStateInfo.getInstance();
        stateInfos.registClient(clientInfo);
    }
    /**
     * The function: unregist the prodcut
     */
    public static void unInit(){
        // 注销当前的客户端
        MonitorStateInfo stateInfos = MonitorStateInfo.getInstance();
        stateInfos.unRegistClient();
    }

    /**
     * the parameter: logItem will be packaged and then written to
     * the disk
     * @param context the context of application
     * @param logItem a log entry
     */
    public static void writeLog(Context context, LogItem logItem) {
        // Without a context nothing is written and no error is logged.
        if (null == context)
            return;
        try {
            // With the switch off the item is dropped silently, so null items are not noticed
            // either.
            if (MonitorConstants.LOG_SWITCH) {
                // Takes the application context so the manager does not hold on to a short-lived
                // Activity.
                MonitorManager apm = new MonitorManager(context
                                .getApplicationContext(),
                        logItem.getBehaviourIdEnum(),
                        logItem.getBehaviourStatus(), logItem.getStatusMessage(),
                        logItem.getAppID(), logItem.getAppVersion(),
                        logItem.getViewID(), logItem.getRefViewID(),
                        logItem.getSeed(), logItem.getUrl(),
                        logItem.getBehaviourPro(), logItem.getLogPro(),
                        logItem.getExtendParams());
                apm.writeLog();
            }
        } catch (Exception e) {
            // Any failure, including a null logItem, is only logged in debug output, so callers
            // never see an exception.
            MonitorLogCat.Logd(TAG, "" + e.getMessage());
        }
    }

    /**
     * the parameter: errorItem will be packaged and then
     * written to the disk
     * @param context the context of application
     * @param errorItem a error item entry
     */
    public static void onError(Context context, ErrorLogItem errorItem) {
        if (null == context)
            return;
        try {
            if (MonitorConstants.LOG_SWITCH) {
                // Unlike writeLog(), this passes the given context straight through. The trailing
                // 4 is passed as given to the error constructor.
                MonitorManager appReporterManager = new MonitorManager(context,
                        errorItem.getErrorStr(),
                        errorItem.getExceptionType(), errorItem.getViewID(),
                        4);
                appReporterManager.writeLog();
            }
        } catch (Exception e) {
            MonitorLogCat.Logd(TAG, "" + e.getMessage());
        }
    }

    /**
     * 上传日志到服务器
     * @param context the context of application
     */
    public static void update2Server(Context context) {
        if (null == context)
            return;
        try {
            if (MonitorConstants.LOG_SWITCH) {
                // The context is checked but not passed on; it only gates the upload.
                LogSendManager.uploadLog();
            }
        } catch (Exception e) {
            // Upload errors are only logged here, so a failed upload is not retried from this
            // method.
            MonitorLogCat.Logd(TAG, "" + e.getMessage());
        }
    }

}
