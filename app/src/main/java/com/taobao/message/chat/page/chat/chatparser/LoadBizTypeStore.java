/*
 * Stores, per ccode, a small JSON object with bizType and targetId in shared preferences, under
 * one namespace and a key made of the fixed prefix plus the ccode. get wraps the stored object
 * under the ccode, for example {"c1":{"bizType":3,"targetId":"t"}}. It returns null when nothing
 * is stored or the text is not valid JSON.
 */
package com.taobao.message.chat.page.chat.chatparser;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容：当ccode->targetId的映射去存储
 */
public class LoadBizTypeStore {
    private static final String SP_NAMESPACE = "compat_mapping_ccode_biztype_targetid";
    private static final String SP_KEY = "compat_ccode_mapping";


    @Nullable
    public static JSONObject get(String ccode) {
        String result = SharedPreferencesUtil.getStringSharedPreference(SP_NAMESPACE, SP_KEY + ccode, "");
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put(ccode, jsonObject);
            return jsonObject1;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites any earlier entry for the same ccode.
     */
    public static void put(String ccode, int bizType, String targetId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizType", bizType);
            jsonObject.put("targetId", targetId);
            SharedPreferencesUtil.addStringSharedPreference(SP_NAMESPACE, SP_KEY + ccode, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
