/*
 * Keeps one process-wide registry that maps integer service ids to connection adapters, reached
 * through instance(). A later registration for the same id replaces the earlier one, and looking
 * up an id with no registration yields null.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionAdapterManager extends BaseLazySingleInstance<ConnectionAdapterManager> {

    /**
     * ConcurrentHashMap lets threads register and look up adapters at the same time, and it
     * rejects a null adapter.
     */
    private Map<Integer, IBaseConnectionAdapter> mConnectionAdapterMap = new ConcurrentHashMap<>();

    public static ConnectionAdapterManager instance() {
        return ConnectionAdapterManager.SingletonHolder.instance.getLazy();
    }


    public void registerConnection(int serviceId, IBaseConnectionAdapter connection) {
        mConnectionAdapterMap.put(serviceId, connection);
    }


    public IBaseConnectionAdapter getConnection(int serviceId) {
        return mConnectionAdapterMap.get(serviceId);
    }

    @Override
    protected ConnectionAdapterManager costlyIdempotentOperation() {
        return this;
    }

    private static class SingletonHolder {
        private static ConnectionAdapterManager instance = new ConnectionAdapterManager();
    }
}
