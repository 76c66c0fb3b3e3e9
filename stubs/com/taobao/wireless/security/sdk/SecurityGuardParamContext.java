// Stand-in for the security guard SDK (com.taobao.wireless.security) class SecurityGuardParamContext: what a request signature is asked for.
package com.taobao.wireless.security.sdk;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
