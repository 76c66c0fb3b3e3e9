/*
 * Adds the current member's user id to update pull requests before they reach the base adapter.
 * invokePullApi wraps any UpdateRequest in an UpdateRequest1688 that carries the id, and passes
 * every other payload through unchanged. The member service is fetched once and then kept in a
 * field.
 */
package com.alibaba.wireless.update.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberService;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.datasource.mtop.UpdateRequest;

import java.io.Serializable;

public class UpdateAdapter1688 extends UpdateAdapter {

    private AliMemberService mMemberService;

    @Override
    public JSONObject invokePullApi(Serializable serializable, Context context, String ttid, boolean outApp) {
        // Any other Serializable payload skips the wrapping and goes to the base call as it is.
        if(serializable instanceof UpdateRequest){
            String userId = getAliMemberService().getUserId();
            UpdateRequest1688 updateRequest = new UpdateRequest1688((UpdateRequest)serializable);
            updateRequest.setUserId(userId);
            Log.d("UpdateAdapter","invokePullApi by UpdateRequestFor1688.");
            return super.invokePullApi(updateRequest, context, ttid, outApp);
        }
        return super.invokePullApi(serializable, context, ttid, outApp);
    }

    private AliMemberService getAliMemberService() {
        if(mMemberService == null){
            mMemberService = ServiceManager.get(AliMemberService.class);
        }
        return mMemberService;
    }
}
