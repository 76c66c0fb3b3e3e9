/*
 * Holds the response body for the token request as a BaseOutDo whose data field is a
 * UserTokenData; both accessors first defer to surgeon$dispatch when InstrumentAPI.support accepts
 * their key.
 */
package com.alibaba.wireless.launch.home.usertoken;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserTokenResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private UserTokenData data;

    public void setData(UserTokenData data) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides the base getter so callers get the typed field.
     */
    @Override
    public UserTokenData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (UserTokenData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
