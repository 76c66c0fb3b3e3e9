// Stand-in for the mtop SDK class mtopsdk.mtop.cache.domain.ApiCacheBlockConfig: a cache block config and
// where it comes from.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheBlockConfig implements Serializable {
    public String blockName;
    public String url;
    public long v;
    public ApiCacheBlockDo cacheBlock;
}
