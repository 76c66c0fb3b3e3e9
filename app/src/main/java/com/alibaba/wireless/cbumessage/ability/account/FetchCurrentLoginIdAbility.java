/*
 * Synchronous ability that puts the current member's login id and user id under "data" with type
 * "onSuccess". When the member is not logged in, or when either id is empty, it returns an empty
 * data object with type "onFailure".
 */
package com.alibaba.wireless.cbumessage.ability.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.user.MemberServiceHolder;

public class FetchCurrentLoginIdAbility implements IBaseSyncAbility {
    @Override
    public JSONObject doAction(Context context, JSONObject params) {
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        if(MemberServiceHolder.getInstance().isLogin()){
            if(!TextUtils.isEmpty(MemberServiceHolder.getInstance().getLoginId()) && !TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())){
                data.put("loginId", MemberServiceHolder.getInstance().getLoginId());
                data.put("userId", MemberServiceHolder.getInstance().getUserId());
                result.put("type", "onSuccess");
            }else {
                result.put("type", "onFailure");
            }
        }else {
            result.put("type", "onFailure");
        }
        // isSuccess is TRUE on every path, so callers tell the outcome apart by the type field.
        result.put("isSuccess", Boolean.TRUE);
        result.put("data", data);
        return result;
    }
}
