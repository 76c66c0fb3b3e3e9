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

    /** The static data encryption component: the security engine holding its keys is not here, so there is none. */
    public com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    // Emulator detection from the device's own build data (no security engine here).
    public com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent getSimulatorDetectComp() {
        return new com.alibaba.wireless.security.open.simulatordetect.ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                String fingerprint = android.os.Build.FINGERPRINT == null ? "" : android.os.Build.FINGERPRINT;
                String hardware = android.os.Build.HARDWARE == null ? "" : android.os.Build.HARDWARE;
                String model = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
                return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                        || hardware.contains("goldfish") || hardware.contains("ranchu")
                        || model.contains("Emulator") || model.contains("Android SDK built for");
            }
        };
    }

    // No security server issues a device token here: the token is empty, and initUMID reports that
    // with an error code.
    /**
     * The components asked for by interface. Only the unified security component is known: it
     * takes its init parameters, but with no security engine it can make no factors, so
     * getSecurityFactors always fails with a SecException. Any other interface gives null.
     */
    public <T> T getInterface(Class<T> clazz) throws SecException {
        if (clazz == com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent.class) {
            return clazz.cast(new com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent() {
                @Override
                public void init(Map<String, Object> params) {
                    Log.d(TAG, "unified security init: no security engine here");
                }

                @Override
                public java.util.HashMap<String, String> getSecurityFactors(Map<String, Object> params) throws SecException {
                    throw new SecException("no security engine: no security factors", -1);
                }
            });
        }
        return null;
    }

    public com.alibaba.wireless.security.open.umid.IUMIDComponent getUMIDComp() {
        return new com.alibaba.wireless.security.open.umid.IUMIDComponent() {
            @Override
            public String getSecurityToken(int env) {
                return "";
            }

            @Override
            public void initUMID(int env, com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx listener) {
                if (listener != null) {
                    listener.onUMIDInitFinishedEx("", 1);
                }
            }
        };
    }
}
