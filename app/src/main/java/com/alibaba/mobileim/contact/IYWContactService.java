package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactListListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 联系人的相关服务
 */
public abstract class IYWContactService {
    static {
        // The number is an identifier passed to the tracking call when the class is first loaded;
        // it carries no meaning inside this class.
        ReportUtil.addClassCallTime(1411713189);
    }

    /**
     * Read once, when the class is initialized, from the global SDK config. Later config changes
     * are not seen here; only enableBlackList can change it after that.
     */
    private static boolean ENABLE_BLACK_LIST = YWAPI.getYWSDKGlobalConfig().enableBlackList();

    /**
     * One-way switch: there is no matching call to turn the black list off again once it has been
     * enabled.
     */
    public static void enableBlackList() {
        ENABLE_BLACK_LIST = true;
    }

    /**
     * Callers should check this before using addBlackContact, isBlackContact, removeBlackContact
     * or syncBlackContacts.
     */
    public static boolean isBlackListEnable() {
        return ENABLE_BLACK_LIST;
    }


    /**
     * Looks up a single contact by user id within the given app key. Across this interface a
     * contact is identified by the pair of user id and app key, not by the user id alone.
     */
    public abstract IYWContact getContactProfileInfo(String userid, String appKey);

    /**
     * Batch form of getContactProfileInfo; every user id in the list is looked up under the same
     * app key.
     */
    public abstract List<IYWContact> getContactProfileInfos(List<String> userids, String appKey);

    /**
     * Each contact in the list carries its own app key, so the list may mix contacts from several
     * apps.
     */
    public abstract List<IYWContact> getCrossContactProfileInfos(List<IYWContact> cList);

    public abstract IYWContact getWXIMContact(String userId, String appkey);

    public abstract YWRichContentContact getRichContentContact(String userId, String appkey);

    /**
     * 增加联系人
     *
     * @param userId   联系人的用户Id
     * @param appKey   联系人的应用Id
     * @param group    加到那个分组中
     * @param remark   备注
     * @param callback 回调
     */
    public abstract void addContact(String userId, String appKey, String group, String remark, IWxCallback callback);

    /**
     * 从联系人中删除
     *
     * @param userId   联系人的用户Id
     * @param appKey   联系人的应用Id
     * @param callback 回调
     */
    public abstract void delContact(String userId, String appKey, IWxCallback callback);

    /**
     * 修改联系人备注
     *
     * @param userId   联系人的用户Id
     * @param appKey   联系人的应用Id
     * @param remark   新的备注名
     * @param callback 回调
     */
    public abstract void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback);

    /**
     * 同意或拒绝对方添加自己为联系人的请求
     *
     * @param userId   联系人的userId
     * @param appKey   联系人的应用Id
     * @param agree    true 同意  false拒绝
     * @param msg      给对方的留言
     * @param callback 回调
     */
    public abstract void ackAddContact(String userId, String appKey, boolean agree, String msg, IWxCallback callback);

    /**
     * 同步联系人
     *
     * @param callback 回调
     */
    public abstract void syncContacts(IWxCallback callback);


    /**
     * 设置是否接受对方消息
     *
     * @param contact    联系人
     * @param flag       标志
     * @param msgRecFlag 消息接收设置
     * @param callback   回调
     */
    public abstract void setContactMsgRecType(IYWContact contact, int flag, int msgRecFlag, IWxCallback callback);

    /**
     * 获取联系人消息接收设置
     *
     * @param contact 联系人
     * @return 消息接收设置
     */
    public abstract int getMsgRecFlagForContact(IYWContact contact);


    /**
     * Same setting as the IYWContact overload, with the contact given as its user id and app key.
     */
    public abstract int getMsgRecFlagForContact(String userid, String appkey);

    /**
     * 从服务器获取联系人消息接收设置
     *
     * @param userId    联系人的用户Id
     * @param appkey    联系人的应用Id
     * @param cacheTime 缓存过期时间
     * @param listener  回调
     */
    public abstract void getMsgRecFlagForContactFromServer(String userId, String appkey, int cacheTime, IWxCallback listener);

    /**
     * 异步将联系人同步到联系人缓存和本地DB中
     *
     * @param dbContacts 联系人数组
     * @param callback   回调
     */
    public abstract void asynchronousSyncContactsToCacheAndDB(List<IYWDBContact> dbContacts, IWxCallback callback);

    /**
     * 获得缓存中的联系人
     *
     * @return 联系人列表
     */
    public abstract List<IYWDBContact> getContactsFromCache();

    /**
     * Listeners added here stay registered until they are passed to
     * removeContactOperateNotifyListener.
     */
    public abstract void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    public abstract void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    /**
     * Callers can compare this value with one saved earlier to tell whether the contact list has
     * changed since then.
     */
    public abstract long getContactsChangeTimeStamp();

    /**
     * @param contacts 需要同步的联系人
     * @param callback 回调
     */
    public abstract void syncContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback);

    /**
     * 同步其他应用联系人的在线状态
     *
     * @param contacts 需要同步的联系人
     * @param callback 回调
     */
    public abstract void syncCrossContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback);

    /**
     * 获取联系人的detail信息
     *
     * @param appkeyList 联系人列表
     * @param callback   回调
     */
    public abstract void fetchUserProfiles(List<String> appkeyList, IWxCallback callback);

    /**
     * Unlike fetchUserProfiles, every id in the list shares one app key.
     */
    public abstract void fetchUserProfile(List<String> userid, String appkey, IWxCallback callback);

    /**
     * 获取其他应用的联系人信息
     *
     * @param contacts 联系人列表
     * @param callback 回调
     */
    public abstract void fetchCrossUserProfile(List<IYWContact> contacts, IWxCallback callback);

    /**
     * 获取通讯录中联系人屏显名字
     *
     * @param userid 联系人的用户Id
     * @return 联系人
     */
    public abstract IYWContact getWXIMContact(String userid);

    /**
     * Asynchronous form of getWXIMContact; the result is delivered through the callback, not
     * returned.
     */
    public abstract void getWXIMContact(IYWContact contact, IWxCallback callback);

    /**
     * 更新Profile信息
     *
     * @param appkey      应用标识
     * @param profileInfo Profile信息
     */
    public abstract void updateProfileInfo(String appkey, YWProfileInfo profileInfo);

    /**
     * Takes a system message that concerns contacts, such as a contact request, and applies it to
     * the stored contact state.
     */
    public abstract void updateContactSystemMessage(YWSystemMessage content);

    /**
     * 设置联系人信息监听器
     *
     * @param callback 回调
     */
    public abstract void setContactProfileCallback(IYWContactProfileCallback callback);

    /**
     * Stored apart from setContactProfileCallback; setting one of the two leaves the other
     * unchanged.
     */
    public abstract void setContactProfileCallbackEx(IYWProfileCallbackEx callback);

    public abstract void updateProfileInfoToServer(YWProfileInfo profileInfo, IWxCallback callback);

    /**
     * Cross-app counterpart of getContactProfileCallback, used for contacts that belong to other
     * app keys.
     */
    public abstract IYWCrossContactProfileCallback getCrossContactProfileCallback();

    /**
     * 获取开发者设置的联系人信息回调
     *
     * @return 获取开发者设置的信息
     */
    public abstract IYWContactProfileCallback getDeveloperDefineContactProfileCallback();

    /**
     * 获取开发者设置的跨应用联系人信息回调
     *
     * @return 获取开发者设置的信息
     */
    public abstract IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback();

    /**
     * Replaces any cross-app callback set earlier.
     */
    public abstract void setCrossContactProfileCallback(IYWCrossContactProfileCallback mCrossContactProfileCallback);

    /**
     * 获取联系人信息回调
     *
     * @return 联系人信息回调
     */
    public abstract IYWContactProfileCallback getContactProfileCallback();

    /**
     * 建议不要使用此接口，请参考 {@link #addProfileUpdateListener(IContactProfileUpdateListener)} 接口
     */
    @Deprecated
    public abstract void unRegisterContactsListener(IContactListListener listener);

    /**
     * 建议不要使用此接口，请参考  {@link #addProfileUpdateListener(IContactProfileUpdateListener)}接口
     */
    @Deprecated
    public abstract void registerContactsListener(IContactListListener listener);

    /**
     * 告知sdk联系人信息发生变化
     */
    public abstract void notifyContactProfileUpdate();

    /**
     * Narrower form of notifyContactProfileUpdate() that names the one contact, by user id and app
     * key, whose profile changed.
     */
    public abstract void notifyContactProfileUpdate(String userId, String appKey);

    /**
     * 设置联系人的头像点击事件监听器
     * @param listener 监听器
     * @see #setContactHeadClickCallback(IYWContactHeadClickCallback)
     */
    public abstract void setContactHeadClickListener(IYWContactHeadClickListener listener);

    /**
     * 设置联系人的头像点击事件监听器
     * @param listener 监听器
     */
    public abstract void setContactHeadClickCallback(IYWContactHeadClickCallback listener);

    /**
     * 获取联系人的头像点击事件回调
     * @return 头像点击事件回调
     */
    public abstract IYWContactHeadClickCallback getContactHeadClickCallback();

    /**
     * 加入黑名单
     * @param userId   联系人的用户Id
     * @param appKey   联系人的应用Id
     * @param callback 回调
     */
    public abstract void addBlackContact(String userId, String appKey, IWxCallback callback);
    /**
     * 是否在黑名单中
     * @param userId 联系人的用户Id
     * @param appKey 联系人的应用Id
     * @return true:在黑名单中<br/>
     *          false:不在黑名单中
     */
    public abstract boolean isBlackContact(String userId, String appKey);

    /**
     * 移出黑名单
     * @param userId   联系人的用户Id
     * @param appKey   联系人的应用Id
     * @param callback 回调
     */
    public abstract void removeBlackContact(String userId, String appKey, IWxCallback callback);

    /**
     * Fetches the black list again through the callback. Only meaningful when isBlackListEnable
     * returns true.
     */
    public abstract void syncBlackContacts(IWxCallback callback);

    /**
     * 信息更新监听器，联系人信息更新的时候可以通过该接口的回调获取信息更新的相关事件
     * @param listener 监听器
     */
    public abstract void addProfileUpdateListener(IContactProfileUpdateListener listener);
    /**
     * Pass the same listener object that was given to addProfileUpdateListener.
     */
    public abstract void removeProfileUpdateListener(IContactProfileUpdateListener listener);

    /**
     * 清除指定用户的缓存信息
     * @param userId 联系人的用户Id
     * @param appKey 联系人的应用Id
     */
    public abstract void clearContactInfoCache(String userId, String appKey);

    /**
     *清除所有用户的缓存信息
     */
    public abstract void clearAllContactInfoCache();

    /**
     * 联系人缓存变化监听器，联系人缓存信息发生变化的时候，会回调该接口
     * @param listener 监听器
     */
    public abstract void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
    /**
     * Pass the same listener object that was given to addContactCacheUpdateListener.
     */
    public abstract void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

}
