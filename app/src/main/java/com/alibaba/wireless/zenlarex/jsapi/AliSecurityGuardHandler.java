/*
 * Exposes StaticEncrypt and StaticDecrypt to JavaScript, running a string through the Security
 * Guard static data encryption component under one fixed key argument and a chosen cipher mode.
 * execute first defers to the base class and returns false when that declines. It then dispatches
 * on the exact action name, and any other name gets a "No such method" error and returns true.
 * Both helpers follow the same steps: parse params, validate the value and the mode, call the
 * component, then answer {success, ret: HY_SUCCESS, data} or send an error.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import wvutil.WVCallbackUtil;

public class AliSecurityGuardHandler extends BaseAliWvApiPlugin {

    /**
     * Shared by staticEncrypt and staticDecrypt as the key argument of the component calls, so
     * both directions use the same value.
     */
    private final String encryptKey = "1688_wireless_zenlarex_security";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (!super.execute(action, params, callbackContext)) {
            return false;
        }
        if (action.equals("StaticEncrypt")) {
            return staticEncrypt(params, callbackContext);
        } else if (action.equals("StaticDecrypt")) {
            return staticDecrypt(params, callbackContext);
        }
        WVCallbackUtil.error(callbackContext, "No such method");
        return true;
    }

    private boolean staticDecrypt(String params, WVCallBackContext context) {
        JSONObject data = JSON.parseObject(params);
        // Decryption reads its input from the needEncryptValue field, the same field name that
        // encryption uses.
        String needDecryptValue = data.getString("needEncryptValue");
        String modeStr = data.getString("mode");
        if (TextUtils.isEmpty(needDecryptValue)) {
            WVCallbackUtil.error(context, "data.needEncryptValue is empty");
            return false;
        }
        // A missing mode defaults to AES128, while a mode that is given but unknown is rejected.
        // Validation failures send the error and return false; every outcome after this point
        // returns true, including a failed component call.
        if (TextUtils.isEmpty(modeStr)) {
            modeStr = "AES128";
        } else if (getMode(modeStr) == 0) {
            WVCallbackUtil.error(context, "data.mode no type");
            return false;
        }
        String decryptText;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(getContext());
            IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
            decryptText = staticDataEncryptComp.staticSafeDecrypt(getMode(modeStr), encryptKey, needDecryptValue, "");
            data = new JSONObject();
            data.put("success", true);
            data.put("ret", "HY_SUCCESS");
            data.put("data", decryptText);
            context.success(data.toJSONString());
        } catch (Exception o) {
            // A SecException is reported only by its numeric code, as "error code " followed by
            // the number. Any other exception passes its own message through.
            if (o instanceof SecException) {
                SecException secException = (SecException) o;
                WVCallbackUtil.error(context, "error code " + secException.getErrorCode());
            } else {
                WVCallbackUtil.error(context, o.getMessage());
            }
            o.printStackTrace();
        }
        return true;
    }

    private boolean staticEncrypt(String params, WVCallBackContext context) {
        JSONObject data = JSON.parseObject(params);
        String needEncryptValue = data.getString("needEncryptValue");
        String modeStr = data.getString("mode");
        if (TextUtils.isEmpty(needEncryptValue)) {
            WVCallbackUtil.error(context, "data.needEncryptValue is empty");
            return false;
        }
        if (TextUtils.isEmpty(modeStr)) {
            modeStr = "AES128";
        } else if (getMode(modeStr) == 0) {
            WVCallbackUtil.error(context, "data.mode no type");
            return false;
        }
        String encryptText;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(getContext());
            IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
            // getMode runs again on the final mode name, so an empty mode in the request reaches
            // the component as the AES128 id.
            encryptText = staticDataEncryptComp.staticSafeEncrypt(getMode(modeStr), encryptKey, needEncryptValue, "");
            data = new JSONObject();
            data.put("success", true);
            data.put("ret", "HY_SUCCESS");
            data.put("data", encryptText);
            context.success(data.toJSONString());
        } catch (Exception o) {
            if (o instanceof SecException) {
                SecException secException = (SecException) o;
                WVCallbackUtil.error(context, "error code " + secException.getErrorCode());
            } else {
                WVCallbackUtil.error(context, o.getMessage());
            }
            o.printStackTrace();
        }
        return true;
    }

    // maps a mode name to the algorithm id; 0 means unsupported
    private int getMode(String modeStr) {
        // Matching is exact and case-sensitive, so "aes128" returns 0 and both callers reject it.
        switch (modeStr) {
            case "AES128":
                return 16;
            case "AES256":
                return 18;
            case "AES192":
                return 17;
            case "ARCFOUR":
                return 3;
            default:
                return 0;
        }
    }

}
