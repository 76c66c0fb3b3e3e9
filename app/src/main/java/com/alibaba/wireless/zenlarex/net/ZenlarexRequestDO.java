/*
 * Data object for an MTOP request, holding the API name, the version, and whether an ecode and a
 * session are needed.
 */
package com.alibaba.wireless.zenlarex.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZenlarexRequestDO implements IMTOPDataObject {
    private static final long serialVersionUID = 1L;
    //接口名
    private String API_NAME = "";
    //版本号
    private String VERSION = "";
    //是否需要ecode
    private boolean NEED_ECODE = false;
    //是否需要session
    private boolean NEED_SESSION = false;
}
