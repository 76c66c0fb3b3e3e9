// Stand-in for the network SDK interface anetwork.channel.cache.CachePrediction: decides whether a request
// may be answered from the cache.
package anetwork.channel.cache;

import java.util.Map;

public interface CachePrediction {
    boolean handleCache(String url, Map<String, String> headers);
}
