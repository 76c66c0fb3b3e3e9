/*
 * Holds integer event IDs for statistics and monitoring in two ranges: general events from 24203
 * to 24250, and IM monitor points from 65101 to 65144. No two constants share a value. Like each
 * class here, it calls ReportUtil.addClassCallTime once when the class loads.
 */
package com.alibaba.wxlib.util.ut;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBSCustomEventID {
    /**
     * Values in this group are neither consecutive nor in declaration order; for instance 24204 to
     * 24206 and 24212 are unassigned. When adding an event, check that its number is free rather
     * than taking the next one.
     */
    public static final int UserCount = 24203;
    public static final int BarScanEvent = 24208;
    public static final int SyscheckEvent = 24209;
    public static final int EXCEPTION_ONLINE = 24210;
    public static final int OOM = 24211;
    public static final int SSO = 24213;
    public static final int MTOP = 24214;
    public static final int ALLINONE = 24215;
    public static final int PUBLIC_PLAT = 24216;
    public static final int VOIP = 24217;
    public static final int LOGIN = 24218;
    public static final int BATCH_UNREAD_MESSAGE = 24219;
    public static final int BATCH_READ_MESSAGE = 24220;
    public static final int LOGIN_SUC = 24221;
    public static final int FILE_CHUNK_UPLOAD = 24222;
    public static final int HTTP_EXCEPTION = 24223;
    public static final int NATIVE_EVENT = 24224;
    public static final int YI_QI_WANG_EVENT = 24225;
    public static final int BATCH_CLOUD= 24226;
    public static final int UI = 24227;
    public static final int ACCOUNT_ERROR = 24228;
    public static final int UnsatisfiedLinkError_EVENT = 24229;
    /**
     * Declared after 24229 but numerically the lowest in the group apart from UserCount, below
     * BarScanEvent's 24208.
     */
    public static final int CLOUD_ERROR = 24207;
    public static final int PLUGIN_MSG_STATISTICS = 24250;

    /**
     * 以下定义为IM Monitor使用。
     */
    public static final int MONITOR_LOGIN = 65101;//连接次数_登陆消耗时间
    public static final int MONITOR_RELOGIN = 65102;//连接次数_重连消耗时间
    /**
     * Declared out of numeric order: 65112 follows MONITOR_TribeUnknownMsg's 65111, while 65103 to
     * 65105 and 65113 to 65115 are unassigned.
     */
    public static final int MONITOR_GoodLink = 65112;//是否是好链接(是为0, 否为1)
    public static final int MONITOR_P2PChatMsg = 65106;//好声音聊天消息数量
    public static final int MONITOR_TribeChatMsg = 65107;//群声音聊天消息数量
    public static final int MONITOR_P2PChatUpload = 65108;//好声音聊天消息次数_请求时间(无消息上传为无效点)
    public static final int MONITOR_TribeChatUpload = 65109;//群声音聊天消息次数_请求时间(无消息上传为无效点)
    public static final int MONITOR_P2PUnknownMsg = 65110;//好声音未知消息数量
    public static final int MONITOR_TribeUnknownMsg = 65111;//群声音未知消息数量
    public static final int MONITOR_CloudContact = 65117;//云端联系人耗时
    /**
     * Declared after MONITOR_CloudContact even though its value, 65116, is one lower.
     */
    public static final int MONITOR_MsgUnreadCount = 65116;//get消息数量
    public static final int MONITOR_SyncUnreadP2P = 65118;//sync好声音未读消息耗时
    public static final int MONITOR_SyncUnreadTribe = 65119;//sync群声音未读消息耗时
    public static final int MONITOR_GetOffMsg = 65120;//拉取离线消息耗时
    public static final int MONITOR_SyncP2PMsg = 65121;//同步好声音消息耗时(Sync拉取的消息数量)
    public static final int MONITOR_SyncTribeMsg = 65122;//同步群声音消息耗时(Sync拉取的消息数量)
    public static final int MONITOR_SyncContact = 65123;//同步联系人
    public static final int MONITOR_H5Login = 65124;//客户端反向登录H5耗时
    public static final int MONITOR_NativeLogin = 65125;
    public static final int MONITOR_ShopList = 65126;//加载店铺列表耗时
    public static final int MONITOR_TribeList = 65127;//加载群组列表耗时
    public static final int MONITOR_RoomList = 65128;//加载聊天室列表耗时
    public static final int MONITOR_H5 = 65129;//页面加载耗时
    public static final int MONITOR_Http = 65131;//HTTP访问耗时
    public static final int MONITOR_DBFailed = 65132;
    public static final int MONITOR_DBPerf = 65133;

    public static final int MONITOR_UIPerf = 65135;//UI操作耗时
    /**
     * MONITOR_Memory (65134) is declared after MONITOR_UIPerf (65135). The values 65130, 65136,
     * 65142 and 65143 are unassigned, so they are free for a new monitor point.
     */
    public static final int MONITOR_Memory = 65134;//内存占用
    public static final int MONITOR_UIDuration = 65137;//UI操作耗时_单次操作耗时
    public static final int MONITOR_MTOP = 65138;//mtop请求时间


    public static final int MONITOR_XblinkInstall = 65139;//xblink安装耗时
    public static final int MONITOR_XblinkDownload = 65140;//xblink下载耗时
    public static final int MONITOR_NetNull = 65141;//网络断开次数
    /**
     * Has the highest value in the monitor range and no descriptive comment, unlike most of its
     * neighbours.
     */
    public static final int SERVICE_BIND_CASH = 65144;

    static {
        ReportUtil.addClassCallTime(-933370418);
    }
}
