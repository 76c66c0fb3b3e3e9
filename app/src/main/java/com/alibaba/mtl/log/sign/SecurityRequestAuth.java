/*
 * Signs request strings through a security SDK that is reached only by reflection, so this class
 * loads and runs whether or not the SDK is present. The first getSign call runs _initSecurityCheck
 * once, which looks up the SDK manager singleton, its signature component, the parameter-context
 * class with its three fields and the signRequest method, and caches them all in fields. getSign
 * then builds a new context per call, fills in the appkey, the input string and a request type,
 * and invokes signRequest. Any lookup that fails leaves its handle null, and getSign then returns
 * null.
 */
package com.alibaba.mtl.log.sign;

import android.content.Context;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import pnf.this_.object.does.not.Exist;

public class SecurityRequestAuth implements IRequestAuth {
    private static final String TAG = "SecurityRequestAuth";
    private String mAppkey = null;

    /**
     * Reflection handles cached by _initSecurityCheck; each stays null until init and also after
     * its own lookup fails.
     */
    private Object s_securityGuardManagerObj = null;
    private Object s_secureSignatureCompObj = null;
    private Class s_securityGuardParamContextClz = null;
    private Field s_securityGuardParamContext_appKey = null;
    private Field s_securityGuardParamContext_paramMap = null;
    private Field s_securityGuardParamContext_requestType = null;
    private Method s_signRequestMethod = null;

    /**
     * Request type written into every context; init sets it to 1 or 12.
     */
    private int s_secureIndex = 1;

    /**
     * Set true at the end of init even when lookups failed, so a missing SDK is probed only once.
     */
    private boolean mBInitSecurityCheck = false;

    public SecurityRequestAuth(String aAppkey) {
        mAppkey = aAppkey;
    }

    @Override
    public String getAppkey() {
        Exist.b(Exist.a() ? 1 : 0);
        return mAppkey;
    }

    /**
     * 初始化安全认证。
     */
    private synchronized void _initSecurityCheck() {
        if (mBInitSecurityCheck) {
            return;
        }
        Class lClz = null;
        // If the manager class loads but getInstance or getSecureSignatureComp throws, lClz is
        // still non-null and the second block runs anyway.
        try {
            lClz = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            Method lgetInstanceMethod = lClz.getMethod("getInstance",Context.class);
            s_securityGuardManagerObj = lgetInstanceMethod.invoke(null,UTDC.getContext());
            Method lgetSecureSignatureComp = lClz.getMethod("getSecureSignatureComp");
            s_secureSignatureCompObj = lgetSecureSignatureComp.invoke(s_securityGuardManagerObj);
        } catch (Throwable t) {
            Logger.w(TAG, "initSecurityCheck", t);
        }

        // The context class, its fields and signRequest are only looked up when the manager class
        // itself was found.
        if (lClz != null) {
            try {
                //创建相关类实例和方法
                s_securityGuardParamContextClz = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardParamContext" );
                s_securityGuardParamContext_appKey = s_securityGuardParamContextClz.getDeclaredField("appKey");
                s_securityGuardParamContext_paramMap =s_securityGuardParamContextClz.getDeclaredField("paramMap");
                s_securityGuardParamContext_requestType = s_securityGuardParamContextClz.getDeclaredField("requestType");


                boolean lisThirdParty = false ;
                Method lisOpenMethod = null ;
                try {
                    lisOpenMethod = lClz.getMethod("isOpen");
                } catch (Throwable t) {
                    Logger.w(TAG, "initSecurityCheck", t);
                }
                // When isOpen exists, its Boolean result alone decides the third-party flag.
                if(lisOpenMethod != null){
                    lisThirdParty  = (Boolean) lisOpenMethod.invoke(s_securityGuardManagerObj);
                }else{
                    // 没有 isOpen 时，根据是否存在 ISecurityBodyComponent 判断
                    Class lBodyCompClz = null;
                    try{
                        lBodyCompClz = Class.forName("com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent");
                    }catch (Throwable t) {
                        Logger.w(TAG, "initSecurityCheck", t);
                    }
                    // Without isOpen, the flag is true only when the body component class cannot
                    // be loaded.
                    if(lBodyCompClz == null){
                        lisThirdParty = true ;
                    }
                }
                // For example, isOpen returning false gives 12, while no isOpen and no body
                // component class gives 1.
                s_secureIndex = lisThirdParty ? 1 : 12;

                Class lsignCompClz = Class.forName("com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent");
                s_signRequestMethod = lsignCompClz.getMethod("signRequest", s_securityGuardParamContextClz);
            } catch (Throwable t) {
                Logger.w(TAG, "initSecurityCheck", t);
            }
        }
        mBInitSecurityCheck = true;
    }

    @Override
    public String getSign(String toBeSignedStr) {
        Exist.b(Exist.a() ? 1 : 0);
        String lreturnStr = null;
        // Lazy init on first use; _initSecurityCheck is synchronized and rechecks the flag.
        if (!mBInitSecurityCheck) {
            _initSecurityCheck();
        }
        // 初始化过程中，appkey没有被赋值
        if (mAppkey == null) {
            Logger.d(TAG, "There is no appkey,please check it!");
            return null;
        }
        if (toBeSignedStr != null) {
            // All seven handles must be present; if any lookup failed, no signing is tried and
            // null is returned.
            if (s_securityGuardManagerObj != null && s_securityGuardParamContextClz != null && s_securityGuardParamContext_appKey != null && s_securityGuardParamContext_paramMap != null && s_securityGuardParamContext_requestType != null && s_signRequestMethod != null && s_secureSignatureCompObj != null) {
                try{
                    Object lsecurityGuardParamContext = s_securityGuardParamContextClz.newInstance();
                    s_securityGuardParamContext_appKey.set(lsecurityGuardParamContext,mAppkey);
                    ((Map) s_securityGuardParamContext_paramMap.get(lsecurityGuardParamContext)).put("INPUT",toBeSignedStr);
                    s_securityGuardParamContext_requestType.set(lsecurityGuardParamContext,s_secureIndex);
                    lreturnStr = (String) s_signRequestMethod.invoke(s_secureSignatureCompObj,lsecurityGuardParamContext);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return lreturnStr;
    }
}
