/*
 * Wraps a response made of a retry flag, an integer cost and a map from string keys to
 * ShopProtocol entries. The constructor turns a null map into an empty HashMap, but setData can
 * still store null. Each accessor checks InstrumentAPI for its key and goes through
 * surgeon$dispatch when it is supported. Primitive values are boxed into the dispatch arguments
 * and unboxed from its result.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RootData implements Serializable {
    private transient static ISurgeon $surgeonFlag;

    private boolean canRetry;
    private int cost;
    /**
     * The map is non-null after construction, but setData can replace it with null.
     */
    private Map<String, ShopProtocol> data;

    public boolean isCanRetry() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return canRetry;
    }

    public int getCost() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The dispatcher must return an Integer, which is unboxed to int here.
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return cost;
    }

    public Map<String, ShopProtocol> getData() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Map<String, ShopProtocol>) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return data;
    }

    public void setCanRetry(boolean canRetry) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(canRetry)});
            return;
        }
        this.canRetry = canRetry;
    }

    public void setCost(int cost) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // The int is boxed with Integer.valueOf because the dispatch arguments are an Object
            // array.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(cost)});
            return;
        }
        this.cost = cost;
    }

    public void setData(Map<String, ShopProtocol> data) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public RootData(boolean canRetry, int cost, Map<String, ShopProtocol> data) {
        this.canRetry = canRetry;
        this.cost = cost;
        // A null map becomes an empty HashMap. A non-null map is kept by reference, not copied.
        this.data = data == null ? new HashMap<>() : data;
    }

    public RootData() {
        // Traced through the main constructor, this gives canRetry false, cost 0 and an empty data
        // map.
        this(false, 0, null);
    }

}
