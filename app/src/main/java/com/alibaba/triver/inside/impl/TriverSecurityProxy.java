/*
 * Encrypts and decrypts strings through the security guard SDK's static data encryption component,
 * and both directions pass the same mode number and key name. Each call fetches the
 * SecurityGuardManager for the application context again. Null or empty input, a missing manager
 * or component, and any exception all yield null, and only the exception is logged.
 */
package com.alibaba.triver.inside.impl;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

public class TriverSecurityProxy implements ISecurityProxy {

    private static final String TAG = "Triver:SecurityProxy";

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public String decryptString(String encrypted) {
        // Null and empty input return null before the SDK is touched, so callers cannot tell this
        // case from a failure.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        SecurityGuardManager guardManager;
        try {
            guardManager = SecurityGuardManager.getInstance(
                    RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if (guardManager == null) {
                return null;
            }
            IStaticDataEncryptComponent storeComponent =
                    guardManager.getStaticDataEncryptComp();
            if (storeComponent == null) {
                return null;
            }
            // The first two arguments must match those in encryptString; if only one side changes,
            // values encrypted earlier would no longer round-trip.
            return storeComponent.staticSafeDecrypt(16, "rap_code_key", encrypted, null);
        } catch (Exception e) {
            // Any exception is logged and falls through to the null return below.
            RVLogger.e(TAG, "decryptString error", e);
        }
        return null;
    }

    @Override
    public String encryptString(String plain) {
        // Same guard as decryptString: nothing reaches the SDK for null or empty input.
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        SecurityGuardManager guardManager;
        try {
            guardManager = SecurityGuardManager.getInstance(
                    RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if (guardManager == null) {
                return null;
            }
            IStaticDataEncryptComponent storeComponent =
                    guardManager.getStaticDataEncryptComp();
            if (storeComponent == null) {
                return null;
            }
            // These arguments mirror decryptString's call so that its output can be decrypted
            // there.
            return storeComponent.staticSafeEncrypt(16, "rap_code_key",
                    plain, null);
        } catch (Exception e) {
            RVLogger.e(TAG, "encryptString error", e);
        }
        return null;
    }
}
