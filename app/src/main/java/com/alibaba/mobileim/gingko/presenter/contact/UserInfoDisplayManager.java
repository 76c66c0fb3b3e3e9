/*
 * Resolves the name shown for a member in a tribe chat by trying sources in a fixed order. The
 * order is: developer profile callbacks, the cached contact's user name, the tribe nickname (when
 * the preference allows it), the cached profile name, a profile lookup through IMBaseProfileUtil
 * for read-only callers, and finally the uid itself. The contact service comes from the caller's
 * UserContext IM core, or from the backup manager stored by init when no core is available. Apart
 * from the IMBaseProfileUtil lookup, a candidate that equals the uid counts as no name, so the
 * next source is tried.
 */
package com.alibaba.mobileim.gingko.presenter.contact;

import android.text.TextUtils;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 该类用途：根据当前会话场景，构造联系人的显示用户名（userinfo--》群昵称--》uid）
 */
public class UserInfoDisplayManager {

    /**
     * Double-checked locking singleton; volatile makes sure a thread that sees a non-null instance
     * also sees it fully constructed.
     */
    public static volatile UserInfoDisplayManager mInstance = null;

    static {
        ReportUtil.addClassCallTime(694921698);
    }

    public static UserInfoDisplayManager getInstance() {
        if (mInstance == null) {
            synchronized (UserInfoDisplayManager.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoDisplayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fallback service used when the context or its IM core is null; until init is called it stays
     * null, and only the tribe nickname and uid steps can produce a result.
     */
    private YWContactManagerImpl mBackupContactService;

    public UserInfoDisplayManager() {

    }

    /**
     * Same lookup with an empty conversation id passed to the profile callbacks.
     */
    public String getTribeShowNameWhenTribeNickAvaliable(UserContext context, String uid, String appkey, String tribeNick, boolean isWrite) {
        return getTribeShowNameWhenTribeNickAvaliable("", context, uid, appkey, tribeNick, isWrite);
    }

    /**
     * Example: with no callbacks set, an empty cached user name, profile name "Bob", tribeNick "T"
     * and the preference on, the result is "T"; with the preference off it is "Bob".
     */
    public String getTribeShowNameWhenTribeNickAvaliable(String conversationId, UserContext context, String uid, String appkey, String tribeNick, boolean isWrite) {
        IYWContactService contactService = null;
        if (context != null && context.getIMCore() != null) {
            contactService = context.getIMCore().getContactService();
        }else{
            contactService = mBackupContactService;
        }
        String contactNick = null;
        if (contactService != null) {
            // The cast requires the service to be a YWContactManager; any other implementation
            // throws ClassCastException here.
            IYWProfileCallbackEx iywProfileCallbackEx = ((YWContactManager) contactService).getContactProfileCallbackEx();
            IYWContactProfileCallback iywContactProfileCallback = contactService.getDeveloperDefineContactProfileCallback();
            IYWCrossContactProfileCallback iywCrossContactProfileCallback = contactService.getDeveloperDefineCrossContactProfileCallback();
            YWProfileCallbackParam profileParam = new YWProfileCallbackParam(uid, appkey);
            profileParam.flag = YWProfileCallbackParam.ProfileType.TribeChat;
            profileParam.conversationId = conversationId;
            IYWContact iywContact = null;
            if (iywProfileCallbackEx != null) {
                iywContact = iywProfileCallbackEx.onFetchProfileInfo(profileParam);
            }
            // When the developer callback is set, its result replaces whatever the extended
            // callback returned, including with null.
            if (iywContactProfileCallback != null) {
                iywContact = iywContactProfileCallback.onFetchContactInfo(uid);
            }
            // The cross-app callback is asked only when neither earlier callback produced a
            // contact.
            if(iywContact == null && iywCrossContactProfileCallback != null){
                iywContact = iywCrossContactProfileCallback.onFetchContactInfo(uid, appkey);
            }
            if (iywContact != null){
                if (!TextUtils.isEmpty(iywContact.getShowName())
                        && !TextUtils.equals(iywContact.getShowName(), uid)) {
                    return iywContact.getShowName();
                }
            }
        }
        String clientNickName = null;
        if (contactService != null) {
            IYWContact iywContact = contactService.getWXIMContact(appkey, uid);
            // Only Contact instances carry the cached user name and profile name; any other
            // contact type skips this step.
            if (iywContact instanceof Contact) {
                Contact cacheContact = (Contact) iywContact;
                String userName = cacheContact.getUserName();
                String userProfileName = cacheContact.getUserProfileName();

                // A real user name returns at once, while the profile name is only held so that a
                // tribe nickname can still take precedence over it.
                if (!TextUtils.isEmpty(userName)
                        && !userName.equals(uid)) {
                    return userName;
                }

                if (!TextUtils.isEmpty(userProfileName)
                        && !userProfileName.equals(uid)) {
                    clientNickName = userProfileName;
                }
            }
        }

        // The "showTribeMemberNick" preference defaults to true when it has never been set.
        if (IMPrefsTools.getBooleanPrefs(SysUtil.getApplication(), "showTribeMemberNick", true)) {
            if (!TextUtils.isEmpty(tribeNick) && !TextUtils.equals(tribeNick, uid)) {
                return tribeNick;
            }
        }
        if (!TextUtils.isEmpty(clientNickName)) {
            return clientNickName;
        }

        if (!isWrite && contactService != null){//调用者不修改群名片时，走这部分逻辑
            YWProfileCallbackParam param = new YWProfileCallbackParam(uid, appkey, YWProfileCallbackParam.ProfileType.TribeChat);
            param.conversationId = conversationId;
            // Unlike the earlier sources, this show name is not compared with the uid, so it may
            // return the uid itself.
            IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(contactService, param);
            if (contact != null){
                if (!TextUtils.isEmpty(contact.getShowName())){
                    return contact.getShowName();
                }
            }
        }
        return uid;
    }

    /**
     * Only the manager is kept; the app key argument is not used.
     */
    public void init(YWContactManagerImpl managerImpl, String appKey){
        mBackupContactService = managerImpl;
    }

}
