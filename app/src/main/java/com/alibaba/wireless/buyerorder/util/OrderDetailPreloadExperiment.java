/*
 * Maps the order-list client experiment group to one of three order detail preload strategies:
 * "orderdetail_exp1" to LEGACY, "orderdetail_exp2" to VELO and anything else to CONTROL.
 * getStrategy resolves once and caches the result with double-checked locking on the class.
 * refreshStrategy resolves again and replaces the cache, so a group change is seen only after a
 * refresh. The group is read through the replaceable query field.
 */
package com.alibaba.wireless.buyerorder.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_zeus.ZeusService;

public final class OrderDetailPreloadExperiment {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Source of the group string; a null or unknown value resolves to CONTROL.
     */
    public interface Query {
        String getGroupValue();
    }

    /**
     * Reads the group of the order-list client experiment, the key OrderListZeusKeyProvider
     * registers; "" while no group is known.
     */
    public static final class GroupValueQuery implements Query {
        @Override
        public String getGroupValue() {
            return ZeusService.getExperimentValue("orderlist_client_exp", "");
        }
    }

    public enum Strategy {
        CONTROL,
        LEGACY,
        VELO
    }

    public static volatile GroupValueQuery query = new GroupValueQuery();
    /**
     * null means not resolved yet; getStrategy fills it on first use.
     */
    public static volatile Strategy cachedStrategy = null;

    /**
     * Shares the class lock with the slow path of getStrategy, so a refresh and a first lazy
     * resolve cannot interleave.
     */
    public static synchronized void refreshStrategy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        cachedStrategy = resolveStrategy();
    }

    public static Strategy resolveStrategy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Strategy) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        try {
            String groupValue = query.getGroupValue();
            if ("orderdetail_exp1".equals(groupValue)) {
                return Strategy.LEGACY;
            }
            return "orderdetail_exp2".equals(groupValue) ? Strategy.VELO : Strategy.CONTROL;
        } catch (Exception unused) {
            return Strategy.CONTROL;
        }
    }

    public static Strategy getStrategy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Strategy) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Reading the volatile once into a local keeps the common path free of locking. The second
        // read inside the lock stops two threads that both saw null from resolving twice.
        Strategy strategy = cachedStrategy;
        if (strategy == null) {
            synchronized (OrderDetailPreloadExperiment.class) {
                strategy = cachedStrategy;
                if (strategy == null) {
                    strategy = resolveStrategy();
                    cachedStrategy = strategy;
                }
            }
        }
        return strategy;
    }
}
