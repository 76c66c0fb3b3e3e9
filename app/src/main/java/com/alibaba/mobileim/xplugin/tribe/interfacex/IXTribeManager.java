// Stand-in for the IM SDK interface IXTribeManager (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager): the tribe (group chat) plugin's manager: groups and members kept locally, and the requests that would reach the IM server. It lies in src/main/java because its members name the tree's tribe classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;

import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.contact.IYWContact;
import java.util.Map;
import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public interface IXTribeManager extends IYWTribeService {
    IXTribeItem getSingleTribe(long tribeId);

    IXTribeItem getSingleAmpTribe(String ampTribeId);

    Map<String, String> getTribeNickCache();

    IWxContact IYWContact2IWxContact(long tribeId, IYWContact contact);

    void saveNewNick(String userId, long tribeId, String nick);

    void examAskJoinTribe(long tribeId, String msgId, int examResult, String cause, IWxCallback callback);

    IXTribeMember createTribeMember(String appKey);

    IXTribeItem createTribeItem();

    void getTribeFromServer(IWxCallback callback, long tribeId);

    IXTribeItem removeAmpTribe(String tribeId);

    YWTribe getTribe(long tribeId);

    String getTribeShowName(long tribeId, String targetCnntactID, IWxCallback callback);

    ITribeMessageCallback getTribeMsgCallback();

    void initTribeCacheData();

    void setCurrentAccount(YWAccount account);

    IXTribeItem YWTribe2WXTribe(YWTribe tribe);

    void quitTribe(long tribeId);

    void getMySelfInfoInTribe(long tribeId, IWxCallback callback);

    void getMembers(IWxCallback callback, long groupId);

    void getMembersFromServer(IWxCallback cb, long tribeId);

    void setMemberLevel(long tribeId, String ywUserId, int level, IWxCallback callback);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);

    /** The role of this member in the tribe (host, manager, normal), as the tribe store keeps it. */
    String getTribeRole(String userId, long tribeId);

    /** A new, empty group item of the AMP message service. */
    IXTribeItem createAmpTribeItem();

    /** Fetches the group's info from the IM server (which cannot be reached here: the callback hears so). */
    void asyncFetchTribeInfo(long tribeId, IWxCallback callback);
}
