/*
 * Signs request data through the security guard library's secure signature component, using the
 * app key and an auth code. A static block checks once whether the library's manager class can be
 * loaded. sign returns null when it cannot, when the context, data or appkey is missing, or when
 * getting the manager or signing fails.
 */
package com.taobao.orange.security;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.taobao.orange.util.OLog;

import java.util.HashMap;

/**
 * @Description 签名算法，可自定义
 */
public class DefaultEncrypt implements IEncrypt {
    private static boolean mSecurityGuardValid = false;

    static {
        try {
            // Loading by name lets this class work when the library is absent: the flag stays
            // false and sign returns null before calling into the library.
            Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            mSecurityGuardValid = true;
        } catch (ClassNotFoundException e) {
            mSecurityGuardValid = false;
        }
    }
    private static final String TAG = "DefaultEncrypt";
    public DefaultEncrypt() {
    }

    /**
     * 签名算法
     * @param data
     * 			原始数据
     * @param authCode
     *          授权码
     * @param context
     *          上下文
     * @param appkey
     *          应用appkey
     * @return 签名后的字符串
     */
    @Override
    public String sign(Context context, String appkey, String data, String authCode) {
        String sign = null;
        if(context == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(appkey)){
            OLog.e(TAG, "sign", "data or appkey is null");
            return sign;
        }
        if(!mSecurityGuardValid){
            OLog.e(TAG, "no security guard exist");
            return sign;
        }

        SecurityGuardManager guardManager = null;
        try {
            // A getInstance failure is only logged; the null check below then ends the call with
            // null.
            guardManager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            OLog.e(TAG, "sign", e);
        }
        if(guardManager == null){
            OLog.e(TAG, "get SecurityGuardManager null");
            return sign;
        }
        ISecureSignatureComponent signComp = guardManager.getSecureSignatureComp();
        HashMap<String, String> paramMap = new HashMap<>();
        // The data to sign goes under the key INPUT; requestType and authCode are passed to
        // signRequest as given.
        paramMap.put("INPUT", data);
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = appkey;
        paramContext.paramMap = paramMap;
        paramContext.requestType = 3;
        try {
            sign = signComp.signRequest(paramContext, authCode);
        } catch (SecException e) {
            OLog.e(TAG, "sign", e);
        }
        return sign;
    }
}
