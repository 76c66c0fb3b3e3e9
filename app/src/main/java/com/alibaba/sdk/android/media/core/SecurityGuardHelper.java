/*
 * Wraps the security guard library. One method reads the app key stored at index 0 of its static
 * data store. The other asks its signature component to sign a string with that key. Both fetch
 * the manager per call from the given Context, and both return null instead of a value when a
 * component is missing.
 */
package com.alibaba.sdk.android.media.core;

import android.content.Context;

import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全组件的获取
 */

final class SecurityGuardHelper {

    /**
     * Returns null when the manager or the data store is absent; a SecException from the library
     * is passed on to the caller.
     */
    static String getAppkey(Context context) throws SecException {
        String appkey = null;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IStaticDataStoreComponent staticDataStore = securityGuardManager.getStaticDataStoreComp();
            if (staticDataStore != null) {
                appkey = staticDataStore.getAppKeyByIndex(0, "");
            }
        }
        return appkey;
    }

    /**
     * Any Throwable, including one from a null manager, is logged and turns into a null result, so
     * callers must handle a null signature.
     */
    static String signBaseHMAC_SHA1(String toSign, String appkey, Context context) {
        String auth = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            ISecureSignatureComponent securityCom = securityGuardManager.getSecureSignatureComp();
            if (securityCom != null) {
                Map<String, String> paramMap = new HashMap<>();
                // The text to sign goes in the param map under key INPUT, and the request type is
                // passed as the fixed value 3.
                paramMap.put("INPUT", toSign);
                SecurityGuardParamContext spc = new SecurityGuardParamContext();
                spc.appKey = appkey;
                spc.paramMap = paramMap;
                spc.requestType = 3;
                auth = securityCom.signRequest(spc, null);
            }
        } catch (Throwable exp) {
            MediaLog.printStack(exp);
        }
        return auth;
    }
}
