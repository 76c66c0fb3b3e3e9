// Stand-in for the outside interface IAnyNetwork (com.alibaba.anynetwork, not served): the members that the app calls and implements.
// It sits here, beside the tree's ANConfig and ANRequest that it names and its implementation
// (impl.UnSupportUninstallAnyNetworkImpl): network services installed by key, their configs, and requests sent through them.
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;

public interface IAnyNetwork {
    void updateAllConfig(ANConfig config);

    void installService(String serviceKey, IANService service);

    void uninstallService(String serviceKey);

    void updateConfig(String serviceKey, ANConfig config);

    void syncRequest(ANRequest request);

    void asyncRequest(ANRequest request);

    void cancelRequest(ANRequest request);
}
