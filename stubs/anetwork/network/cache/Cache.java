// Stand-in for the network SDK interface anetwork.network.cache.Cache (not served): a store of cached API
// responses, kept in named blocks.
package anetwork.network.cache;

public interface Cache {
    RpcCache get(String key, String blockName);

    boolean put(String key, String blockName, RpcCache cacheRequest);

    boolean remove(String blockName);

    boolean uninstall(String blockName);

    boolean remove(String blockName, String key);
}
