/*
 * Wraps the security guard data stores in static helpers that never throw. getStaticDataStore
 * reads a named value from the static store. The put, get and remove methods first ask getStore1
 * for a store and, only when it yields null, fall back to the dynamic data store component that
 * getStore2 gets from the SecurityGuardManager bound to the IMChannel application. Empty keys and
 * failures become neutral results (false, an empty string or 0) instead of exceptions, so callers
 * must check the return value rather than catch errors.
 */
package com.alibaba.mobileim.channel;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.securityjni.DynamicDataStore;

public class WXSecurityStoreWrapper {
    private static final String TAG = "WXSecurityStoreWrapper";

    static {
        ReportUtil.addClassCallTime(125686919);
    }

    public WXSecurityStoreWrapper() {
    }

    /**
     * @param name 需要获取值的名字
     * @return 获取到的字符串，失败或者获取不到返回空字符串
     */
    public static String getStaticDataStore(String name) {
        try {
            // A null or empty name returns an empty string before the security guard is touched.
            if (TextUtils.isEmpty(name)) {
                return "";
            }
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(IMChannel.getApplication());
            IStaticDataStoreComponent dataStorecomp = securityGuardManager.getStaticDataStoreComp();
            // Any exception from getInstance, the component lookup or the read is caught below and
            // also reported as an empty string, so callers cannot tell a failed lookup from an
            // absent value.
            return dataStorecomp.getExtraData(name, "");
        } catch (Exception e) {
            String temp = "getStaticDataStore exception=" + e.getMessage();
            WxLog.w(TAG, temp);
            return "";
        }
    }

    public static boolean putString(String key, String result) {
        try {
            // Both key and value must be non-empty, so an empty value is rejected rather than
            // stored; use removeString to clear a key.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(result)) {
                return false;
            }
            DynamicDataStore store1 = getStore1();
            if (store1 != null) {//第一优先去存储
                boolean isSuccess = store1.putString(key, result);
                WxLog.i(TAG, "putString use store1:" + isSuccess);
            } else {
                IDynamicDataStoreComponent store2 = getStore2();
                if (store2 == null) {
                    return false;
                }
                boolean isSuccess = store2.putString(key, result);
                WxLog.i(TAG, "putString use store2:" + isSuccess);
            }
            // True means a store was reached, not that the write succeeded: the store's own
            // boolean is only logged, so a store that returns false still yields true here.
            return true;
        } catch (Throwable throwable) {
        }
        // Reached for an empty argument's early exit aside, only after a Throwable, which is
        // swallowed without any log.
        return false;
    }

    public static boolean putLong(String key, long value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            DynamicDataStore store1 = getStore1();
            if (store1 != null) {//第一优先去存储
                store1.putLong(key, value);
                WxLog.i(TAG, "putLong use store1");
            } else {
                IDynamicDataStoreComponent store2 = getStore2();
                if (store2 == null) {
                    return false;
                }
                boolean isSuccess = store2.putLong(key, value);
                WxLog.i(TAG, "putLong use store2:" + isSuccess);
            }
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static String getString(String key) {
        // Stays empty for an empty key, when neither store is available, or when the read throws;
        // otherwise the store's result is returned as is.
        String str = "";
        try {
            if (TextUtils.isEmpty(key)) {
                return str;
            }
            DynamicDataStore store1 = getStore1();
            if (store1 != null) {//第一优先去存储
                WxLog.i(TAG, "getString use store1");
                str = store1.getString(key);
            } else {
                IDynamicDataStoreComponent store2 = getStore2();
                if (store2 != null) {
                    WxLog.i(TAG, "getString use store1");
                    str = store2.getString(key);
                }
            }
        } catch (Throwable throwable) {
        }
        return str;
    }

    public static long getLong(String key) {
        // 0 doubles as the not-found and failure value, so a stored 0 cannot be told apart from a
        // missing key or an error.
        long value = 0;
        try {
            if (TextUtils.isEmpty(key)) {
                return value;
            }
            DynamicDataStore store1 = getStore1();
            if (store1 != null) {//第一优先去存储
                WxLog.i(TAG, "getLong use store1");
                value = store1.getLong(key);
            } else {
                IDynamicDataStoreComponent store2 = getStore2();
                if (store2 != null) {
                    WxLog.i(TAG, "getLong use store1");
                    value = store2.getLong(key);
                }
            }
        } catch (Throwable throwable) {
        }
        return value;
    }

    public static boolean removeString(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            DynamicDataStore store1 = getStore1();
            if (store1 != null) {//第一优先去存储
                WxLog.i(TAG, "getLong use store1");
                store1.removeString(key);
            } else {
                IDynamicDataStoreComponent store2 = getStore2();
                if (store2 != null) {
                    WxLog.i(TAG, "getLong use store1");
                    store2.removeString(key);
                }
            }
            // True whenever no exception occurs, even when getStore2 returned null and nothing was
            // removed.
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    private static DynamicDataStore getStore1() {
        return null;
    }

    /**
     * Looks the component up again on every call; returns null when the manager is null or any
     * Throwable is thrown, and callers treat that as no store available.
     */
    private static IDynamicDataStoreComponent getStore2() {
        IDynamicDataStoreComponent dynamicDataStore = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(IMChannel.getApplication());
            if (securityGuardManager != null) {
                dynamicDataStore = securityGuardManager.getDynamicDataStoreComp();
            } else {
                WxLog.w(TAG, "getStore2 dynamicDataStore is null");
                return dynamicDataStore;
            }
        } catch (Throwable e) {
            String temp = "getStore2 exception=" + e.getMessage();
            WxLog.w(TAG, temp);
        }
        return dynamicDataStore;
    }
}
