// Stand-in for the security guard SDK (com.taobao.wireless.security) class SecurityGuardManager: its components. The security guard's
// native engine and keys are not here, so it is a plain stand-in: signatures and security data are empty strings, encryption and
// decryption give nothing (null), no app key is known, and the user-action trace is only logged. Data stores keep values in memory.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import com.taobao.wireless.security.sdk.datacollection.IDataCollectionComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.taobao.wireless.security.sdk.useraction.IUATrace;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityGuardManager {
    private static final String TAG = "SecurityGuardManager";
    private static SecurityGuardManager instance;
    private final Map<String, String> dynamicStore = new ConcurrentHashMap<>();

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return context -> 0;
    }

    /** The components asked for by interface, as the open security guard gives them. */
    public <T> T getInterface(Class<T> clazz) throws com.alibaba.wireless.security.open.SecException {
        return com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(null).getInterface(clazz);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return paramContext -> "";
    }

    public ISecurityBodyComponent getSecurityBodyComp() {
        return new ISecurityBodyComponent() {
            @Override
            public String getSecurityBodyDataEx(Object p0, Object p1, int p2) {
                return "";
            }

            @Override
            public String getSecurityBodyData(String p0, String p1) {
                return "";
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data) {
                return null;
            }

            @Override
            public String staticSafeEncrypt(int mode, String key, String data) {
                return null;
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data) {
                return null;
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key) {
                return null;
            }

            @Override
            public String getAppKeyByIndex(int index) {
                return null;
            }

            @Override
            public String getAppKeyByIndex(int index, String authCode) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putString(String key, String value) {
                if (key == null) {
                    return false;
                }
                if (value == null) {
                    dynamicStore.remove(key);
                } else {
                    dynamicStore.put(key, value);
                }
                return true;
            }

            @Override
            public String getString(String key) {
                return key == null ? null : dynamicStore.get(key);
            }

            @Override
            public String getStringDDp(String key) {
                return getString(key);
            }

            @Override
            public void putStringDDp(String key, String value) {
                putString(key, value);
            }
        };
    }

    public IDataCollectionComponent getDataCollectionComp() {
        return nick -> Log.d(TAG, "data collection: nick set");
    }

    public IUATrace getUATraceComp() {
        return new IUATrace() {
            @Override
            public void onNewPage(String page) {
                Log.d(TAG, "ua trace: page " + page);
            }

            @Override
            public void onTouchScreen(String page, String view, MotionEvent event) {
            }

            @Override
            public void onKeyDown(String page, String view, Editable text) {
            }

            @Override
            public void onPwdKeyDown(String page, String view) {
            }

            @Override
            public void onControlClick(String page, String view) {
            }

            @Override
            public void onFocusChange(String page, String view, boolean focused) {
            }
        };
    }
}
