/*
 * Serves page storage requests passed as positional strings: action, bundle name and key, then
 * action-specific values. Each call creates a new SqliteStorage and dispatches on the action to
 * get, put, putWithCheck or remove. The WvResult carries the data, or error code 204 and a message
 * when storage reports failure. Too few arguments, a null value or an unparseable expiry return
 * null instead of a failed result. An unrecognised action returns a result left at its defaults.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.storage.Storage;

import app.webview.WvResult;

import l80.SqliteStorage;

/**
 * H5本地存储的JS处理类
 */

public class WingStorageHandler implements AliWvJsInterface {
    /**
     * Error code set on every storage failure, whatever the action.
     */
    private static final int ERRORCODE_STORAGE = 204;
    private Storage myStorage = null;


    @Override
    public WvResult handler(AliWvContext wvContext, String... args) {
        // Replaced on every call before the arguments are checked, so no storage instance is kept
        // between calls.
        myStorage = new SqliteStorage();
        if (args == null || args.length < 3)
            return null;
        WvResult result = new WvResult();
        String action = args[0];
        String bundleName = args[1];
        String key = args[2];

        if ("get".equals(action)) {
            String value = myStorage.get(bundleName, key);
            // A null from storage counts as a failed get, so a missing key and a read error look
            // the same to the page.
            if (value != null) {
                result.success = true;
                result.data = value;
            } else {
                result.success = false;
                result.message = "Storage.get fail.";
                result.errorCode = ERRORCODE_STORAGE;
            }
        } else if ("put".equals(action)) {
            if (args.length < 4) {
                return null;
            }
            String value = args[3];
            if (value == null) {
                return null;
            }
            // Expiry stays 0 when the fifth argument is absent or empty. For example,
            // ["put","b","k","v","3600"] stores with 3600, while "abc" makes the parse throw and
            // the call returns null.
            long expires = 0;
            if (args.length > 4) {
                String v = args[4];
                if (v != null && v.length() > 0) {
                    try {
                        expires = Long.parseLong(args[4]);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            boolean success = myStorage.put(bundleName, key, value, expires);
            result.success = success;
            if (!result.success) {
                result.message = "Storage.put fail.";
                result.errorCode = ERRORCODE_STORAGE;
            }
        } else if ("putWithCheck".equals(action)) {
            // Here args[3] is the last data version, args[4] is the value and args[5] is an
            // optional expiry.
            if (args.length < 5) {
                return null;
            }
            String value = args[4];
            if (value == null) {
                return null;
            }
            String lastDataVersion = args[3];
            long expires = 0;
            if (args.length > 5) {
                String v = args[5];
                if (v != null && v.length() > 0) {
                    try {
                        expires = Long.parseLong(args[5]);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            // Whether the version check passes is decided by the storage, and a false result
            // becomes the error below.
            result.success = myStorage.putWithCheck(bundleName, key, lastDataVersion, value, expires);
            if (!result.success) {
                result.message = "Storage.putWithCheck fail.";
                result.errorCode = ERRORCODE_STORAGE;
            }
        } else if ("remove".equals(action)) {
            result.success = myStorage.remove(bundleName, key);
            if (!result.success) {
                result.message = "Storage.remove fail.";
                result.errorCode = ERRORCODE_STORAGE;
            }
        }

        return result;
    }
}
