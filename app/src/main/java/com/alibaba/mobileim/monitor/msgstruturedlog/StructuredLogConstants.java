/*
 * Holds the string and int codes for message lifecycle stages and push modes used in structured
 * logging, and maps them to Chinese display labels through two getDesc overloads. Both overloads
 * log input they don't recognize through WxLog.e and return an unknown label instead of throwing.
 */
package com.alibaba.mobileim.monitor.msgstruturedlog;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StructuredLogConstants {
    private static final String TAG = "StructuredLogConstants";

    public static final String NOTIFY_SETTINGS = "NotifySettings";
    public static final String PUSH_WAY = "PushWay";

    static {
        ReportUtil.addClassCallTime(-255504369);
    }

    interface SendMsgLifecycle {
        String SEND = "send";
        String REC_ACK = "sendAck";
    }

    interface RecMsgLifecycle {
        String ARRIVE = "arrive";
        String ACK = "recAck";
        String NOTIFY = "notify";
        String READ = "read";
    }

    interface PushWay{
        int ONLINE = 0;
        int OFFLINE =1;
    }

    /**
     * Maps a push-way code to its label. 0 gives the online text and 1 gives the offline text. Any
     * other value, such as 2, is logged and returns "Unknown".
     */
    public static String getDesc(int flag){
        switch (flag){
            case PushWay.ONLINE:{
                return "在线";
            }

            case PushWay.OFFLINE:{
                return "离线";
            }

            default:{
                WxLog.e(TAG, "flag: "+flag);
                return "Unknown";
            }

        }
    }

    interface MsgLifecycleTitle {
        String UNKNOWN = "Unknown";
        String SEND = "消息已发送";
        String REC_AK = "服务端回ACK";
        String ARRIVE = "消息已到达";
        String ACK = "客户端回ACK";
        String NOTIFY = "消息已提醒";
        String READ = "消息已展现";
    }

    /**
     * Maps a send or receive lifecycle code to its title. For example, "recAck" gives the
     * client-ACK title and "sendAck" gives the server-ACK title. Matching is case-sensitive, and a
     * null flag throws NullPointerException from the string switch.
     */
    public static String getDesc(String flag){
        switch (flag){
            case RecMsgLifecycle.ARRIVE:{
                return MsgLifecycleTitle.ARRIVE;
            }

            case RecMsgLifecycle.ACK:{
                return MsgLifecycleTitle.ACK;
            }

            case RecMsgLifecycle.NOTIFY:{
                return MsgLifecycleTitle.NOTIFY;
            }

            case RecMsgLifecycle.READ:{
                return MsgLifecycleTitle.READ;
            }

            case SendMsgLifecycle.SEND:{
                return MsgLifecycleTitle.SEND;
            }

            case SendMsgLifecycle.REC_ACK:{
                return MsgLifecycleTitle.REC_AK;
            }

            default:{
                WxLog.e(TAG, "flag: "+flag);
                return MsgLifecycleTitle.UNKNOWN;
            }

        }
    }


}
