/*
 * Provides per-app key-value storage on top of the security guard dynamic data store, scoping each
 * entry by user id, app id and key. getKey builds the composite key from the user id supplied by
 * IUserInfoExtension. Values are stored as JSON text and parsed back into the requested type when
 * read. Each helper looks up the store through SecurityGuardManager for the application context
 * and gives up with a warning when the manager or the component is missing.
 */
package com.alibaba.triver.inside.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityStoreImpl implements KVStorageProxy {

    private static final String TAG = "SecurityStoreImpl";

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Exceptions from the write are logged inside putSecurityCache and never reach the caller.
     */
    @Override
    public void putString(String appId, String key, String value) {
        putSecurityCache(getKey(appId, key), value);
    }

    @Override
    public String getString(String appId, String key) {
        // Returns null when the store is unavailable, nothing is stored or parsing fails, but
        // returns an empty string when a SecException escapes the lookup, so callers can see two
        // different empty results.
        try {
            return (String) getSecurityCache(getKey(appId, key), String.class);
        } catch (SecException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return "";
        }
    }

    @Override
    public void remove(String appId, String key) {
        try {
            cleanSecurityCache(getKey(appId, key));
        } catch (SecException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void clear(@NonNull String appId) {

    }
    /**
     * With no extension or no user id, the prefix is the text "null": app id 123 and key token
     * give "null_appid_123_key_token". Entries written without a user therefore stay apart from
     * each user's entries.
     */
    protected String getKey(String appId, String key){
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        String userId = null;
        if(userInfoExtension != null){
            userId = userInfoExtension.getUserId();
        }
        return userId + "_appid_" + appId + "_key_" + key;
    }

    private Object getSecurityCache(String cacheKey, Class<?> classType) throws SecException {
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if(sgMgr == null){
            RVLogger.w(TAG, "sgMgr is null" + RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            return null;
        }
        IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
        if(ddsComp == null){
            RVLogger.w(TAG, "ddsComp is null");
            return null;
        }
        // An empty stored string counts as missing, the same as no entry.
        String securityStr = ddsComp.getStringDDpEx(cacheKey, 0);
        if(TextUtils.isEmpty(securityStr)){
            RVLogger.w(TAG, "securityStr is null");
            return null;
        }
        try{
            // Values were written as JSON, so reading parses them back; a parse error is logged
            // and becomes null rather than being thrown.
            return JSONObject.parseObject(securityStr, classType);
        }catch(Throwable e){
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }

    private boolean putSecurityCache(String cacheKey, Object value) {
        try {
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
            if(sgMgr == null){
                RVLogger.w(TAG, "sgMgr is null" + RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                return false;
            }
            IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
            if(ddsComp == null){
                RVLogger.w(TAG, "ddsComp is null");
                return false;
            }
            // 先删后写，防止残留
            ddsComp.removeStringDDpEx(cacheKey, 0);
            String valueStr;
            // The value is JSON-encoded, so a String abc is stored with quotes as "abc", and
            // getSecurityCache parses it back to abc.
            valueStr = JSONObject.toJSONString(value);
            ddsComp.putStringDDpEx(cacheKey, valueStr, 0);
        } catch (Exception e) {
            RVLogger.e("CacheUtils", "put security cache exception", e);
        }
        return false;
    }


    /**
     * Returns true once a remove was issued to an available component and false when the manager
     * or component is missing. A SecException from the remove propagates to remove(), which logs
     * it.
     */
    private boolean cleanSecurityCache(String cacheKey) throws SecException {
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if(sgMgr != null) {
            IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
            if(ddsComp != null){
                ddsComp.removeStringDDpEx(cacheKey, 0);
                return true;
            }
        }
        return false;
    }
}
