// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) class SecurityGuardManager: its components. The security
// guard's native engine, keys and security image are not here, so it is a plain stand-in: no app key or extra data is known (null),
// nothing is signed (null), there is no encryption component (null: callers keep their text as it
// is), and the dynamic data store keeps values in memory.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityGuardManager {
    private static final String TAG = "SecurityGuardManager";
    private static SecurityGuardManager instance;
    private final Map<String, String> dynamicStore = new ConcurrentHashMap<>();

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return context -> {
            Log.d(TAG, "initialize: no security engine here");
            return 0;
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                return null;
            }

            @Override
            public String getExtraData(String key, String authCode) {
                return null;
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return (paramContext, authCode) -> null;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putString(String key, String value) {
                if (key == null || value == null) {
                    return false;
                }
                dynamicStore.put(key, value);
                return true;
            }

            @Override
            public String getString(String key) {
                return key == null ? null : dynamicStore.get(key);
            }

            @Override
            public boolean putLong(String key, long value) {
                return putString(key, String.valueOf(value));
            }

            @Override
            public long getLong(String key) {
                String value = getString(key);
                if (value == null) {
                    return 0;
                }
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            @Override
            public void removeString(String key) {
                if (key != null) {
                    dynamicStore.remove(key);
                }
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }
}
