/*
 * Reports cloud-message request outcomes and related failures to AppMonitorWrapper alarms and
 * counters. Request results also go to UTWrapper custom events. Every method is static and keeps
 * no state. The presenter calls the onRequest counters when it dispatches a request and the
 * success or error report, with elapsed time, when the model answers. The P2P flag selects
 * single-chat or tribe labels.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 收集漫游服务的数据
 */

public class CollectCloudDataHelper {

    static {
        ReportUtil.addClassCallTime(-532364409);
    }

    //成功的情况
    public static void onCloudMessageSuccessData(boolean isP2P,long costTime){
        if(isP2P) {
            AppMonitorWrapper.alarmCommitSuccess("重构漫游", "网络请求", "单聊");
            UTWrapper.commitCustomUTEvent("Page_P2PChat", 65121, false, null, "1", String.valueOf(costTime), null);
        } else{
            AppMonitorWrapper.alarmCommitSuccess("重构漫游", "网络请求", "群聊");
            UTWrapper.commitCustomUTEvent("Page_TribeChat", 65122, false, null, "1", String.valueOf(costTime), null);
        }
    }

    //失败的情况
    public static void onCloudMessageErrorData(boolean isP2P, long costTime, String errMsg, int errCode) {
        // Mirrors the success report, putting the error code and message on the alarm and "0" in
        // the UT event.
        if(isP2P) {
            AppMonitorWrapper.alarmCommitFail("重构漫游", "重构漫游", "单聊", String.valueOf(errCode), errMsg);
            UTWrapper.commitCustomUTEvent("Page_P2PChat", 65121, true, null, "0", String.valueOf(costTime), null);
        } else {
            AppMonitorWrapper.alarmCommitFail("重构漫游", "重构漫游", "群聊", String.valueOf(errCode), errMsg);
            UTWrapper.commitCustomUTEvent("Page_TribeChat", 65122, true, null, "0", String.valueOf(costTime), null);
        }
    }

    //只要请求就需要加一
    public static void onRequestP2PMessageData() {
        AppMonitorWrapper.counterCommit("重构漫游", "重构漫游", "单聊", 1);
    }

    //只要请求就需要加一
    public static void onRequestTribeMessageData() {
        AppMonitorWrapper.counterCommit("重构漫游", "重构漫游", "群聊", 1);
    }

    //合并时间轴错误
    public static void collectTimeMergeData(int errCode, String errInfo) {

        AppMonitorWrapper.alarmCommitFail("重构漫游", "合并时间轴", "合并时间轴", String.valueOf(errCode), errInfo);
    }

    //请求超时
    public static void collectTimeOutData(NetWorkState workState, String errInfo) {
        // A null state reports nothing. The network checks run in order with no-network first, so
        // that case wins over wifi. For example, wifi with errInfo "timeout" sends "-wifi
        // timeout".
        if(workState == null) return;
        String netInfo = "";
        if (workState.isNetWorkNull()) {
            netInfo += "-none";
        } else if (workState.isWifiNetWork()) {
            netInfo += "-wifi";
        } else {
            netInfo += "-移动网络";
        }

        AppMonitorWrapper.alarmCommitFail("重构漫游", "请求超时", "请求超时", String.valueOf(111), netInfo + " " + errInfo);
    }

    public static void collectConversationTimeData(String info) {
        AppMonitorWrapper.alarmCommitFail("Msg", "重构漫游", "conversationTime", String.valueOf(1), "--" + info);
    }

    public static void collectCloseCloudMessageData() {
        AppMonitorWrapper.alarmCommitFail("重构漫游", "关闭漫游", "关闭漫游"
                , String.valueOf(120), "漫游关闭了");
    }

    /**
     * The message id goes into the failure text along with the error message, and resultCode
     * becomes the alarm's error code. The replace report below uses the same layout.
     */
    public static void collectInsertMessageData(String id, int resultCode, String errorMsg) {
        AppMonitorWrapper.alarmCommitFail("DB", "插入监控", "insert", String.valueOf(resultCode),
                "失败 " + id + " " + errorMsg);
    }

    public static void collectReplaceMessageData(String id, int resultCode, String errorMsg) {
        AppMonitorWrapper.alarmCommitFail("DB", "replace监控", "replace", String.valueOf(resultCode),
                "失败 " + id + " " + errorMsg);
    }

    public static void collectConversationTimeNotEqualMessageTimeData(String info) {
        AppMonitorWrapper.alarmCommitFail("重构漫游", "会话消息入库", "会话消息没入库", String.valueOf(130), info);
    }
}
