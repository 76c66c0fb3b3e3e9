/*
 * Serves the layout protocol from BackupStore instead of the inherited cache lookup, keyed by the
 * scene name.
 */
package com.alibaba.wireless.valdenor.home;

import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;

public class PlusVipLayoutProtocolRepertory extends LayoutProtocolRepertory {

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        Object object = BackupStore.getInstance().getCache(getSceneName());
        // A cache miss and an entry of any other type both return null, and the request argument
        // is not used.
        if (object instanceof LayoutProtocolDO) {
            return (LayoutProtocolDO) object;
        }
        return null;
    }
}
