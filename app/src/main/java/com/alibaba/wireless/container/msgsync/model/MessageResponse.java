/*
 * Response body holding one MessageData. getData overrides the BaseOutDo accessor, and both
 * accessors can be redirected through the static $surgeonFlag under keys 1 and 2.
 */
package com.alibaba.wireless.container.msgsync.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MessageResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MessageData data;

    public void setData(MessageData data) {
        ISurgeon surgeon = $surgeonFlag;
        // When the call is dispatched, the given data goes into the dispatch array and the field
        // is not written.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public MessageData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MessageData) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return data;
    }
}
