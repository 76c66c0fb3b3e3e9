/*
 * Produces request security factors for a mini-program through the security guard's unified
 * component. getSecurityFactors first rejects an empty data or api value. It then calls
 * initUnifiedSecurity, which builds and initialises the component on first use and caches it in
 * gUnifiedSecurityComp. Next it reads appKey from IEnvProxy, packs the caller's values into a
 * parameter map and asks the component for factors. It copies selected result keys into a JSON
 * object returned under "result", and each failure point maps to its own error code.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSecurityBridgeExtension implements BridgeExtension {

    /**
     * These names bind the incoming bridge parameters on getSecurityFactors.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_ENV = "env";
    private static final String KEY_API = "api";
    private static final String KEY_USE_WUA = "useWua";
    private static final String KEY_AUTH_CODE = "authCode";
    private static final String KEY_EXTEND_PARAS = "extendParas";

    //返回值Key
    private static final String KEY_X_SIGN = "x-sign";
    /**
     * Result keys read from the component's output map and written unchanged into the response.
     */
    private static final String KEY_X_UMT = "x-umt";
    private static final String KEY_X_MINI_WUA = "x-mini-wua";
    private static final String KEY_X_SGEXT = "x-sgext";
    private static final String KEY_WUA = "wua";

    private static final String KEY_APPKEY = "appkey";

    /**
     * Non-null once initUnifiedSecurity has completed init successfully. Later calls then skip
     * initialisation and ignore their authCode.
     */
    private IUnifiedSecurityComponent gUnifiedSecurityComp = null;

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse getSecurityFactors(@BindingApiContext(required = true) ApiContext apiContext, 
                                             @BindingParam(KEY_DATA) String data,
                                             @BindingParam(KEY_USE_WUA) boolean useWua,
                                             @BindingParam(KEY_API) String api,
                                             @BindingParam(KEY_ENV) int env,
                                             @BindingParam(KEY_AUTH_CODE) String authCode ,
                                             @BindingParam(KEY_EXTEND_PARAS) JSONObject extParas ) {

        // Both checks treat null and "" alike and return code 2 before any component
        // initialisation, so bad input never triggers init.
        if (data == null || data.length() == 0) {
            return BridgeResponse.newError(2, "data不能为空");
        }

        if (api == null || api.length() == 0) {
            return BridgeResponse.newError(2, "api不能为空");
        }

        // A failed init returns 101 and leaves the cached field null, so the next call tries init
        // again with that call's authCode.
        boolean ret = initUnifiedSecurity(authCode, apiContext.getAppContext());
        if (!ret) {
            return BridgeResponse.newError(101, "init Unified Security failed");
        }

        Map<String, Object> extParasMap = new HashMap<>();
        // Without extendParas an empty map is still sent, so the component always receives an
        // "extendParas" entry.
        if (extParas != null) {
            extParasMap = JSONUtils.jsonToMap(extParas,extParasMap);
        }

        HashMap<String, Object> params = new HashMap<>();
        JSONObject jsData = new JSONObject();
        try {

            // appKey comes from the environment proxy, not from the caller. A null or empty value
            // returns 102 before any factors are computed.
            String appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
            if (appKey == null || appKey.length() == 0) {
                return BridgeResponse.newError(102, "get appKey failed");
            }

            //传入的待加密参数
            params.put("appkey", appKey);
            // These literal keys equal the values of the KEY_ constants, so the component sees the
            // same names the bridge accepted.
            params.put("data", data);
            params.put("env", env);
            params.put("api", api);
            params.put("useWua", useWua);
            params.put("extendParas", extParasMap);

            // Runs on the shared cached component. A SecException thrown here has its own error
            // code passed straight back to the caller.
            HashMap<String, String> securityFactorsRet = gUnifiedSecurityComp.getSecurityFactors(params);

            // Only x-mini-wua is required. The other three keys are copied even when missing, so
            // the response can hold null for x-sign, x-umt or x-sgext. For example, a map holding
            // only x-sign fails here with 2408.
            String tempXMiniWua = securityFactorsRet.get("x-mini-wua");
            if (tempXMiniWua == null) {
                return BridgeResponse.newError(2408, "get x-mini-wua failed");
            }

            jsData.put(KEY_X_SIGN, securityFactorsRet.get(KEY_X_SIGN));
            jsData.put(KEY_X_UMT, securityFactorsRet.get(KEY_X_UMT));
            jsData.put(KEY_X_MINI_WUA, securityFactorsRet.get(KEY_X_MINI_WUA));
            jsData.put(KEY_X_SGEXT, securityFactorsRet.get(KEY_X_SGEXT));

            // wua is included only on request; with useWua false it is omitted even when the
            // component returned it.
            if (useWua) {
                jsData.put(KEY_WUA, securityFactorsRet.get(KEY_WUA));
            }

        } catch (SecException e) {
            RVLogger.e("getSecurityFactors failed", e);
            int errorcode = e.getErrorCode();
            // The caller receives the security library's own error code with a fixed message
            // pointing to the API error-code documentation.
            return BridgeResponse.newError(errorcode, "请查看小程序API文档对应错误码说明");

        } catch (Exception ex) {
            RVLogger.e("getSecurityFactors failed", ex);
            // Any other exception, including one from the proxy lookup, collapses into the generic
            // UNKNOWN_ERROR response.
            return BridgeResponse.UNKNOWN_ERROR;
        }

        // A successful reply has the shape
        // {"result":{"x-sign":…,"x-umt":…,"x-mini-wua":…,"x-sgext":…}}, plus "wua" when requested.
        return BridgeResponse.newValue("result",jsData);
    }

    /**
     * synchronized, so two first calls cannot both initialise the component. The field is assigned
     * only after comp.init returns without throwing, so a half-initialised component is never
     * cached. Returns true at once when a component is already cached.
     */
    private synchronized boolean initUnifiedSecurity(String authcode, Context context) {
        boolean ret = false;
        try {
            if (gUnifiedSecurityComp != null) {
                return true;
            }

            IUnifiedSecurityComponent comp = SecurityGuardManager.getInstance(context)
                    .getInterface(IUnifiedSecurityComponent.class);

            HashMap<String, Object> initParams = new HashMap<>();
            initParams.put("authCode", authcode);
            comp.init(initParams);
            gUnifiedSecurityComp = comp;

            ret = true;

        } catch (SecException e) {
            RVLogger.e("initUnifiedSecurity failed", e);
        } catch (Exception ex) {
            RVLogger.e("initUnifiedSecurity failed", ex);
        }

        return ret;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
