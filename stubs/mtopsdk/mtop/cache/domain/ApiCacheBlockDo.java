// Stand-in for the mtop SDK class mtopsdk.mtop.cache.domain.ApiCacheBlockDo: settings of one cache block.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheBlockDo implements Serializable {
    public String blockName;
    public long blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;
}
