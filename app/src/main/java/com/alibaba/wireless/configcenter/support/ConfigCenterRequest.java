/*
 * MTOP request for the getConfigs API version 2.0, needing no ecode or session, carrying a client
 * config brief and an access time.
 */
package com.alibaba.wireless.configcenter.support;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCenterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.configService.getConfigs";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String client_config_brief;

    public long accessTime;
}
