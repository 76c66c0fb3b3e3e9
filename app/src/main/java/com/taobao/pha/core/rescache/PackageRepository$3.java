/*
 * A parallel workflow branch that asks the globally registered resource-cache handler to fetch
 * each package item remotely, keyed by the package's urlKey, and returns null.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.List;

class PackageRepository$3 extends WorkFlow.BranchParallel<Package.Item, Void, String> {
    Package pkg;

    protected PackageRepository$3() {
        super((List) null);
    }

    public String branch(int index, Package.Item data) {
        IResCacheHandler handler = PHAGlobal.instance().resCacheHandler();
        // With no handler registered, the item is skipped silently.
        if (handler != null) {
            handler.requestRemotePackageItem(pkg.urlKey, data);
        }
        return null;
    }
}
