package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fatigue report of a pop layer (InteractionRequestService): the fatigue key, action and biz action
 * go to the interaction service as one JSON string of parameters; the answer is a FatigeResponse.
 */
public class FatigeRequest implements IMTOPDataObject {
    // The interaction service of the app (the one the share page reports its tasks to).
    public String API_NAME = "mtop.1688.mmga.facade.service.cbu.interaction.mmga.base";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String params;

    public void setParams(JSONObject params) {
        this.params = params == null ? null : params.toJSONString();
    }
}
