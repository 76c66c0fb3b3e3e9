/*
 * Puts a GetUserIdentityResponseData into a BaseOutDo subclass. It overrides getData with that
 * narrower return type so callers get the typed object without a cast. The data field stays null
 * until setData runs, unless the static $surgeonFlag takes over through key "1" or "2".
 */
package com.alibaba.wireless.pick.action.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetUserIdentityResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private GetUserIdentityResponseData data;

    @Override
    public GetUserIdentityResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GetUserIdentityResponseData)$surgeonFlag.surgeon$dispatch("1"/*getData.()Lcom/alibaba/wireless/pick/action/request/GetUserIdentityResponseData;*/, new Object[]{this});
        }
        return data;
    }

    public void setData(GetUserIdentityResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2"/*setData.(Lcom/alibaba/wireless/pick/action/request/GetUserIdentityResponseData;)V*/, new Object[]{this, data});
            return;
        }
        this.data = data;
    }

}
