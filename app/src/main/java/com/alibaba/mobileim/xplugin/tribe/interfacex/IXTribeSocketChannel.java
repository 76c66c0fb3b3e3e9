// Stand-in for the IM SDK interface IXTribeSocketChannel (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSocketChannel): ixtribe socket channel: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IXTribeSocketChannel {
    void getTribeList(EgoAccount egoAccount, IWxCallback cb, int lastModified, int[] tribeType);

    void getTribeInfo(EgoAccount egoAccount, IWxCallback cb, long tribeId, int infoLastModified, int timeout);

    void getTribeMemberList(EgoAccount egoAccount, IWxCallback cb, long tid, int lastModified, int timeout);

    void sendTribeMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int timeout);

    void sendTribeWithdrawMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int timeout);

    void sendTribeAtMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int atflag, List<String> atUserList, int timeout);

    void sendTribeAtMessageWithNick(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int atflag, List<HashMap<String, String>> atUserNicks, int timeout);

    void sendTribeAtAck(EgoAccount account, IWxCallback cb, long tid, List<IMsg> msgList, int timeout);

    void onInvite2JoinInTribe(EgoAccount account, IWxCallback cb, long tribeId, String manager, String recommender, String vcode, int result, int timeout);

    void expelTribeMember(EgoAccount egoAccount, IWxCallback cb, long tid, String users);

    void enableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb);

    void disableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb);

    void modifyTribeUserNick(EgoAccount egoAccount, long tribeId, String userId, String nick, IWxCallback cb);

    void examAskJoinTribe(EgoAccount egoAccount, long tid, String userId, int type, String info, IWxCallback cb);

    void createTribe(EgoAccount egoAccount, IWxCallback cb, String name, List<String> users, int tribeType, Map<String, String> ext);

    void agreeTribeInvite(EgoAccount egoAccount, long tribeId, String managerId, String recommender, String validteCode, IWxCallback cb);

    void modifyTribeInfo(EgoAccount egoAccount, IWxCallback cb, long tribeId, Map<String, String> params);

    void closeTribe(EgoAccount egoAccount, IWxCallback cb, long tribeId);

    void setMemberLevel(EgoAccount egoAccount, long tribeId, String userId, int level, IWxCallback cb);

    void getMySelfInfoInTribe(EgoAccount egoAccount, long tribeId, IWxCallback cb);

    void getTribeMemberNickFromServer(EgoAccount egoAccount, long tribeId, List<String> userIds, IWxCallback cb);

    void joinTribe(EgoAccount egoAccount, IWxCallback cb, long tid, int checkMode, String vinfo);

    void inviteTribeUsers(EgoAccount egoAccount, IWxCallback cb, int tribeType, long tribeId, List<String> users);

    void quitTribe(EgoAccount egoAccount, IWxCallback cb, long tribeId);

    void modifyTribeHead(EgoAccount account, long tid, String headUrl, IWxCallback cb);

    void joinTribe(EgoAccount egoAccount, IWxCallback cb, long tid);

    void inviteTribeUsers(EgoAccount egoAccount, IWxCallback cb, long tribeId, List<String> users);

    void quiteTribe(EgoAccount egoAccount, IWxCallback cb, long tid);

    void getAtAllSettingsForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb);
}
