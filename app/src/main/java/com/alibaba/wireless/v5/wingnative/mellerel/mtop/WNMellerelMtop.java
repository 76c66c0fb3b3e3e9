/*
 * Sends the mellerel info and favorite calls through AliApiProxy, and results reach the caller
 * only through its V5RequestListener. loadMellerelDataWithMemberId uses isLogin to choose between
 * the signed-in and the anonymous info request. It fills that request with a member id, a domain
 * and a JSON query. addOrCancelFavoriteWithCompanyId sends the favorite write. Nothing is kept
 * between calls.
 */
package com.alibaba.wireless.v5.wingnative.mellerel.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AliApiProxy;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelFavoriteInfo;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelFavoriteResponse;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelInfo;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.model.WNMellerelInfoResponse;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.request.WNMellerelFavoriteRequest;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.request.WNMellerelInfoAuthRequest;
import com.alibaba.wireless.v5.wingnative.mellerel.mtop.request.WNMellerelInfoNoAuthRequest;

/**
 * Static entry points for the mellerel info and favorite calls. Every call builds a new
 * AliApiProxy, and results arrive only through the listener.
 */
public class WNMellerelMtop {
    private WNMellerelMtop(){

    }

    /**
     * Both request types get the same three values. Only the request class differs, and with it
     * the API name and whether ecode and session are required. The reply is parsed as
     * WNMellerelInfoResponse, whose data is the WNMellerelInfo handed to the listener.
     */
    public static void loadMellerelDataWithMemberId(String memberId, String wapDomain, boolean isCloudMarket, boolean isLogin, V5RequestListener<WNMellerelInfo> listener) {
        // Both branches send the same query, e.g. designState=publish and bizScene=mellerel,
        // serialized as JSON text.
        final JSONObject otherParams = new JSONObject();
        otherParams.put("designState", "publish");
        // A new proxy is created for each call, so two loads never share one.
        AliApiProxy aliApiProxy = new AliApiProxy();
        // A cloud-market mellerel asks for scene "yunmarket", every other mellerel for "mellerel".
        otherParams.put("bizScene", isCloudMarket ? "yunmarket" : "mellerel");
        if (isLogin) {
            WNMellerelInfoAuthRequest authRequest = new WNMellerelInfoAuthRequest();
            // TextUtils.isEmpty is true for both null and "", so a null member id or domain is
            // sent as an empty string rather than as null.
            if(TextUtils.isEmpty(memberId)){
                authRequest.setMemberId("");
            }else{
                authRequest.setMemberId(memberId);
            }
            if(TextUtils.isEmpty(wapDomain)){
                authRequest.setDomainName("");
            }else{
                authRequest.setDomainName(wapDomain);
            }
            // The query goes out as one JSON text field that holds both keys, not as separate
            // request fields.
            authRequest.setQueryParam(otherParams.toString());
            aliApiProxy.asyncApiCall(authRequest, WNMellerelInfoResponse.class, listener);
        } else {
            WNMellerelInfoNoAuthRequest noAuthRequest = new WNMellerelInfoNoAuthRequest();
            if(TextUtils.isEmpty(memberId)){
                noAuthRequest.setMemberId("");
            }else{
                noAuthRequest.setMemberId(memberId);
            }
            if(TextUtils.isEmpty(wapDomain)){
                noAuthRequest.setDomainName("");
            }else{
                noAuthRequest.setDomainName(wapDomain);
            }
            noAuthRequest.setQueryParam(otherParams.toString());
            aliApiProxy.asyncApiCall(noAuthRequest, WNMellerelInfoResponse.class, listener);
        }
    }

    /**
     * Unlike the info call, both ids are passed through unchanged, null included. The request
     * carries only the two ids and no add-or-cancel flag.
     */
    public static void addOrCancelFavoriteWithCompanyId(String memberId, String companyId, V5RequestListener<WNMellerelFavoriteInfo> listener) {
        WNMellerelFavoriteRequest mellerelFavoriteRequest = new WNMellerelFavoriteRequest();
        mellerelFavoriteRequest.setMemberId(memberId);
        mellerelFavoriteRequest.setCompanyId(companyId);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(mellerelFavoriteRequest, WNMellerelFavoriteResponse.class, listener);
    }

}
