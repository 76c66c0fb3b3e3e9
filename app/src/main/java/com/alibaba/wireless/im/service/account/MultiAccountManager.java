package com.alibaba.wireless.im.service.account;

import android.text.TextUtils;

import com.alibaba.wireless.im.init.MessageDataArrivedManager;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the IM account of each signed-in member by user id: the main account is the member the
 * app is signed in as, the others are its linked accounts. It signs the main account in and out of
 * the message channel and watches its arriving messages, and remembers the current user and
 * whether the messages are shown as a seller.
 */
public class MultiAccountManager {

    private static volatile MultiAccountManager instance;

    private final Map<String, IMAccount> accountMap = new ConcurrentHashMap<>();

    private volatile String currentUserId;

    private volatile boolean currentType;

    private MultiAccountManager() {
    }

    public static MultiAccountManager getInstance() {
        if (instance == null) {
            synchronized (MultiAccountManager.class) {
                if (instance == null) {
                    instance = new MultiAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * The account of the user id, made on first use; null for an empty id.
     */
    public IMAccount getAccount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        IMAccount account = accountMap.get(userId);
        if (account == null) {
            synchronized (accountMap) {
                account = accountMap.get(userId);
                if (account == null) {
                    account = IMAccount.createAccount(userId);
                    accountMap.put(userId, account);
                }
            }
        }
        return account;
    }

    /**
     * The account of the member the app is signed in as; null when nobody is signed in.
     */
    public IMAccount getMainAccount() {
        return getAccount(MemberServiceHolder.getInstance().getUserId());
    }

    public Map<String, IMAccount> getAccountMap() {
        return accountMap;
    }

    public List<IMAccount> getAllAccount() {
        return new ArrayList<>(accountMap.values());
    }

    /**
     * Makes the main account if it is not there yet.
     */
    public void initMainAccount() {
        getMainAccount();
    }

    /**
     * Fetches the main account's status; unless it is offline, that signs it in to the message
     * channel.
     */
    public void loginMainAccount() {
        IMAccount account = getMainAccount();
        if (account == null) {
            return;
        }
        account.fetchLoginStatus(MemberServiceHolder.getInstance().getLoginId());
    }

    /**
     * Signs the main account out of the message channel.
     */
    public void logoutMainAccount() {
        String userId = MemberServiceHolder.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LoginInit.getInstance().logoutBc(userId);
    }

    /**
     * Signs the account out of the message channel and forgets it.
     */
    public void logoutAccount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        LoginInit.getInstance().logoutBc(userId);
        accountMap.remove(userId);
    }

    public void deleteAccount(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        accountMap.remove(userId);
    }

    /**
     * After all members signed out: every account leaves the message channel and is forgotten,
     * and there is no current user.
     */
    public void reset() {
        for (String userId : new ArrayList<>(accountMap.keySet())) {
            LoginInit.getInstance().logoutBc(userId);
        }
        accountMap.clear();
        currentUserId = null;
    }

    /**
     * Starts watching the messages that arrive for the main account.
     */
    public void initMainMessageArrivedManager() {
        String userId = MemberServiceHolder.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MessageDataArrivedManager.getInstance().init(TaoIdentifierProvider.getIdentifier(userId),
                MemberServiceHolder.getInstance().getLoginId(), userId);
    }

    public void unInitMainMessageArrivedManager() {
        String userId = MemberServiceHolder.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MessageDataArrivedManager.getInstance().unInit(TaoIdentifierProvider.getIdentifier(userId));
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Whether the messages are shown as a seller's.
     */
    public boolean getCurrentType() {
        return currentType;
    }

    public void setCurrentType(boolean currentType) {
        this.currentType = currentType;
    }
}
