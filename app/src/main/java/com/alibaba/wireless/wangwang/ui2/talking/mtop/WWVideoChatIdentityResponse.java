/*
 * An mtop output object that extends BaseOutDo and carries a single WWVideoChatIdentityData
 * payload. Its getter and setter pass through the same $surgeonFlag support-and-dispatch check as
 * the request holder.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWVideoChatIdentityResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private WWVideoChatIdentityData data;

    public void setData(WWVideoChatIdentityData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }

        this.data = data;
    }

    /**
     * This overrides the BaseOutDo method with a narrowed return type, so code that holds the
     * response as a BaseOutDo also gets this payload.
     */
    @Override
    public WWVideoChatIdentityData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WWVideoChatIdentityData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
