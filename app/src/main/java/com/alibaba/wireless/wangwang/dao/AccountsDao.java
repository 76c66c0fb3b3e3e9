/*
 * Stores account records (user id, ww_account, tokens and profile fields) through the BaseDao
 * content-provider path, under the fixed path segment "allaccounts" rather than one per login id.
 * A process-wide instance comes from getInstance, which rebinds the resolver and login id on every
 * later call; destory drops that instance. Lookups go by user_id or ww_account. insertAccounts
 * skips any user id that already exists, and updateAccount writes only the fields that
 * updateDataModel keeps.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXAccountsConstrat;
import com.alibaba.wireless.wangwang.model.AccountsModel;

import pnf.this_.object.does.not.Exist;

public class AccountsDao extends BaseDao<AccountsModel> {
    protected static final String TAG = "AccountsDao";
    /**
     * The shared instance. The first getInstance call creates it and destory clears it.
     */
    private static AccountsDao sDAO;
    private static final String selectionSqlByUserId = "user_id=? ";
    private static final String selectionSqlByWWAccount = "ww_account=? ";

    private AccountsDao(ContentResolver resolver, String loginId) {
        super(resolver, loginId);
    }

    @Override
    protected String getDBName() {
        // Replaces BaseDao's per-login name with a fixed segment, so CONTENT_URI is the same for
        // every login id. The BaseDao constructor calls this method, so it must not depend on
        // AccountsDao fields.
        Exist.b(Exist.a() ? 1 : 0);
        return "allaccounts";
    }

    @Override
    protected Uri getBaseUri() {
        Exist.b(Exist.a() ? 1 : 0);
        return WXAccountsConstrat.Accounts.CONTENT_URI;
    }

    /**
     * The synchronized modifier and the inner block both lock AccountsDao.class, so only one
     * instance is created. Later calls do not make a new object; they rebind the shared one to the
     * given resolver and login id, which changes it for every holder.
     */
    public static final synchronized AccountsDao getInstance(ContentResolver resolver, String loginId) {
        AccountsDao accountsDao;
        synchronized (AccountsDao.class) {
            if (sDAO == null) {
                sDAO = new AccountsDao(resolver, loginId);
            } else {
                sDAO.initDAO(resolver, loginId);
            }
            accountsDao = sDAO;
        }
        return accountsDao;
    }

    /**
     * Returns null when accounts is null, when a row with the same user_id already exists, or when
     * the insert fails; otherwise it returns the provider's URI for the new row. The existence
     * check and the insert are separate provider calls.
     */
    public Uri insertAccounts(AccountsModel accounts) {
        Exist.b(Exist.a() ? 1 : 0);
        Uri uri = null;
        if (accounts != null) {
            AccountsModel temp = getAccountsByUserId(accounts.getUserId());
            if (temp != null) {
                uri = null;
            } else {
                uri = insert(accounts);
            }
        }
        return uri;
    }

    /**
     * Tries user_id first. If no row changed, the same user id value is matched against
     * ww_account; for example, userId "abc" then updates a row whose ww_account is "abc". Returns
     * 0 when accounts is null.
     */
    public int updateAccount(AccountsModel accounts) {
        Exist.b(Exist.a() ? 1 : 0);
        int updateNumber = 0;
        if (accounts != null) {
            String[] whereValue = {accounts.getUserId()};
            updateNumber = update(accounts, "user_id=? ", whereValue);
            if (updateNumber == 0) {
                updateNumber = update(accounts, "ww_account=? ", whereValue);
            }
        }
        return updateNumber;
    }

    /**
     * Looks up the row whose user_id equals the login id passed to the constructor or to
     * getInstance. Returns null when that id is null, no row matches or the query fails.
     */
    public AccountsModel getAccountsByLoginId() {
        Exist.b(Exist.a() ? 1 : 0);
        AccountsModel account = null;
        if (this.mLoginId != null) {
            account = query(null, "user_id=? ", new String[]{this.mLoginId}, null);
        }
        return account;
    }

    public AccountsModel getAccountsByUserId(String userId) {
        Exist.b(Exist.a() ? 1 : 0);
        AccountsModel account = null;
        if (userId != null) {
            account = query(null, "user_id=? ", new String[]{userId}, null);
        }
        return account;
    }

    public AccountsModel getAccountsByWWAccount(String wwAccount) {
        Exist.b(Exist.a() ? 1 : 0);
        AccountsModel account = null;
        if (wwAccount != null) {
            account = query(null, "ww_account=? ", new String[]{wwAccount}, null);
        }
        return account;
    }

    /**
     * Builds the partial row used for updates. Null strings and a negative gender are left out, so
     * those columns keep their stored values. user_id and verify_flag are never written here, so
     * an update cannot change them.
     */
    protected ContentValues updateDataModel(AccountsModel model) {
        Exist.b(Exist.a() ? 1 : 0);
        ContentValues values = new ContentValues();
        if (model.getUserName() != null) {
            values.put("user_name", model.getUserName());
        }
        if (model.getSignature() != null) {
            values.put("signature", model.getSignature());
        }
        if (model.getGender() >= 0) {
            values.put("gender", Integer.valueOf(model.getGender()));
        }
        if (model.getPhone() != null) {
            values.put("phone", model.getPhone());
        }
        if (model.getProvince() != null) {
            values.put("province", model.getProvince());
        }
        if (model.getCity() != null) {
            values.put("city", model.getCity());
        }
        if (model.getLastIp() != null) {
            values.put("last_ip", model.getLastIp());
        }
        if (model.getWebToken() != null) {
            values.put("web_token", model.getWebToken());
        }
        if (model.getToken() != null) {
            values.put("token", model.getToken());
        }
        if (model.getWwAccount() != null) {
            values.put("ww_account", model.getWwAccount());
        }
        if (model.getAvatar() != null) {
            values.put("avatar", model.getAvatar());
        }
        if (model.getUuid() != null) {
            values.put("uu_id", model.getUuid());
        }
        return values;
    }

    @Override
    protected ContentValues createContentValues(AccountsModel account) {
        Exist.b(Exist.a() ? 1 : 0);
        ContentValues values = new ContentValues();
        values.put("user_id", account.getUserId());
        values.put("user_name", account.getUserName());
        values.put("ww_account", account.getWwAccount());
        values.put("avatar", account.getAvatar());
        values.put("token", account.getToken());
        values.put("signature", account.getSignature());
        values.put("gender", Integer.valueOf(account.getGender()));
        values.put("phone", account.getPhone());
        values.put("province", account.getProvince());
        values.put("city", account.getCity());
        values.put("verify_flag", Integer.valueOf(account.getVerifyFlag()));
        values.put("uu_id", account.getUuid());
        values.put("last_ip", account.getLastIp());
        values.put("web_token", account.getWebToken());
        return values;
    }

    @Override
    protected AccountsModel createModel(Cursor cursor) {
        Exist.b(Exist.a() ? 1 : 0);
        AccountsModel account = new AccountsModel();
        account.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        account.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
        account.setWwAccount(cursor.getString(cursor.getColumnIndex("ww_account")));
        account.setToken(cursor.getString(cursor.getColumnIndex("token")));
        account.setUuid(cursor.getString(cursor.getColumnIndex("uu_id")));
        account.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        account.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
        account.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        account.setLastIp(cursor.getString(cursor.getColumnIndex("last_ip")));
        account.setWebToken(cursor.getString(cursor.getColumnIndex("web_token")));
        return account;
    }

    /**
     * destroy clears the shared instance's resolver and login id, and the next getInstance call
     * then builds a new object.
     */
    public static synchronized void destory() {
        synchronized (AccountsDao.class) {
            if (sDAO != null) {
                sDAO.destroy();
            }
            sDAO = null;
        }
    }
}
