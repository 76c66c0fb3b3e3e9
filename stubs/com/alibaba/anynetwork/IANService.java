// Stand-in for the outside interface IANService (com.alibaba.anynetwork, not served): a network service of AnyNetwork
// for one kind of request T (set up with the network's config, asked whether it takes a request, then sent it).
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;

public interface IANService<T> {
    void asyncRequest(T a0);

    void cancelRequest(T a0);

    default void init(ANConfig a0) {
    }

    default boolean isSupportRequest(T a0) {
        return false;
    }

    default void syncRequest(T a0) {
    }

    void unInit();

    default void updateConfig(ANConfig a0) {
    }
}
