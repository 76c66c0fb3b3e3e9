/*
 * Serves the network layer's signing and encryption through a security guard component and UtilWX.
 * signature delegates to doSignature, which builds parameters from the request and asks the secure
 * signature component to sign them; failures are mapped to error or empty results. The encrypt and
 * decrypt pairs each need the EnvUtil context, which must be a ContextWrapper, and build a fresh
 * UtilWX per call.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

import java.util.HashMap;

public class DefaultSecurityManager extends SecurityManagerAdapter {
    private static final String TAG = "[Questionnaire]SecurityManager";

    @Override
    public SignResult signature(SignRequest signRequest) {
        // A SecException becomes an error result carrying its error code as a string; any other
        // Throwable is logged and, like a missing manager or component in doSignature, ends in
        // empty sign data.
        try {
            return doSignature(signRequest);
        } catch (SecException e) {
            LogCatUtil.error(TAG, "[signature] Exception: " + e.toString(), e);
            return SignResult.newErrorResult(String.valueOf(e.getErrorCode()));
        } catch (Throwable t) {
            LogCatUtil.warn(TAG, "[signature] Exception: " + t.toString(), t);
        }
        return SignResult.newEmptySignData();
    }

    @Override
    public byte[] encrypt(byte[] data) {
        // Without a context the call fails with IllegalStateException before any UtilWX is made; a
        // context that is not a ContextWrapper would fail the cast instead.
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        ContextWrapper contextWrapper = (ContextWrapper) EnvUtil.getContext();
        UtilWX utilWX = new UtilWX(contextWrapper);
        // The one-argument forms pass a DataContext with null extData to Put and Get, while the
        // forms taking infoSecret use EncryptData and DecryptData with its bytes.
        return utilWX.Put(data, getDataContext(contextWrapper));
    }

    @Override
    public byte[] encrypt(byte[] data, String infoSecret) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");

        }
        ContextWrapper contextWrapper = (ContextWrapper) EnvUtil.getContext();
        UtilWX utilWX = new UtilWX(contextWrapper);
        // getBytes() uses the platform default charset, and a null infoSecret throws
        // NullPointerException here.
        return utilWX.EncryptData(data, infoSecret.getBytes());
    }

    @Override
    public byte[] decrypt(byte[] data) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        ContextWrapper contextWrapper = (ContextWrapper) EnvUtil.getContext();
        UtilWX utilWX = new UtilWX(contextWrapper);
        return utilWX.Get(data, getDataContext(contextWrapper));
    }

    @Override
    public byte[] decrypt(byte[] data, String infoSecret) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        ContextWrapper activity = (ContextWrapper) EnvUtil.getContext();
        UtilWX utilWX = new UtilWX(activity);
        return utilWX.DecryptData(data, infoSecret.getBytes());
    }

    private static DataContext getDataContext(ContextWrapper activity) {
        DataContext dataContext = new DataContext();
        dataContext.extData = null;
        return dataContext;
    }

    private SignResult doSignature(SignRequest signRequest) throws Throwable {
        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
        if (sgMng == null) {
            LogCatUtil.warn(TAG, "[doSignature] request data sign fail, sgMng is null");
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent ssComp = sgMng.getSecureSignatureComp();
        if (ssComp == null) {
            LogCatUtil.warn(TAG, "[doSignature] request data sign fail, ssComp is null");
            return SignResult.newEmptySignData();
        }
        LogUtil.info(TAG, "rpc加签，appkey：" + signRequest.appkey + "，content：" + signRequest.content);
        SignResult signResult = new SignResult();
        // Content always goes in under INPUT. The sign type checks run in the order MD5,
        // HMAC-SHA1, Atlas, and only the first true one sets requestType. For example, an
        // HMAC-SHA1 request sends requestType 3 with the map {INPUT=content} and reports
        // SIGN_TYPE_HMAC_SHA1.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("INPUT", signRequest.content);
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.paramMap = paramMap;
        paramContext.appKey = signRequest.appkey;
        if (signRequest.isSignTypeMD5()) {
            // This branch sets only requestType, so signType keeps whatever the SignResult
            // constructor gave it.
            paramContext.requestType = 4;
        } else if (signRequest.isSignTypeHmacSha1()) {
            paramContext.requestType = 3;
            signResult.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
        } else if(signRequest.isSignTypeAtlas()) {
            // Atlas signing adds a second map entry alongside INPUT.
            paramMap.put("ATLAS", "a");
            paramContext.requestType = 5;
            signResult.signType = SignRequest.SIGN_TYPE_ATLAS;
        }
        String signature = ssComp.signRequest(paramContext, "");
        signResult.sign = signature;
        // Success is set whenever signRequest returns, whatever string it gave, including null.
        signResult.setSuccess(true);
        LogCatUtil.warn(TAG, "[doSignature] Get security signed string: " + signature + ""
                + ",  requestType: " + paramContext.requestType + ",  appKey: "
                + paramContext.appKey);
        return signResult;
    }
}
