/*
 * Wraps the "ostpMsg" field of a JSON string into an OstpIn request, together with the
 * policy-check flag and optional pay info.
 */
package com.alipay.security.mobile.auth.message;

import com.garletra.android.framework.agent.api.OstpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class OstpMessage {
    public final OstpIn createMessage(String data, boolean checkPolicyOnly, String payInfo) {
        OstpIn ostpIn = null;
        String message;
        try {
            // Malformed JSON or a missing "ostpMsg" key throws JSONException, and null is returned
            // instead of a request. A nested object value becomes its JSON text.
            message = new JSONObject(data).get("ostpMsg").toString();
        } catch (JSONException e) {
            return null;
        }
        ostpIn = new OstpIn();
        ostpIn.request = message;
        ostpIn.checkPolicyOnly = checkPolicyOnly;
        ostpIn.requestParams = payInfo;
        
        return ostpIn;
    }
    
    public final OstpIn createMessage(String data, boolean checkPolicyOnly ) {
        OstpIn ostpIn = null;
       
        ostpIn = this.createMessage(data,checkPolicyOnly,null);
        
        return ostpIn;
    }

}
