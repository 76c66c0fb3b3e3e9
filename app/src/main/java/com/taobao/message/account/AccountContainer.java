/*
 * Keeps a process-wide registry of accounts, each reachable through several string keys.
 * putAccount files one account under the caller's key and also under its user id, long nick and
 * nick in a concurrent map. A copy-on-write list holds each distinct account once. removeAccount
 * deletes those aliases and the list entry together. The static helpers go through the singleton
 * from getInstance and turn a key into an identity string or a user id, returning an empty string
 * instead of throwing.
 */
package com.taobao.message.account;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the accounts, looked up by key, user id, long nick or nick
 */
public class AccountContainer {


    /**
     * Distinct accounts, matched by equals. The list is copy-on-write, so iteration in toString or
     * by callers sees a snapshot while accounts are added or removed.
     */
    private List<IAccount> mIAccountList = new CopyOnWriteArrayList<IAccount>();

    /**
     * Alias map: one account usually occupies up to four entries here, one for each key it was put
     * under.
     */
    private Map<String,IAccount> mAccountMap = new ConcurrentHashMap<String,IAccount>();

    private static String TAG = AccountContainer.class.getSimpleName();

    private AccountContainer(){

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation makes that happen once.
     */
    public static class SingletonHolder {
        private static final AccountContainer INSTANCE = new AccountContainer();

        private SingletonHolder() {}
    }

    /**
     * 根据key获取账号的 nick + userId
     */
    public static String getIdentifier(String identifier){
        // Unknown or empty keys give an empty string. Any throwable from the lookup is logged and
        // also gives an empty string.
        try {
            IAccount account = getInstance().getAccount(identifier);
            String identity = "";
            if (account != null) {
                identity = getInstance().getIdentifier(account);
            }
            return identity;
        }catch (Throwable e){
            MessageLog.e(TAG, e.toString());
        }
        return "";
    }


    public static String getUserId(String identifier){
        try {
            IAccount account = getInstance().getAccount(identifier);
            String userId = "";
            if (account != null) {
                // Only positive ids are returned: an account with user id 0 or -1 yields an empty
                // string, while 42 yields "42".
                userId = account.getUserId() > 0 ? (account.getUserId()+"") : "";
            }
            return userId;
        }catch (Throwable e){
            MessageLog.e(TAG, e.toString());
        }
        return "";
    }



    /**
     * 拼接
     */
    public String getIdentifier(IAccount iAccount){
        if (iAccount!=null){
            // User id -1 is taken as not logged in and maps to a fixed placeholder. Any other id
            // is appended to the nick, so nick "abc" with id 42 gives "abc42", and a null account
            // gives an empty string.
            String accountId = iAccount.getUserId()+"";
            if (!TextUtils.equals(accountId,"-1")){
                if (!TextUtils.isEmpty(iAccount.getUserId() + "")){
                    return iAccount.nick() + iAccount.getUserId();
                }
            }else {
                return "default_identity_no_login";
            }
        }
        return  "";
    }

    public List<IAccount> getAllAccountList(){
        // Returns the container's own list rather than a copy.
        return mIAccountList;
    }


    public static final AccountContainer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public IAccount getAccount(String key) {
        // Empty or null keys are rejected before the map lookup, since ConcurrentHashMap does not
        // accept a null key.
        if(TextUtils.isEmpty(key)){
            MessageLog.e(TAG, " key is null ");
            return null;
        }
        IAccount iAccount = mAccountMap.get(key);
        if (iAccount == null){
            // A miss is logged every time, and test builds also log a stack trace that shows the
            // caller.
            if(Env.isTestVersion()){
                MessageLog.e(TAG, " --error " + Log.getStackTraceString(new RuntimeException(" getAccount error "))) ;
            }
            MessageLog.e(TAG, " key is  " + key + " account is null ") ;

        }
        return iAccount;
    }

    public void putAccount(String key, IAccount account) {
        if(TextUtils.isEmpty(key) || account == null) {
            return;
        }
        // A later put under any of these keys replaces whatever account held that key before.
        mAccountMap.put(key, account);

        if(!mIAccountList.contains(account)){
            mIAccountList.add(account);
        }

        // The user id string is never empty, so the account is always filed under it, including
        // under "-1".
        if (!TextUtils.isEmpty(account.getUserId()+"")){
            mAccountMap.put(account.getUserId()+"", account);
        }
        if (!TextUtils.isEmpty(account.getLongNick())){
            mAccountMap.put(account.getLongNick(), account);
        }
        if (!TextUtils.isEmpty(account.nick())){
            mAccountMap.put(account.nick(), account);
        }

    }

    public void removeAccount(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }
        IAccount iAccount = mAccountMap.get(key);
        if (iAccount !=null){
            // Every key the account was put under is removed, including its long nick.
            if (!TextUtils.isEmpty(iAccount.getLongNick())){
                mAccountMap.remove(iAccount.getLongNick());
            }
            mAccountMap.remove(iAccount.nick());
            mAccountMap.remove(iAccount.getUserId()+"");
            mAccountMap.remove(key);
            mIAccountList.remove(iAccount);
        }
    }


    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        // Walks the list so that each account appears once.
        for(IAccount account : mIAccountList){
            if(account != null) {
                builder.append(account.getUserId() + account.nick());
            }
        }
        return builder.toString();
    }

    /**
     * Counts map keys, not accounts. One account put under its own nick, with id 7 and long nick
     * "pn", makes three entries: the nick, "7" and "pn".
     */
    public int getSize(){
        return mAccountMap.size();
    }
}
