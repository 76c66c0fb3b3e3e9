// Stand-in for the IM SDK interface ITribeManager (com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager): the
// groups (tribes) of one account as the SDK's group store keeps them: the members the tree's TribeManager of
// this package gives, and those TribeCache and TribeConversation call. It names the tree's tribe classes, so
// it lies in src/main/java.
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.cache.TribeCache;

import java.util.List;

public interface ITribeManager {
    void quitTribe(long tribeId);

    void blockTribe(ITribe tribe, IWxCallback result);

    void unblockTribe(ITribe tribe, IWxCallback result);

    void receiveNotAlertTribeMsg(ITribe tribe, IWxCallback result);

    void blockAtMessage(ITribe tribe, IWxCallback result);

    void unblockAtMessage(ITribe tribe, IWxCallback result);

    List<ITribe> getTribes();

    void syncTribes(IWxCallback result);

    ITribe getTribeInfo(long tribeId, IWxCallback result);

    void getLocalMembers(long tribeId, IWxCallback result);

    void getMembers(long tribeId, IWxCallback result);

    String getTribeShowName(long tribeId, String userId, IWxCallback callback);

    ITribe getSingleTribe(long tribeId);

    void addTribeListener(IYWTribeChangeListener mITribeListener);

    void removeTribeListener(IYWTribeChangeListener mITribeListener);

    void setTribeLoeaded(boolean isTribeLoeaded);

    boolean isTribeLoaded();

    void closeTribe(long tribeId, IWxCallback cb);

    void setMemberLevel(long tribeId, String uid, int role, IWxCallback callback);

    void expelTribeMember(EgoAccount egoAccount, IWxCallback cb, long tribeId, String memberId);

    void agreeTribeInvite(EgoAccount mWxContext, IWxCallback cb, Long tribeId, String recommender);

    String getTribeRole(String authorId, long tribeId);

    void createNormalTribe(IWxCallback cb, String tribeName, String notice, List<String> userList, int checkMode);

    void createTribe(IWxCallback cb, String tribeName, String notice, List<String> userList);

    void quitTribeFromServer(long tribeId, IWxCallback cb);

    void joinTribe(long tribeId, YWTribeCheckMode checkType, String inviteCode, IWxCallback cb);

    void modifyTribeInfo(long tribeId, String tribeName, String announce, IWxCallback cb);

    void modifyTribeCheckMode(long tribeId, int checkMode, String inviteCode, IWxCallback cb);

    void getTribeSystemMessages(IWxCallback callback, Account account);

    void updateTribeSystemMessage(YWMessage message);

    void clearTribeSystemMessages();

    void modifyTribeUserNick(long tribeId, String userId, String newUserNick, IWxCallback callback);

    void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

    TribeCache getTribeCache();

    void getTribeMemberNickFromServer(long tribeId, List<String> members, IWxCallback callback);

    void clearTribeSystemMessages(long tribeId);
}
