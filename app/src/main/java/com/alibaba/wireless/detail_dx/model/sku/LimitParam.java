/*
 * Holds a limit count and a limit type string as a plain bean. Each accessor and toString first
 * checks the static hook with its own id. When that id is supported, the dispatched value replaces
 * the field read or write.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import android.taobao.windvane.jsbridge.api.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LimitParam {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays 0 until setLimitNum is called. The setter stores any int without a range check.
     */
    private int limitNum;
    private String limitType;

    public int getLimitNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The dispatched result is cast to Integer and unboxed, so a null result throws
            // NullPointerException here.
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return this.limitNum;
    }

    public String getLimitType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.limitType;
    }

    public void setLimitNum(int limitNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(limitNum)});
            return;
        }
        this.limitNum = limitNum;
    }

    public void setLimitType(String limitType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, limitType});
            return;
        }
        this.limitType = limitType;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The builder holds the prefix, limitNum and the next label. The limitType value and the
        // closing text are passed separately to a_2.b, and its result is returned.
        return a_2.b(new StringBuilder("LimitParam{limitNum = '").append(this.limitNum).append("',limitType = '"),
                this.limitType, "'}");
    }
}
