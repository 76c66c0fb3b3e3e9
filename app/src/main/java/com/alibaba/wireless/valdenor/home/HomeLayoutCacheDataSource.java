/*
 * Returns a cached home-page layout: getDataFromCache looks up the BackupStore entry keyed by
 * getSceneName() and hands it back only when it is a LayoutProtocolDO. When the ISurgeon flag
 * supports key "1", the whole call goes to it instead.
 */
package com.alibaba.wireless.valdenor.home;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;

public final class HomeLayoutCacheDataSource extends LayoutProtocolDataSource {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            Object obj = BackupStore.getInstance().getCache(getSceneName());
            // A missing entry or a cached object of any other type gives null, so the caller sees
            // no cache.
            if (obj instanceof LayoutProtocolDO) {
                return (LayoutProtocolDO) obj;
            }
            return null;
        }
        return (LayoutProtocolDO) iSurgeon.surgeon$dispatch("1", new Object[]{this, netRequest});
    }
}
