// Stand-in for the IM SDK interface IChannelListener (com.alibaba.mobileim.channel.service.IChannelListener): told of what the IM channel receives: messages, plugins, contacts, tribes, login. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.service;

import android.os.Bundle;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import java.util.List;
import java.util.Map;

public interface IChannelListener {
    void onInputStatus(byte inputStatus, String userId);

    boolean onPushMessage(String userId, List<MessageItem> messages, int msgCollectionType, String uuid, boolean dingdong);

    boolean onPushPlugin(NotifyPlugin plugin, int msgCollectionType, String uuid, boolean dingdong);

    boolean onPushPlugins(List<NotifyPlugin> plugins, int msgCollectionType, String uuid, boolean dingdong);

    boolean onContactNotify(byte operateType, String userId, String displayName, String uuid, String tribeRemark, boolean dingdong);

    void onRecommendFriend(List<FriendRecommendItem> list, String uuid, boolean dingdong);

    boolean onTribeInvite(long tribeId, String tribeName, int tribeMemberSize, String userId, String invitorId, String uuid, String tribeRemark, boolean dingdong);

    boolean onTribeMessage(long tribeId, List<MessageItem> messageItems, String uuid, boolean dingdong);

    boolean onTribeSysMessage(long tribeId, List<MessageItem> messageItemList, String uuid, boolean dingdong);

    void onOtherPlatformLoginStateChange(int appid, int clientPlatform, int onlineState);

    void loginSuccess(String uid, String loginId, String[] strAddressList, String authCookie, String logonServer, String status, String fullstatus, String clientVersion, long serverTime);

    void loginFail(String uid, int code, String description, String status, String fullstatus);

    void logonKickedOff(byte reason, String time, String description);

    void reConLoginSuccess();

    void doLoggingIn();

    void logout();

    boolean onPushMessages(Map messages, int msgCollectionType, String messageIdentify, boolean dingdong);

    boolean onPushPublicMessage(String userId, List<MessageItem> messages, String messageIdentify, boolean dingdong);

    boolean onPushPublicMessages(Map messages, String messageIdentify, boolean dingdong);

    void onMessageReadTimeNotify(ReadTimeItem readMsg);

    void onMessageReadTimeRsp(List<ReadTimeItem> readMsgs, int ec);

    void onMessageReadTime(String uuid, int ec);

    void onTribeMessageReadTime(long tribeCode, int ec);

    void onMessageReadTimes(List<ReadTimeItem> messages,boolean dingdong);

    void onTribeMessageReadTimes(List<ReadTimeItem> messages, boolean dingdong);

    void onPubMessageReadTime(String uuid, int ec);

    void onPubMessageReadTimes(List<ReadTimeItem> messages, boolean dingdong);

    void onMsgFilter(long msgId, String fromId);

    void onMsgSecurity(long secMsgId, String msgId, List<String> secTypes, int scence);

    void onOrderStatusChange(long tradeId, String orderNo, int status);

    boolean onPushSyncContactMsg(String targetId, MessageItem messageItem, boolean dingdong);

    void onNeedAuthCheck(long authSeq, String receivrId, String context);

    void onUpdateData(String status, String succRsp, String key, String value);

    void onNtfEsSysMsg(int sysmsgtype, Bundle bundle);

    void onNtfGroupOperate(int event, List<UserChggroup> changeList, long sysversion);

    boolean onOtherTribeMsg(String notifyMsg, String notifyId, int gid, int infoVersion, String uuid, boolean dingdong);

    void onMsgReallyRead(List<IMsg> readIm,String fromId);

    void onAmpMessage(byte[] data, Map<String, String> meta);

    void onConfigChanged(List<String> types);
}
