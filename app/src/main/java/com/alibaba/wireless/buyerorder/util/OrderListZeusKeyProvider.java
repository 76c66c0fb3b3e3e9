/*
 * Registers, through AutoService as a ZeusKeyProvider, the single experiment key
 * "orderlist_client_exp" that OrderDetailPreloadExperiment reads its group from.
 */
package com.alibaba.wireless.buyerorder.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_zeus.ZeusKeyProvider;
import com.google.auto.service.AutoService;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

@AutoService({ZeusKeyProvider.class})
public final class OrderListZeusKeyProvider implements ZeusKeyProvider {
    private static transient ISurgeon $surgeonFlag;

    @Override
    @NotNull
    public List<String> keys() {
        ISurgeon surgeon = $surgeonFlag;
        // The list holds exactly one entry unless the hook supplies its own list.
        return InstrumentAPI.support(surgeon, "1") ? (List) surgeon.surgeon$dispatch("1", new Object[]{this}) : CollectionsKt.listOf("orderlist_client_exp");
    }
}
