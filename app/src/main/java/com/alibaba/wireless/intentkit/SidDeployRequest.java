/*
 * Request body for the sid register call: the mtop API name, the version and flags, plus the sid
 * and a JSON string of extra info.
 */
package com.alibaba.wireless.intentkit;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SidDeployRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.growth.intent.sid.register";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String sid;
    public String extInfoMap;
}
