/*
 * Declares the mtop request for the search A/B SDK service, carrying its API name, version and
 * session/encode flags.
 */
package com.alibaba.wireless.search.aksearch.ab;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FABRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wireless.search.main.abSdkService";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
