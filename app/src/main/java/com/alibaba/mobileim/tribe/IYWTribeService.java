// Stand-in for the IM SDK interface IYWTribeService (com.alibaba.mobileim.tribe.IYWTribeService): the groups (tribes) of one account: kept locally; what needs the IM server answers offline. It lies in src/main/java because its members name the tree's tribe classes.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import java.util.List;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;

public interface IYWTribeService extends YWTribeManager {
    YWTribe getTribe(long tribeId);

    List<YWTribe> getAllTribes();

    void getTribeFromServer(IWxCallback callback, long tribeId);

    void getMembersFromServer(IWxCallback cb, long tribeId);

    void createTribe(IWxCallback callback, YWTribeCreationParam param);

    void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName, String bulletin);

    void modifyTribeHeadImage(long tribeId, String url, IWxCallback callback);

    void inviteMembers(IWxCallback callback, long tribeId, List<String> users);

    void inviteMembers(IWxCallback callback, long tribeId, List<String> users, YWTribeType tribeType);

    void getMembers(IWxCallback callback, long groupId);

    void getAllTribesFromServer(IWxCallback callback);

    void updateTribeSystemMessage(YWMessage msg);

    void accept(long tribeId, IYWContact contact, IWxCallback callback);

    void joinTribe(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String password);

    void modifyTribeCheckMode(IWxCallback callback, long tribeId, YWTribeCheckMode checkMode, String password);

    void unblockTribe(YWTribe tribe, IWxCallback callback);

    void receiveNotAlertTribeMsg(YWTribe tribe, IWxCallback callback);

    void blockTribe(YWTribe tribe, IWxCallback callback);

    void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

    void modifyTribeCloudRecentMsgsFlag(IWxCallback callback, long tribeId, boolean allowViewRecentChat);

    void exitFromTribe(IWxCallback callback, long tribeId);

    void disbandTribe(IWxCallback callback, long tribeId);

    void blockAtMessage(YWTribe tribe, IWxCallback callback);

    void unblockAtMessage(YWTribe tribe, IWxCallback callback);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    void modifyTribeUserNick(long tribeId, String appKey, String userId, String userNick, IWxCallback callback);

    void expelMember(IWxCallback callback, long tribeId, String user);

    // The members below are those the tribe plugin's manager (the tree's YWTribeManagerImpl) gives as the service's own.

    void createTribe(IWxCallback callback, String tribeName, String description, List<String> users);

    void joinTribe(IWxCallback callback, long tribeId);

    void modifyTribeCheckMode(IWxCallback callback, long tribeId, int mode, String password);

    void setMemberRole(IWxCallback callback, long tribeId, String userId, int level);

    void accept(IWxCallback callback, long tribeId, String userId);

    void setTribeManager(IWxCallback callback, long tribeId, String userId);

    void cancelTribeManager(IWxCallback callback, long tribeId, String userId);

    void getTribeSystemMessages(IWxCallback callback);

    void getTribesMsgRecSettingsFromServer(List<Long> tribeIdList, int gid, IWxCallback callback);

    void getTribeMemberNickFromServer(long tribeId, List<String> memberList, String serverPos, IWxCallback callback);

    void inviteMembers(long tribeId, List<IYWContact> contactList, IWxCallback callback);

    void inviteMembers(long tribeId, List<IYWContact> contactList, IWxCallback callback, YWTribeType tribeType);

    void expelMember(long tribeId, IYWContact contact, IWxCallback callback);

    void setTribeManager(long tribeId, IYWContact contact, IWxCallback callback);

    void cancelTribeManager(long tribeId, IYWContact contact, IWxCallback callback);

    void modifyTribeUserNick(long tribeId, IYWContact contactNew, String userNick, IWxCallback callback);

    void getTribeMemberNickFromServer(long tribeId, List<IYWContact> memberList, IWxCallback callback);

    void clearTribeSystemMessages(long tribeId);

    void clearTribeSystemMessages();

    void enableAtAllForNormalMembers(long tribeId, IWxCallback callback);

    void disableAtAllForNormalMembers(long tribeId, IWxCallback callback);
}
