/*
 * Adjusts update pull requests before the base update adapter sends them: a plain UpdateRequest is
 * wrapped in an UpdateRequest1688 that carries the current member's user id, and any other request
 * passes through unchanged. Each method first asks InstrumentAPI whether a loaded hot patch
 * handles its dispatch key and, if so, returns the patch's result instead of running its own body.
 * The member service is looked up lazily through ServiceLocator and cached in a public field.
 */
package app.update.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.update.adapter.UpdateRequest1688;
import com.alibaba.wireless.user.AliMemberService;
import com.taobao.update.datasource.mtop.UpdateRequest;

import service.ServiceLocator;

import java.io.Serializable;

import logging.AppLog;

public final class UpdateAdapter extends com.taobao.update.adapter.UpdateAdapter {
    // Set by reflection when a hot patch for this class is loaded.
    private static transient ISurgeon $surgeonFlag;

    public AliMemberService memberService;

    @Override
    public JSONObject invokePullApi(Serializable request, Context context, String host, boolean isLogin) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{this, request, context, host, isLogin});
        }
        // Only UpdateRequest instances are rewrapped; the user id is read on every call, so a
        // login change is picked up by the next pull.
        if (request instanceof UpdateRequest) {
            String userId = getMemberService().getUserId();
            UpdateRequest1688 tempRequest = new UpdateRequest1688((UpdateRequest) request);
            tempRequest.setUserId(userId);
            AppLog.logDebug("UpdateAdapter", "invokePullApi by UpdateRequestFor1688.");
            return super.invokePullApi(tempRequest, context, host, isLogin);
        }
        return super.invokePullApi(request, context, host, isLogin);
    }

    private AliMemberService getMemberService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (AliMemberService) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The lookup runs only while the field is null, so a service assigned to memberService
        // before the first call is used as it is and never replaced.
        if (memberService == null) {
            memberService = ServiceLocator.get(AliMemberService.class);
        }
        return memberService;
    }
}
