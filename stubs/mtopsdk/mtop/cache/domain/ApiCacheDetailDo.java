// Stand-in for the mtop SDK class mtopsdk.mtop.cache.domain.ApiCacheDetailDo: cache blocks and API settings.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;
import java.util.Map;

public class ApiCacheDetailDo implements Serializable {
    public ApiCacheBlockDo cacheBlock;
    public Map<String, ApiCacheDo> apiInfo;
}
