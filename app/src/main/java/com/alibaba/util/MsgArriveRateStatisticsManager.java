/*
 * Measures how quickly one-to-one messages reach the app and reports counters through
 * AppMonitorWrapper. monitorMsgArriveToApp snapshots the list and the server time in seconds. On a
 * pool thread it then routes each message to the online or offline reporter, which checks arrival
 * against 10, 60, 180 and 600 second windows. Each report carries a code: value 2 marks a message
 * not sent between the stored logout and login times, and value 1 marks arrival inside the window.
 * updateLogoutTime and updateLoginTime keep those times per account in the "IMMsgStatistics"
 * preferences, which isMsgSendDuringLogout reads; the class is used through the single
 * getInstance() object.
 */
package com.alibaba.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgArriveRateStatisticsManager {

    /**
     * Only TYPE_TRIBE is filtered out; any other conversation type is measured.
     */
    public static final int TYPE_TRIBE = 1;
    public static final int TYPE_P2P = 0;
    private static final String TAG = "MsgArriveRateStatistics";

    /**
     * Window lengths in seconds, added to a message's send time and compared with the server time
     * converted to seconds.
     */
    private final int TIMEOUT_0 = 10;
    private final int TIMEOUT_1 = 60;
    private final int TIMEOUT_3 = 180;
    private final int TIMEOUT_10 = 600;

    private final String MONITOR_MODULE = "IMMsg";
    /**
     * In each group, the point name without a numeric suffix is the one used for the 60-second
     * window.
     */
    private final String MONITOR_POINT_OFFLINE_APP_0="AppArrivalOffLineRate0";
    private final String MONITOR_POINT_OFFLINE_APP_1="AppArrivalOffLineRate";
    private final String MONITOR_POINT_OFFLINE_APP_3="AppArrivalOffLineRate3";
    private final String MONITOR_POINT_OFFLINE_APP_10="AppArrivalOffLineRate10";

    private final String MONITOR_POINT_ONLINE_APP_0="AppArrivalOnLineRate0";
    private final String MONITOR_POINT_ONLINE_APP_1="AppArrivalOnLineRate";
    private final String MONITOR_POINT_ONLINE_APP_3="AppArrivalOnLineRate3";
    private final String MONITOR_POINT_ONLINE_APP_10="AppArrivalOnLineRate10";

    /**
     * Per-user points, written only when the account's "_enable_monitor_per_msg_arrive" preference
     * is on. Their label is the short user ID, an underscore, then 1 for in time or 0 for late.
     */
    private final String MONITOR_POINT_PER_P2P_ONLINE_APP_0="AppArrivalPerP2POnLineRate0";
    private final String MONITOR_POINT_PER_P2P_ONLINE_APP_1="AppArrivalPerP2POnLineRate";
    private final String MONITOR_POINT_PER_P2P_ONLINE_APP_3="AppArrivalPerP2POnLineRate3";
    private final String MONITOR_POINT_PER_P2P_ONLINE_APP_10="AppArrivalPerP2POnLineRate10";

    private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_0="AppArrivalPerP2POffLineRate0";
    private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_1="AppArrivalPerP2POffLineRate";
    private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_3="AppArrivalPerP2POffLineRate3";
    private final String MONITOR_POINT_PER_P2P_OFFLINE_APP_10="AppArrivalPerP2POffLineRate10";


    /**
     * Bound to the main looper so work posted from a pool thread runs on the UI thread.
     */
    private Handler uiHandler =new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(-1431942082);
    }

    private MsgArriveRateStatisticsManager() {
    }

    /**
     * INSTANCE is created on the first getInstance() call. JVM class initialization ensures this
     * happens once, even with concurrent callers.
     */
    private static class MsgArriveRateStatisticsManagerHolder{
        static {
            ReportUtil.addClassCallTime(-171567548);
        }

        static MsgArriveRateStatisticsManager INSTANCE = new MsgArriveRateStatisticsManager();
    }

    public static MsgArriveRateStatisticsManager getInstance(){
        return  MsgArriveRateStatisticsManagerHolder.INSTANCE;
    }

    public void monitorMsgArriveToApp(final List<MessageItem> msgList, final WXContextDefault mWXContext, final int cvsType){
        if (msgList == null)
            return;
        if (cvsType == TYPE_TRIBE)//群消息暂不统计
            return;
        // Captured on the calling thread before posting, so time spent waiting in the thread pool
        // does not count as delivery delay.
        final long nowTime = mWXContext.getServerTime()/1000;//转化为秒级
        // The copy keeps the loop independent of later changes the caller makes to msgList; the
        // MessageItem objects themselves are shared.
        final List<MessageItem> msgListCopy = new ArrayList<>(msgList);
        WXThreadPoolMgr.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (msgListCopy){
                    for (int i = 0; i < msgListCopy.size(); i++) {
                        MessageItem msgItem = msgListCopy.get(i);
                        long sendTime = msgItem.getTime();
                        // A non-positive send time skips just this message, and the remaining
                        // items are still reported.
                        if (sendTime <= 0){//getTime不准确
                            WxLog.d(TAG, "msgId:"+msgItem.getMsgId());
                            continue;//该消息时间不准确,直接continue
                        }
                        // Checked per message because the result depends on that message's own
                        // send time.
                        boolean isSendingLogout = isMsgSendDuringLogout(sendTime,mWXContext.getAccount());//是否登出时发送消息标记
                        // A message counts as online only when isOffline() is false and its
                        // offline flag is 0. Either marker sends it to the offline reporter.
                        if (!msgItem.isOffline() && msgItem.getOfflineMsgFlag()==0) {//在线消息
                            monitorMsgToApp(mWXContext, isSendingLogout, nowTime, sendTime, cvsType,msgItem.getSubType());
                        }else{//离线消息
                            monitorOffLineMsgToApp(mWXContext,isSendingLogout,nowTime, sendTime, cvsType,msgItem.getSubType());
                        }
                    }
                }
            }
        });

    }


    private void monitorMsgToApp(WXContextDefault mWXContext, boolean isSendingLogout, long nowTime, long sendTime, int cvsType, int subType){

        // Read on every call, so toggling the preference affects the next message reported.
        boolean needStatistics = IMPrefsTools.getBooleanPrefs(SysUtil.sApp, mWXContext.getAccount()+ "_enable_monitor_per_msg_arrive", false);//判断执行想线上拨测的统计
        String uid = AccountUtils.getShortUserID(mWXContext.getAccount());
        int errorCode = 0;
        //位1: 在时限内到达, 位2: 非登出期间发送
        if (isSendingLogout) {
            errorCode = errorCode | 0;
        } else {
            errorCode = errorCode | 2;
        }

        int succInTime = 0;
        // Bit 1 is never cleared once set, which fits windows that only widen. For example, a
        // message not sent during logout that arrives 30 s late gives code 2 for the 10 s window,
        // then 3 for the 60, 180 and 600 s windows.
        if (nowTime <= sendTime+TIMEOUT_0) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            //DEBUG模式下延迟了打印toast
           if (SysUtil.isDebug()){
               // A Toast must be shown on the main thread, so it goes through uiHandler. Only the
               // 10-second window raises it, and only in debug builds.
               uiHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       Toast.makeText(SysUtil.sApp, "DEBUG: 在线消息延迟了，请通知相关开发排查！", Toast.LENGTH_LONG).show();
                   }
               });
               WxLog.d(TAG, "nowTime:"+nowTime+", msgTime:"+sendTime);
           }
        }
        // One count per message per window, labelled with the code as a decimal string from "0" to
        // "3".
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_0, String.valueOf(errorCode), 1.0);
        if(needStatistics){
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_0, uid + "_" + succInTime, 1.0);
        }

        // succInTime is reassigned in this window and each later one, so each per-user label
        // reflects only its own window.
        if (nowTime <= sendTime+TIMEOUT_1) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_1, String.valueOf(errorCode), 1.0);
        if(needStatistics){
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_1, uid + "_" + succInTime, 1.0);
        }

        errorCode = errorCode | 0;
        if (nowTime <= sendTime+TIMEOUT_3) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_3, String.valueOf(errorCode), 1.0);
        if(needStatistics){
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_3, uid + "_" + succInTime, 1.0);
        }

        errorCode = errorCode | 0;
        if (nowTime <= sendTime+TIMEOUT_10) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_ONLINE_APP_10, String.valueOf(errorCode), 1.0);
        if(needStatistics){
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_ONLINE_APP_10, uid + "_" + succInTime, 1.0);
        }
    }

    //离线消息到达app下行统计
    private void monitorOffLineMsgToApp(WXContextDefault mWXContext, boolean isSendingLogout, long nowTime, long sendTime, int cvsType, int subType) {
        // Runs the same four window checks as the online path but reports to the offline points,
        // and adds a delay counter at the end.
        boolean needStatistics = IMPrefsTools.getBooleanPrefs(SysUtil.sApp, mWXContext.getAccount() + "_enable_monitor_per_msg_arrive", false);//判断是否想线上拨测的统计

        String uid = AccountUtils.getShortUserID(mWXContext.getAccount());
        int errorCode = 0;
        if (isSendingLogout) {
            errorCode = errorCode | 0;
        } else {
            errorCode = errorCode | 2;
        }
        int succInTime = 0;
        if (nowTime <= sendTime + TIMEOUT_0) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_0, String.valueOf(errorCode), 1.0);
        if (needStatistics) {
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_0, uid + "_" + succInTime, 1.0);
        }

        if (nowTime <= sendTime + TIMEOUT_1) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_1, String.valueOf(errorCode), 1.0);
        if (needStatistics) {
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_1, uid + "_" + succInTime, 1.0);
        }

        errorCode = errorCode | 0;
        if (nowTime <= sendTime + TIMEOUT_3) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_3, String.valueOf(errorCode), 1.0);
        if (needStatistics) {
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_3, uid + "_" + succInTime, 1.0);
        }

        errorCode = errorCode | 0;
        if (nowTime <= sendTime + TIMEOUT_10) {
            errorCode = errorCode | 1;
            succInTime = 1;
        } else {
            errorCode = errorCode | 0;
            succInTime = 0;
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_OFFLINE_APP_10, String.valueOf(errorCode), 1.0);
        if (needStatistics) {
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, MONITOR_POINT_PER_P2P_OFFLINE_APP_10, uid + "_" + succInTime, 1.0);
        }

        //延迟结果监控
        if (!isSendingLogout) {
            // The delay in seconds becomes the label itself, and messages sent inside the logout
            // window are left out of it.
            AppMonitorWrapper.counterCommit(MONITOR_MODULE, "DelayTime", String.valueOf(nowTime-sendTime), 1.0);
        }
    }

    /**
     * True when logoutTime <= sendTime <= loginTime. With no stored times, both default to 0;
     * since monitorMsgArriveToApp skips send times of 0 or less, the result is then false. For
     * example, logout 100 and login 160 give true for send time 130 and false for 170.
     */
    private boolean isMsgSendDuringLogout(long sendTime,String account) {
        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
        long logoutTime = sp.getLong(account + "_LogoutTime", 0);
        long loginTime = sp.getLong(account + "_LoginTime", 0);
        if (sendTime>= logoutTime && sendTime<= loginTime){
            return true;
        }
        return false;

    }

    public void updateLogoutTime(long logoutTime,String account) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read here already sees the new value.
        IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics").edit().putLong(account+"_LogoutTime", logoutTime).apply();
    }
    public void updateLoginTime(long loginTime,String account) {
        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp, "IMMsgStatistics");
        long logoutTime = sp.getLong(account+"_LogoutTime", 0);
        long loginTime2 = sp.getLong(account+"_LoginTime", 0);
        // A login time is stored only when the last logout is not earlier than the last login. For
        // example, with logout 100 and login 50, a login at 160 is stored; a later call with 200
        // is ignored because 100 < 160, until a new logout is recorded. Fresh preferences hold 0
        // for both, so the first call always writes.
        if (logoutTime >= loginTime2){
            sp.edit().putLong(account+"_LoginTime", loginTime).apply();
        }
    }

}
