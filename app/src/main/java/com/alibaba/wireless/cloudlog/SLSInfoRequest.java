/*
 * MTOP request data object whose fields give the API name, version, and ecode and session flags,
 * both false.
 */
package com.alibaba.wireless.cloudlog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SLSInfoRequest implements IMTOPDataObject {


    private String API_NAME = "mtop.cbu.wbc.sls.token.get";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;



}
