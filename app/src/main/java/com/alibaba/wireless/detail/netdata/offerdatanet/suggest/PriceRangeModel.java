/*
 * Pairs a double price with a float percent as an IMTOPDataObject. Each accessor may be routed
 * through surgeon$dispatch under ids "1" to "4". Primitive values travel boxed in the argument
 * array and come back boxed.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PriceRangeModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private float percent;
    private double price;

    public double getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The Object result is cast to Double and then unboxed. A null result throws
            // NullPointerException, and a non-Double result, even a Float, throws
            // ClassCastException.
            return (Double) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.price;
    }

    public void setPrice(double price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // price is autoboxed to a Double inside the Object array.
            surgeon.surgeon$dispatch("2", new Object[]{this, price});
            return;
        }
        this.price = price;
    }

    public float getPercent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // Unboxes the same way as getPrice, but the cast needs a Float; a Double result such
            // as 0.5 fails with ClassCastException.
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.percent;
    }

    public void setPercent(float percent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, percent});
            return;
        }
        this.percent = percent;
    }
}
