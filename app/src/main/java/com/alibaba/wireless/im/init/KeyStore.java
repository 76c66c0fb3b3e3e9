/*
 * Reads named values from the security SDK's static data store through a singleton. The
 * constructor fetches the store component once into a static field. getString then returns the
 * stored value for one of three allowed keys, or the caller's default when the component is null
 * or the value is empty, and logs either case.
 */
package com.alibaba.wireless.im.init;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class KeyStore {
    private static IStaticDataStoreComponent sdcs;
    private static final String TAG = "KeyStore";

    public static final String WW_ACCESS_KEY = "ww_access_key";
    public static final String WW_ACCESS_SECRET = "ww_access_secret";
    public static final String PAAS_APP_KEY = "paas_app_key";

    /**
     * KEYS is a StringDef, so lint flags any getString key other than these three constants.
     */
    @StringDef({WW_ACCESS_KEY, WW_ACCESS_SECRET, PAAS_APP_KEY})
    public @interface KEYS {
    }

    public String getString(@KEYS String key, String defaultValue) {
        // sdcs is null when getStaticDataStoreComp returned null, and then every lookup returns
        // the default.
        if (null == sdcs) {
            MsgLog.e(TAG, "SecurityGuardManager is null");
            return defaultValue;
        }
        String value = sdcs.getExtraData(key);
        if (TextUtils.isEmpty(value)) {
            MsgLog.e(TAG, "empty value for key " + key);
            return defaultValue;
        }
        return value;
    }

    private KeyStore() {
        sdcs = SecurityGuardManager.getInstance(AppUtil.getApplication()).getStaticDataStoreComp();
    }

    public static class Holder {
        /**
         * Java creates Holder only on the first getInstance call, so the store component is
         * fetched at that moment. Class initialisation ensures that exactly one instance is ever
         * built.
         */
        private static final KeyStore INSTANCE = new KeyStore();
    }

    public static KeyStore getInstance() {
        return Holder.INSTANCE;
    }

}
