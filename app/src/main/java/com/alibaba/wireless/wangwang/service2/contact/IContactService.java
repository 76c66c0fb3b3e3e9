/*
 * Declares contact operations: reading friend and stranger lists, adding, accepting, deleting and
 * remarking contacts, refreshing the list, and looking up profiles and online status for users.
 * Calls that return void report results through an IWxCallback or a RangeDataChangeListener, while
 * isFriend and getUserByUserId answer directly by user id.
 */
package com.alibaba.wireless.wangwang.service2.contact;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;

import java.util.List;

public interface IContactService {
    List<UserModel> getAllFriendList();

    List<UserModel> getStrangerList();

    void addContact(String contactId, String appKey, IWxCallback callback, WXType.WXAddContactType addContactType);

    void ackAddContact(String contactId, String appKey, boolean accept, String message, IWxCallback callback);

    void deleteContact(String contactId, String appKey);

    void chgContactRemark(String contactId, String appKey, String remark);

    void refreshContactList(boolean force);

    void registerContactListener();

    void getUsersProfiles(List<String> userIds, RangeDataChangeListener<UserModel> listener);

    void getNeedRefreshUsersProfiles(List<String> userIds, RangeDataChangeListener<UserModel> listener);

    void getUsersOnlineStatus(List<String> userIds, IWxCallback callback);

    boolean isFriend(String userId);

    UserModel getUserByUserId(String userId);
}
