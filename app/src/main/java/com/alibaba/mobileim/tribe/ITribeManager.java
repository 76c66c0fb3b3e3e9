// Stand-in for the IM SDK interface ITribeManager (com.alibaba.mobileim.tribe.ITribeManager): the groups (tribes)
// of one account as the tribe plugin's store keeps them: the members the tree's TribeManager of this package
// gives (it names the interface in its own package, without an import) and TribeCache calls. It names the
// tree's tribe classes, so it lies in src/main/java.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;

import java.util.List;
import java.util.Map;

public interface ITribeManager {
    void quitTribe(long tribeId);

    void blockTribe(IXTribeItem item, IWxCallback cb);

    void unblockTribe(IXTribeItem item, IWxCallback cb);

    void receiveNotAlertTribeMsg(IXTribeItem item, IWxCallback cb);

    void blockAtMessage(IXTribeItem item, IWxCallback cb);

    void unblockAtMessage(IXTribeItem item, IWxCallback cb);

    List<IXTribeItem> getTribes();

    void syncTribes(IWxCallback result);

    IXTribeItem getTribeInfo(long tribeId, IWxCallback result);

    void getLocalMembers(long tribeId, IWxCallback result);

    void getMembers(long tribeId, IWxCallback result);

    String getTribeShowName(long tribeId, String uid, IWxCallback cb);

    IXTribeItem getSingleTribe(long tribeId);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    void setTribeLoeaded(boolean isTribeLoad);

    boolean isTribeLoaded();

    void closeTribe(long tid, IWxCallback cb);

    void setMemberLevel(long tribeId, String userId, int level, IWxCallback callback);

    void expelTribeMember(EgoAccount account, IWxCallback callback, long tid, String userId);

    void agreeTribeInvite(EgoAccount account, IWxCallback cb, Long tribeId, String inviterId);

    String getTribeRole(String uid, long tribeId);

    void createNormalTribe(IWxCallback callback, String tribeName, List<String> users, Map<String, String> properties);

    void createTribe(IWxCallback callback, String tribeName, List<String> users, boolean isPublish, Map<String, String> properties);

    void quitTribeFromServer(long tribeId, IWxCallback cb);

    void joinTribe(long tribeId, YWTribeCheckMode mode, String mark, IWxCallback cb);

    void modifyTribeInfo(long tribeId, String tribeName, String bulletin, IWxCallback callback);

    void modifyTribeCheckMode(long tribeId, int checkMode, String password, IWxCallback callback);

    void getTribeSystemMessages(IWxCallback callback, Account account);

    void updateTribeSystemMessage(YWMessage message);

    void clearTribeSystemMessages();

    void modifyTribeUserNick(long tid, String userId, String newUserNick, IWxCallback callback);

    void getMySelfInfoInTribe(long tid, IWxCallback callback);

    TribeCache getTribeCache();

    void getTribeMemberNickFromServer(long tribeId, List<String> userIds, IWxCallback callback);

    void clearTribeSystemMessages(long aTribeId);

    void modifyTribeHeadImage(long tid, String headImage, IWxCallback callback);

    void enableAtAllForNormalMembers(long tid, IWxCallback callback);

    void disableAtAllForNormalMembers(long tid, IWxCallback callback);

    void examAskJoinTribe(long tid, String userId, int examResult, String comment, IWxCallback callback);

    IWxContact IYWContact2IWxContact(long tribeId, IYWContact member);

    WxTribe YWTribe2WXTribe(YWTribe tribe);
}
