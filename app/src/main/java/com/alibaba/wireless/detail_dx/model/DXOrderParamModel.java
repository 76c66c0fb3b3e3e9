/*
 * Groups an offer's order parameter models: a main one, a cart variant that falls back to the main
 * one, and an original one, each with a getter and setter that first defer to $surgeonFlag under
 * keys "1" to "6".
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;

public class DXOrderParamModel {

    private static transient ISurgeon $surgeonFlag;

    private OrderParamModel orderParam;
    private OrderParamModel carOrderParam; // 为空时回退到 orderParam
    private OrderParamModel originalOrderParam;

    public OrderParamModel getOrderParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OrderParamModel) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // No fallback here, so this can return null even while carOrderParam is set.
        return orderParam;
    }

    public void setOrderParam(OrderParamModel orderParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, orderParam});
            return;
        }
        this.orderParam = orderParam;
    }

    public OrderParamModel getCarOrderParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OrderParamModel) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The fallback is read at call time, so later changes to orderParam show through while
        // carOrderParam is null. Example: orderParam A with carOrderParam unset gives A; after
        // setCarOrderParam(B) it gives B, and setCarOrderParam(null) returns to A. Null comes back
        // only when both are null.
        return carOrderParam == null ? orderParam  : carOrderParam;
    }

    public void setCarOrderParam(OrderParamModel carOrderParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, carOrderParam});
            return;
        }
        this.carOrderParam = carOrderParam;
    }

    public OrderParamModel getOriginalOrderParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (OrderParamModel) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return originalOrderParam;
    }

    public void setOriginalOrderParam(OrderParamModel originalOrderParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, originalOrderParam});
            return;
        }
        this.originalOrderParam = originalOrderParam;
    }
}
