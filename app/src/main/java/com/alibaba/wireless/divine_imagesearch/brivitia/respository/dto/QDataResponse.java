/*
 * Wraps an InnerMapData as the data of a BaseOutDo response. getData and setData go through the
 * shared static ISurgeon when InstrumentAPI.support accepts keys 1 and 2, and through the field
 * otherwise.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QDataResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private InnerMapData data;

    /**
     * Overrides BaseOutDo's getData with the narrower InnerMapData type, so callers holding the
     * base type reach this same field.
     */
    @Override
    public InnerMapData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (InnerMapData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(@Nullable InnerMapData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
