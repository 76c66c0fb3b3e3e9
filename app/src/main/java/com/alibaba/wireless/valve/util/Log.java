/*
 * Formats and emits experiment-evaluation log entries for the valve module. Both i and e resolve
 * the page name once and send each entry to two places. DLog gets a code, a map of message and
 * experiment id, the page name and a fixed module string. LogUtils gets one formatted text line.
 * Both take the id from getId, so it reads the same in each.
 */
package com.alibaba.wireless.valve.util;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Log日志
 */
public class Log {

    /**
     * Used as the DLog tag and the LogUtils tag, and also written in brackets at the start of the
     * text line.
     */
    public static final String TAG = "VALVE";

    /**
     * 未命中实验
     */
    public static final String MSG_EXPERIMENT_NOT_HIT = "未命中实验";
    /**
     * 返回本地兜底实验组
     */
    public static final String MSG_BACKUP_GROUP_HIT = "返回本地兜底实验组";
    /**
     * 返回本地命中实验组
     */
    public static final String MSG_EXPERIMENT_GROUP_HIT = "返回本地命中实验组";
    /**
     * 实验组被覆盖
     */
    public static final String MSG_EXPERIMENT_GROUP_BE_COVERED = "实验组被覆盖";

    /**
     * ----------- 错误信息 -----------
     */
    /**
     * 本地无该实验
     */
    public static final String MSG_EXPERIMENT_GROUPS_NOT_FOUND = "本地无该实验";
    /**
     * 本地无该实验组
     */
    public static final String MSG_EXPERIMENT_GROUP_NOT_FOUND = "本地无该实验组";
    /**
     * 本地无兜底实验组
     */
    public static final String MSG_BACKUP_GROUP_NOT_FOUND = "本地无兜底实验组";

    /**
     * Codes 7000 to 7003 go with the not-hit and not-found messages above and are passed to DLog
     * as its code argument.
     */
    public static final String ERROR_CODE_EXPERIMENT_GROUPS_NOT_FOUND = "7001";
    public static final String ERROR_CODE_EXPERIMENT_GROUP_NOT_FOUND = "7002";
    public static final String ERROR_CODE_BACKUP_GROUP_NOT_FOUND = "7003";
    public static final String ERROR_CODE_EXPERIMENT_NOT_HIT = "7000";
    /**
     * Codes 7100 to 7102 go with the covered and hit messages.
     */
    public static final String INFO_CODE_EXPERIMENT_GROUP_BE_COVERED = "7100";
    public static final String INFO_CODE_EXPERIMENT_GROUP_HIT = "7101";
    public static final String INFO_CODE_BACKUP_GROUP_HIT = "7102";

    /**
     * Passed as the last DLog argument for every entry from i and e.
     */
    private static final String log_Module = "com.alibaba.wireless.valve";

    /**
     * Log日志输出
     *
     * @param code       日志编号
     * @param msg        提示信息
     * @param component  实验组件名称
     * @param module     实验模块名称
     * @param groupId    实验组ID
     * @param pageObject 页面对象
     */
    public static void i(String code, String msg, String component, String module, String groupId, Object pageObject) {
        // Computed once so both sinks name the same page.
        String pageName = getPageName(pageObject);
        DLog.iR(TAG, code, getArgs(msg, component, module, groupId), pageName, log_Module);
        LogUtils.logIAndReport(TAG, getContent(msg, component, module, groupId, pageName));
    }

    /**
     * Log日志输出
     *
     * @param code       日志编号
     * @param msg        提示信息
     * @param component  实验组件名称
     * @param module     实验模块名称
     * @param groupId    实验组ID
     * @param pageObject 页面对象
     */
    public static void e(String code, String msg, String component, String module, String groupId, Object pageObject) {
        String pageName = getPageName(pageObject);
        DLog.eR(TAG, code, getArgs(msg, component, module, groupId), pageName, log_Module);
        LogUtils.logEAndReport(TAG, getContent(msg, component, module, groupId, pageName));
    }

    /**
     * The id is the ABUtils experiment key, followed by "[g1]" when groupId is "g1". A null or
     * empty groupId gives the key alone.
     */
    public static String getId(String component, String module, String groupId) {
        return (ABUtils.generateExperimentKey(component, module)) + (!TextUtils.isEmpty(groupId) ? "[" + groupId + "]" : "");
    }

    /**
     * 组装日志参数
     */
    private static Map<String, String> getArgs(String msg, String component, String module, String groupId) {
        // Capacity 2 because exactly two keys, msg and id, are stored.
        Map<String, String> args = new HashMap<String, String>(2);
        args.put("msg", msg);
        args.put("id", getId(component, module, groupId));
        return args;
    }

    /**
     * 拼接日志内容
     */
    private static String getContent(String msg, String component, String module, String groupId, String pageName) {
        return "【" + TAG + "】" + msg + ":" + getId(component, module, groupId) + (!TextUtils.isEmpty(pageName) ? ("@" + pageName) : "");
    }

    private static String getPageName(Object pageObject) {
        // The page name is the runtime class name of the object. A null object gives null, which
        // getContent and DLog receive as-is.
        return pageObject == null ? null : pageObject.getClass().getName();
    }

}
