package com.alibaba.wireless.wangwang.service2.manager;

import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * loginId管理类，负责和WWAccountService交互
 */
public class MultiAccountServiceManager implements IMultiAccountServiceManager {

    private ReadWriteLock readWriteLockService;

    private Map<String, WWAccount> managerMap = new HashMap<>();

    private AccountStatusManager accountStatusManager;

    private static MultiAccountServiceManager mInstance;

    private WWAccount mMainAccount = null;

    public static synchronized MultiAccountServiceManager getInstance() {
        if (null == mInstance) {
            mInstance = new MultiAccountServiceManager();
        }
        return mInstance;
    }

    /**
     * The same manager; isForContact is the flag its callers give the accounts they sign in
     * (no tribe service, no push notifications).
     */
    public static MultiAccountServiceManager getInstance(boolean isForContact) {
        return getInstance();
    }

    private MultiAccountServiceManager() {
        readWriteLockService = new ReentrantReadWriteLock();
        init();
    }

    /**
     *
     * 初始化
     *
     */
    public void init() {
        this.accountStatusManager = AccountStatusManager.getInstance();
        List<AccountStatus> statusList = this.accountStatusManager.getAllData();
        if (!CollectionUtil.isEmpty(statusList)) {
            for (AccountStatus status : statusList) {
                if (status != null) {
                    WWAccount account = WWAccount.createAccount(status.userId, false);
                    sycAccountStatusToAccountService(account);
                }
            }
        }
        mMainAccount = getAccount(LoginStorage.getInstance().getLoginId());

    }

    /**
     * 获取主账号服务
     */
    @Override
    public WWAccount getMainAccount() {

        long start = System.currentTimeMillis();

        if (null == mMainAccount) {
            mMainAccount = mInstance.getAccount(LoginStorage.getInstance().getLoginId());
        }
        long end = System.currentTimeMillis();
        String info = "getMainAccount useTime = " + (end - start);
        return mMainAccount;
    }

    /**
     * 获取所有AccountStatus
     */
    @Override
    public List<AccountStatus> getAllAccounts() {
        return AccountStatusManager.getInstance().getAllData();
    }

    @Override
    public void addOrUpdateOnlineStatus(String userId, int status) {
        if (!TextUtils.isEmpty(userId)) {
            //登录成功更新在线状态
            if (accountStatusManager.isExist(userId)) {
                AccountStatus accountStatus = accountStatusManager.getAccountStatus(userId);
                accountStatus.onlineStatus = status;
                accountStatusManager.addOrUpdateToFile(userId, accountStatus);
            } else {
                AccountStatus accountStatus = AccountStatus.newInstance(userId);
                accountStatus.onlineStatus = status;
                accountStatusManager.addOrUpdateToFile(userId, accountStatus);
            }
        }
    }

    @Override
    public String getCurrentLogoutId() {
        return accountStatusManager.getFirstAccount();
    }

    /**
     * 获取所有账号的未读红点消息数总和,不包含点点通消息
     */
    @Override
    public int getAccountUnreadNormalNum() {

        readWriteLockService.readLock().lock();
        int allUnreadNum = 0;
        try {
            if (managerMap.values() != null) {
                Iterator<WWAccount> iterator = managerMap.values().iterator();
                while (iterator.hasNext()) {
                    WWAccount wwAccount = iterator.next();
                    IConversationService conversationService = wwAccount.getConversationService();
                    if (conversationService != null) {
                        int num = conversationService.getNormalUnread();
                        allUnreadNum += num;
                    }
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.readLock().unlock();
        }
        return allUnreadNum;
    }

    /**
     * 获取所有账号的未读数红点（点点通）总和
     */
    @Override
    public int getAccountUnreadPointNum() {

        readWriteLockService.readLock().lock();
        int allUnreadNum = 0;
        try {
            if (managerMap.values() != null) {
                Iterator<WWAccount> iterator = managerMap.values().iterator();
                while (iterator.hasNext()) {
                    WWAccount wwAccount = iterator.next();
                    IConversationService conversationService = wwAccount.getConversationService();
                    if (conversationService != null) {
                        int num = conversationService.getPointUnread();
                        allUnreadNum += num;
                    }
                }
            }

        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.readLock().unlock();
        }
        return allUnreadNum;
    }

    /**
     * 添加或更新WWACOUNT 到map
     * @param wwAccount
     */
    @Override
    public void addOrUpdateAccount(WWAccount wwAccount) {

        readWriteLockService.writeLock().lock();
        try {
            String userId = wwAccount.getUserId();
            resetAllAccountStatus();
            managerMap.put(userId, wwAccount);
            accountStatusManager.addOrUpdateToFile(userId, AccountStatus.newInstance(userId));
        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.writeLock().unlock();
        }
    }

    /**
     * 同步 AccountStatus 到WWACOUNT 到map
     * @param wwAccount
     */
    public void sycAccountStatusToAccountService(WWAccount wwAccount) {

        readWriteLockService.writeLock().lock();
        try {
            String userId = wwAccount.getUserId();
            resetAllAccountStatus();
            managerMap.put(userId, wwAccount);

        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.writeLock().unlock();
        }
    }

    /**
     * 数据库中所有的多账号设置成未登录
     */
    @Override
    public void resetAllAccountStatus() {

        readWriteLockService.writeLock().lock();
        try {
            AccountStatusManager.getInstance().resetAllAccountStatus();

        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.writeLock().unlock();
        }
    }

    /**
     * 登录自动同步主账号登录的阿里号认证和在线状态
     * @param onlineLoginIds
     */
    public void loginSycAccountStatus(List<String> onlineLoginIds, boolean isForContact) {

        Set<String> onlineLoginIdSet = new HashSet<>();
        Set<String> accountLoginIdSet = new HashSet<>();
        //拼接同步的log
        String onlineIds = "";
        String statusIds = "";
        if (CollectionUtil.isEmpty(onlineLoginIds)) {
            onlineLoginIds = new ArrayList<>();
        }
        for (String id : onlineLoginIds) {
            onlineIds += id + ";";
        }
        String log = "MultiAccountServiceManager loginSycAccountStatus1 onlineLoginIds = " + onlineIds;

        List<AccountStatus> allData = accountStatusManager.getAllData();

        if (CollectionUtil.isEmpty(allData)) {
            allData = new ArrayList<>();
        }
        for (AccountStatus accountStatus : allData) {
            statusIds += accountStatus.userId + ";";
        }
        String log1 = "MultiAccountServiceManager loginSycAccountStatus statusIds = " + statusIds;

        for (AccountStatus accountStatus : allData) {
            if (accountStatus != null) {
                accountLoginIdSet.add(accountStatus.userId);
            }
        }

        for (String loginId : onlineLoginIds) {
            //所有将在线的阿里号同步
            if (!accountLoginIdSet.contains(loginId)) {
                WWAccount wwAccount = WWAccount.createAccount(loginId, isForContact);
                addOrUpdateAccount(wwAccount);
                getMainAccount().login(null);
            }
        }

        //本地新登录的阿里号同步
        for (String onlineLoginId : onlineLoginIds) {
            onlineLoginIdSet.add(onlineLoginId);
        }

        List<String> deleteList = new ArrayList<>();

        //本地同步下来的阿里号和本地服务去除阿里号服务
        for (AccountStatus accountStatus : allData) {
            if (accountStatus != null) {
                if (!onlineLoginIdSet.contains(accountStatus.userId)) {
                    //本地已经注销了的阿里号
                    if (getAccount(accountStatus.userId) != null) {
                        deleteList.add(accountStatus.userId);
                    }
                } else {
                    //本地存在的阿里号自动链接
                    if (getAccount(accountStatus.userId) != null) {
                        getAccount(accountStatus.userId).login(null);
                    }
                }
            }
        }

        for (String accountId : deleteList) {
            WWAccount wwAccount = getAccount(accountId);
            deleteAccount(accountId);
            wwAccount.logout(null,false);
        }

        String login1 = LoginStorage.getInstance().getLoginId();
        if (TextUtils.isEmpty(login1)) {
            mMainAccount = null;
        } else {
            mMainAccount = mInstance.getAccount(LoginStorage.getInstance().getLoginId());
        }

    }

    /**
     * 退出时同步所有账号状态
     */
    public void logoutSycAccountStatus() {
        mMainAccount = null;
        List<AccountStatus> allData = accountStatusManager.getAllData();
        for (AccountStatus accountStatus : allData) {
            if (accountStatus != null) {
                if (getAccount(accountStatus.userId) != null) {
                    getAccount(accountStatus.userId).logout(null,false);
                }
            }
        }
    }

    /**
     * 删除loginId
     */
    @Override
    public void deleteAccount(String userId) {
        if (!TextUtils.isEmpty(userId) && null != managerMap) {

            readWriteLockService.writeLock().lock();
            try {
                managerMap.remove(userId);
                accountStatusManager.deleteToFile(userId);
            } catch (Exception e) {
                String msg = e.getMessage();
                String eString = e.toString();
            } finally {
                readWriteLockService.writeLock().unlock();
            }
        }
    }

    /**
     * 通过loginId获取对应的wwaccount
     *
     * @param loginId
     */
    @Override
    public WWAccount getAccount(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return null;
        }

        WWAccount result = null;

        readWriteLockService.readLock().lock();
        try {
            result = managerMap.get(loginId);

        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.readLock().unlock();
        }
        return result;
    }

    /**
     * 通过loginId判断map中是否存在LoginId
     *
     * @param loginId
     */
    @Override
    public boolean isExists(String loginId) {
        return null == managerMap ? false : managerMap.containsKey(loginId);
    }

    /**
     * 退出所有账号
     */
    @Override
    public void logoutAllAccount() {
        readWriteLockService.readLock().lock();
        try {
            Collection<WWAccount> wwAccountServiceManagers = managerMap.values();
            if (wwAccountServiceManagers != null) {
                Iterator<WWAccount> iterator = wwAccountServiceManagers.iterator();
                while (iterator.hasNext()) {
                    WWAccount wwAccount = iterator.next();
                    wwAccount.logout(null,false);
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.readLock().unlock();
        }
    }

    /**
     * 清空所有账号的会话缓存
     */
    @Override
    public void clearAllAccountRecentContact() {
        readWriteLockService.readLock().lock();
        try {
            Collection<WWAccount> wwAccountServiceManagers = managerMap.values();
            if (wwAccountServiceManagers != null) {
                Iterator<WWAccount> iterator = wwAccountServiceManagers.iterator();
                while (iterator.hasNext()) {
                    WWAccount wwAccount = iterator.next();
                    IConversationService conversationService = wwAccount.getConversationService();
                    conversationService.clearRecentContact();
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            String eString = e.toString();
        } finally {
            readWriteLockService.readLock().unlock();
        }
    }

    /**
     * 判断是否是主账号
     * @param loginId
     */
    @Override
    public boolean isMainAccount(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return true;
        }
        String mainLoginId = LoginStorage.getInstance().getLoginId();

        return loginId.equals(mainLoginId);
    }

}
