/*
 * Supplies node providers for a named group and a combined table of service paths through the
 * INodeLoader interface. loadNodesInGroup builds a fresh list on every call, holding at most one
 * generated provider chosen by the group's hash. collectAllServices fills a new SparseArray with
 * the paths reported by two service providers. Both methods first give the static surgeon hook a
 * chance to take over the call.
 */
package com.alibaba.wireless.componentservice.loader;

import android.util.SparseArray;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.core.INodeLoader;
import com.alibaba.wireless.componentservice.util.CollectionHelper;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.wireless.vrouter.gen.router.Distribution_v1v_DivineDistribution_v1v_NodeProvider;
import com.alibaba.wireless.vrouter.gen.router.MessageModule_v1v_MesssageModule_v1v_NodeProvider;
import app.service.providers.ComponentServiceProvider;
import app.service.providers.MessageServiceProvider;

public class RouterLoader implements INodeLoader {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public List loadNodesInGroup(String group) {
        ISurgeon surgeon = $surgeonFlag;
        // If InstrumentAPI.support accepts id "1" for the hook, the call goes to surgeon$dispatch
        // with this and group, and that result is returned as is, skipping the lookup below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this, group});
        }
        List nodes = new ArrayList();
        // groups are matched only by the hash code of their name
        switch (group.hashCode()) {
            case -1416387932:
                nodes.add(new Distribution_v1v_DivineDistribution_v1v_NodeProvider());
                break;
            case -934911693:
                nodes.add(new MessageModule_v1v_MesssageModule_v1v_NodeProvider());
                break;
            // Any other group yields an empty list rather than null; a null group throws
            // NullPointerException at hashCode before the switch is reached.
            default:
                break;
        }

        return nodes;
    }

    @Override
    public SparseArray collectAllServices() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SparseArray) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        SparseArray allServicePath = new SparseArray();
        // The two provider tables are merged into an empty array in this order, so how
        // mergeSparseArray treats a key present in both decides which path is kept.
        CollectionHelper.mergeSparseArray(allServicePath, new ComponentServiceProvider().getServicePaths());
        CollectionHelper.mergeSparseArray(allServicePath, new MessageServiceProvider().getServicePaths());
        return allServicePath;
    }
}
