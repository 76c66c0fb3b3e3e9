// Stand-in for the IM SDK interface IContactManager (com.alibaba.mobileim.lib.presenter.contact.IContactManager): the contact store of one account: contacts kept locally, and the requests that would reach the IM server. It lies in src/main/java because its members name the tree's contact classes.
package com.alibaba.mobileim.lib.presenter.contact;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;

import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;

import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.gingko.presenter.contact.IShoppingGuide;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import java.util.List;
import java.util.Map;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.contact.YWRichContentContact;

public interface IContactManager {
    IContact getContact(String nickId, IWxCallback cb);

    IWxContact getContact(String id);

    ContactsCache getContactsCache();

    List<Contact> getContacts(int contactType);

    boolean isShoppingGuide(String userNick);

    void syncContactsInfo(List<String> ids, IWxCallback iPresenterResult);

    long getContactsChangeTimeStamp();

    List<IGroup> getGroupContacts();

    void setCasContact(String id, Map<String, String> fields, IWxCallback iPresenterResult);

    void getCasContact(String id, IWxCallback iPresenterResult);

    void getCasContact(List<String> ids, List<String> fields, IWxCallback iPresenterResult);

    void onChange(int mask);

    void syncContacts(int contactType, IWxCallback iPresenterResult);

    void addContact(IContact ct, String showName, String extra, IWxCallback result, WXType.WXAddContactType type);

    void delContact(String contact, IWxCallback callback);

    void ackAddContact(IContact ct, String nickId, boolean result, IWxCallback callback);

    void chgContactRemark(String id, String remark, IWxCallback callback);

    void updateContactSystemMessage(YWMessage message);

    YWRichContentContact getOrCreateRichContentContactFromContactCache(String contactId);

    IShoppingGuide getShoppingGuide(String userNick);

    Map<String, Long> getOnlineCache();

    void syncContactsOnlineStatus(List<String> ids, IWxCallback result);

    void getGroupListFromServer(IWxCallback callback);

    void addGroup(int parentId, String groupName, IWxCallback callback);

    void changeContactInfo(String contactId, String appKey, String nick_name, long group_id, WXType.WxContactOperate op, IWxCallback callback);

    void registerContactsListener(IContactListListener listener);

    void unRegisterContactsListener(IContactListListener listener);

    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void changeGroup(List<Group> list, int mask, IWxCallback callback);

    void delGroup(List<Long> ids, IWxCallback callback);

    List<IWxContact> getContacts(String[] contactIds);

    void syncBlackContacts(int maxNum, IWxCallback callback, boolean needForceUpdate);

    void blockContact(String id, IWxCallback result);

    void unBlockContact(IContact contact, IWxCallback callback);

    void setContactAddNeedVerify(boolean needVerify, IWxCallback callback);

    void updateContactsInfo(long groupId, List<String> usrIds);

    List<String> getShoppingGuideNickList();

    IShoppingGuide getShoppingGuide(String userNick, IWxCallback cb);

    List<IShoppingGuide> getShoppingGuideList(List<String> userNickList, IWxCallback cb);
}
