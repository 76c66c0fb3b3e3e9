/*
 * Holds fixed defaults for one MTOP gateway request: API name, version, two off-by-default flags,
 * and function group, name and version strings.
 */
package com.alibaba.wireless.container.zenlarex.preload.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class H5ResourcePreloadRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.sm.hanma.ginkgo.gw";
    public String VERSION= "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * These fields are public and non-final, so callers may overwrite them.
     */
    public String fnGroup = "cbu-faas";
    public String fnName = "uniform-res-prefetch";
    public String fnVersion = "1";
}
