// Stand-in for the mtop SDK class mtopsdk.mtop.cache.domain.ApiCacheDo: cache settings of one API.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheDo implements Serializable {
    public String api;
    public String v;
    public String blockName;
}
