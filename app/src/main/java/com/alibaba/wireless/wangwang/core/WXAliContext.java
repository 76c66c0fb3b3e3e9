package com.alibaba.wireless.wangwang.core;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.EgoAccountHolder;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.constant.WWConstants;
import com.alibaba.wireless.wangwang.dao.AccountsDao;
import com.alibaba.wireless.wangwang.dao.DAOUtil;
import com.alibaba.wireless.wangwang.model.AccountsModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

/**
 * 阿里旺旺状态上下文管理类
 * 单例模式
 *
 */
public final class WXAliContext {

    /**
     * Values for wwLoginStatus. LOGINING covers the whole span of the Alibaba login followed by
     * the Wangwang login.
     */
    public static final int WW_LOGIN_STATUS_NO_LOGIN = 0;
    public static final int WW_LOGIN_STATUS_LOGINED = 1;//真正已经登录旺旺了
    public static final int WW_LOGIN_STATUS_LOGINING = 2;//登陆旺旺中，其实中间包括登陆阿里和旺旺

    /**
     * Plain static field written from outside this class, with no synchronization; isLoging reads
     * it directly.
     */
    public static int wwLoginStatus = 0;//默认是没登陆

    private static volatile WXAliContext instance;

    private String userId;

    /**
     * Whether messages from anonymous ("cnanony") authors are received; off until turned on.
     */
    private static volatile boolean receiveAnonym;

    public static void setReceiveAnonym(boolean isReceive) {
        receiveAnonym = isReceive;
    }

    public boolean isReceiveAnonym() {
        return receiveAnonym;
    }

    /**
     * 用户主动退出旺旺后为 true，再次登录旺旺时清除。
     */
    private static volatile boolean initiativeLogout;

    public static boolean isInitiativeLogout() {
        return initiativeLogout;
    }

    public static void setInitiativeLogout(boolean isInitiative) {
        initiativeLogout = isInitiative;
    }

    /**
     * Lazy singleton; the synchronized getter serializes creation, so only one instance is ever
     * built.
     */
    public static synchronized WXAliContext getInstance() {
        if (instance == null) {
            instance = new WXAliContext();
        }

        return instance;
    }

    /**
     * Always reads the login id fresh from LoginStorage and caches it in userId. An alarm is
     * reported in every case except a non-empty sid with a non-empty id, so even the normal no-sid
     * path raises an alarm.
     */
    public String getUserId() {

        userId = LoginStorage.getInstance().getLoginId();
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
            if (TextUtils.isEmpty(userId)){
                AppMonitor.Alarm.commitFail(WWConstants.TAG, "LoginStorage", "LoginStoreage中的Sid = "+LoginStorage.getInstance().getSid()+"; userId为空",
                        "trace:"+Log.getStackTraceString(new Exception())+";exMsg1:exMsg1; exMsg2:exMsg2; ");
            }
        }else {
            if (TextUtils.isEmpty(userId)){
                AppMonitor.Alarm.commitFail(WWConstants.TAG, "LoginStorage", "LoginStoreage中的Sid = "+LoginStorage.getInstance().getSid()+"; userId为空",
                        "trace:"+Log.getStackTraceString(new Exception())+";exMsg1:exMsg1; exMsg2:exMsg2; ");
            }else {
                AppMonitor.Alarm.commitFail(WWConstants.TAG, "LoginStorage", "LoginStoreage中的Sid = "+LoginStorage.getInstance().getSid()+"; userId = "+userId,
                        "trace:"+Log.getStackTraceString(new Exception())+";exMsg1:exMsg1; exMsg2:exMsg2; ");
            }
        }
        return userId;
    }

    /**
     * Returns the stored login id with the Ali prefix added by WWAliUtil.
     */
    public static String getPrefixUserId() {
        return WWAliUtil.getNameWithAliPrefix(LoginStorage.getInstance().getLoginId());
    }

    /**
     * The IM channel account of the signed-in member, kept under its long id; null until the IM
     * has signed in.
     */
    public EgoAccount getEgoAccount() {
        return EgoAccountHolder.getInstance().getEgoAccount(getPrefixUserId());
    }

    /**
     * The dispatcher of the channel events (login, messages, tribes) of the member's IM account, and
     * the account it was made for.
     */
    private static MessageDispatcher mMsgDispathcer;
    private static EgoAccount mMsgDispathcerAccount;

    /**
     * The channel event dispatcher of the current IM account, made on first use for each account;
     * null while the member has no IM account.
     */
    public static synchronized MessageDispatcher getmMsgDispathcer() {
        EgoAccount egoAccount = getInstance().getEgoAccount();
        if (egoAccount == null) {
            return null;
        }
        if (mMsgDispathcer == null || mMsgDispathcerAccount != egoAccount) {
            mMsgDispathcer = new MessageDispatcher(egoAccount, AppUtil.getApplication());
            mMsgDispathcerAccount = egoAccount;
        }
        return mMsgDispathcer;
    }

    /**
     * True only when targetId equals "cnalichn" followed by the account's user id, e.g. id "abc"
     * matches "cnalichnabc". A null account gives false.
     */
    public static boolean isCurrentUserId(WWAccount account, String targetId) {
        if (account == null) {
            return false;
        }
        String dispName = "cnalichn" + account.getUserId();
        return (dispName.equals(targetId));
    }

    /**
     * The same test for the signed-in member: targetId equals "cnalichn" followed by its login id.
     */
    public static boolean isCurrentUserId(String targetId) {
        return getPrefixUserId().equals(targetId);
    }

    /**
     * Checks only the old IM core path and ignores the new-IM switch that isLogin honours.
     */
    public static boolean isOldLogin() {
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null ||
                MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null isLogin = false");
            return false;
        }
        // Calls getMainAccount again, so a concurrent account change between the check and this
        // line can still produce null here.
        YWIMCore ywimCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (ywimCore == null) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin ywimCore == null isLogin = false");
            return false;
        } else if (ywimCore.getLoginState() == YWLoginState.success) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = true");
            return true;
        } else {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = false");
            return false;
        }
    }

    /**
     * 无论新老login，都能够保证返回的是和login接口一致的结果
     */
    public static boolean isLogin() {
        if (ABConfigCenter.isNewIM()) {
            String identifier = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
            ILoginService service = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
            if (service == null) {
                return false;
            }
            return service.isLogin();
        } else {
            if (MultiAccountServiceManager.getInstance().getMainAccount() == null ||
                    MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null) {
                Log.d(WWConstants.TAG, "WXAliContext.isLogin MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null isLogin = false");
                return false;
            }
            YWIMCore ywimCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
            if (ywimCore == null) {
                Log.d(WWConstants.TAG, "WXAliContext.isLogin ywimCore == null isLogin = false");
                return false;
            } else if (ywimCore.getLoginState() == YWLoginState.success) {
                Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = true");
                return true;
            } else {
                Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = false");
                return false;
            }
        }
    }

    /**
     * Checks the given account's own IM core rather than the main account; a null account or core
     * gives false.
     */
    public static boolean isLogin(WWAccount account) {
        if (account == null || account.getIMCore() == null) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin MultiAccountServiceManager.getInstance().getIMCore() == null isLogin = false");
            return false;
        }
        YWIMCore ywimCore = account.getIMCore();
        if (ywimCore == null) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin ywimCore == null isLogin = false");
            return false;
        } else if (ywimCore.getLoginState() == YWLoginState.success) {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = true");
            return true;
        } else {
            Log.d(WWConstants.TAG, "WXAliContext.isLogin isLogin = false");
            return false;
        }
    }

    /**
     * Based only on the static wwLoginStatus flag, not on the IM core state.
     */
    public static boolean isLoging() {
        return wwLoginStatus == WW_LOGIN_STATUS_LOGINING;
    }


    /**
     * The signed-in member's stored account (login id, last server address, ...); read from the
     * accounts table on first use, null while no row exists for the login id.
     */
    private AccountsModel account;

    public synchronized AccountsModel getAccount() {
        if (account == null) {
            String loginId = LoginStorage.getInstance().getLoginId();
            if (!TextUtils.isEmpty(loginId)) {
                account = DAOUtil.getAccountDao(loginId).getAccountsByLoginId();
            }
        }
        return account;
    }

    /**
     * Makes the given account the current one and stores it when its user id has no row yet.
     */
    public synchronized void resetCurrentAccount(AccountsModel account) {
        this.account = account;
        if (account != null) {
            DAOUtil.getAccountDao(account.getUserId()).insertAccounts(account);
        }
    }

    /**
     * Writes the changed fields of the current account back to its row.
     */
    public synchronized void updateAccount() {
        if (account != null) {
            DAOUtil.getAccountDao(account.getUserId()).updateAccount(account);
        }
    }

    /**
     * Copies the signed-in member's fetched profile (avatar, signature, gender, region, shop,
     * identity) into the current account and writes it back to its row; nothing happens while no
     * account is stored.
     */
    public synchronized void updateUserProfile(com.alibaba.mobileim.channel.account.ProfileAccount profile) {
        if (profile == null || getAccount() == null) {
            return;
        }
        account.setAvatar(profile.getAvatarUrl());
        account.setSignature(profile.getSelfDesc());
        account.setGender(profile.getGender());
        account.setProvince(profile.getProvince());
        account.setCity(profile.getCity());
        account.setShopName(profile.getShopName());
        account.setShopUrl(profile.getShopUrl());
        account.setIdentity(profile.getUserIdentity());
        account.setLastUpdateTime(System.currentTimeMillis());
        updateAccount();
    }

    /**
     * Stores the current account after a login: a new row when none exists, else an update.
     */
    public synchronized void updateCurrentAccount() {
        if (account != null) {
            AccountsDao dao = DAOUtil.getAccountDao(account.getUserId());
            if (dao.insertAccounts(account) == null) {
                dao.updateAccount(account);
            }
        }
    }

    /**
     * The IM token saved for the user's long id by the last token login; null when none was saved.
     */
    public static String getWXToken(String userId) {
        return WXUtil.getWXToken(WWAliUtil.getNameWithAliPrefix(userId));
    }

    /**
     * Drops the saved IM token of the user, so the next login falls back to the SSO token.
     */
    public void resetWXToken(String userId) {
        WXUtil.setWXToken(WWAliUtil.getNameWithAliPrefix(userId), "");
    }

    /**
     * The member's single sign-on token, from the login storage.
     */
    public String getSSOToken() {
        return LoginStorage.getInstance().getSsoToken();
    }

    /**
     * Drops the context of the member who logged out: the next getInstance starts empty, and the
     * dispatcher is made afresh for the next account.
     */
    public static synchronized void destory() {
        instance = null;
        mMsgDispathcer = null;
        mMsgDispathcerAccount = null;
    }

    private WXAliContext() {
        super();
    }

}
