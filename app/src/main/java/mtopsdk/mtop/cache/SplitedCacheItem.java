/*
 * Holds one split cache entry: a builder, a header map with a list of values per name, and the raw
 * body bytes.
 */
package mtopsdk.mtop.cache;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.MtopBuilder;

public class SplitedCacheItem {
    public MtopBuilder builder;
    public Map<String, List<String>> header;
    public byte[] body;

    public SplitedCacheItem(MtopBuilder builder, Map<String, List<String>> header, byte[] body) {
        // The arguments are kept by reference, so later changes to the map or the array show
        // through here.
        this.builder = builder;
        this.header = header;
        this.body = body;
    }
}
