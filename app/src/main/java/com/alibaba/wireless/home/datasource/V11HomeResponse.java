package com.alibaba.wireless.home.datasource;

import com.alibaba.wireless.cyber.v2.model.Protocol;

import mtopsdk.mtop.domain.BaseOutDo;

import org.jetbrains.annotations.Nullable;

/**
 * Response wrapper that narrows BaseOutDo's data to a Protocol; setData accepts null, and getData
 * then returns null.
 */
public final class V11HomeResponse extends BaseOutDo {

    private Protocol data;

    public final void setData(@Nullable Protocol data) {
        this.data = data;
    }

    @Override
    public Protocol getData() {
        return data;
    }
}
