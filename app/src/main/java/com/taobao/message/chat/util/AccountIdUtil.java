/*
 * Checks whether an account id appears in a login-id list kept in remote configuration under one
 * namespace. The list is fetched and parsed from JSON on every call, with no caching, and any
 * failure while reading or parsing is logged and reported as false.
 */
package com.taobao.message.chat.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Map;

public class AccountIdUtil {

    //1688key
    private static final String WANGXIN_1688_BACK_USER_LIST = "1688_back_user_list";

    /**
     * 是否是官方账号
     */
    public static boolean isOfficialUsers(String accountId) {
        boolean isOfficialUsers = false;
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }
        try {
            // The config is fetched fresh on each call, and a missing namespace, a missing
            // "idList" key or an empty value returns false. The value must be a JSON object whose
            // "loginIds" array holds the ids. If that array is absent the loop throws, and the
            // catch yields false.
            Map<String, String> configMap = OrangeConfig.getInstance().getConfigs(WANGXIN_1688_BACK_USER_LIST);
            if (configMap == null) {
                return isOfficialUsers;
            }
            String idListString = configMap.get("idList");
            if (TextUtils.isEmpty(idListString))
                return isOfficialUsers;
            JSONObject jsonObject = JSON.parseObject(idListString);
            JSONArray jsonArray = jsonObject.getJSONArray("loginIds");
            ArrayList<String> idList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                idList.add(jsonArray.get(i).toString());
            }
            for (String loginId : idList) {
                // The match is exact and case-sensitive, made against each element's toString
                // form.
                if (loginId.equals(accountId)) {
                    isOfficialUsers = true;
                    break;
                }
            }
        } catch (Exception e) {
            MessageLog.e("AccountIdUtil", "isOfficialUsers error:" + e.getMessage());
        }
        return isOfficialUsers;
    }
}
