/*
 * Carries the reply of the chat-page data call: it extends BaseOutDo and holds the body as a
 * MtopAliWwCbuWwImChatPageDataResponseData, read through getData and written through setData. Both
 * accessors route through surgeon$dispatch under keys "1" and "2" when $surgeonFlag supports them,
 * and otherwise use the field.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliWwCbuWwImChatPageDataResponse extends BaseOutDo {
    private MtopAliWwCbuWwImChatPageDataResponseData data;

    public void setData(MtopAliWwCbuWwImChatPageDataResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides BaseOutDo's getData so the result is the typed data object rather than a base
     * type, which saves callers a cast.
     */
    @Override
    public MtopAliWwCbuWwImChatPageDataResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (MtopAliWwCbuWwImChatPageDataResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    private static transient ISurgeon $surgeonFlag;
}
