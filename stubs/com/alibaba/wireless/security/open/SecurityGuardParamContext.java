// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) class SecurityGuardParamContext: what a signing request carries (the app key, the values to sign, the kind of request).
package com.alibaba.wireless.security.open;

import java.util.Map;

public class SecurityGuardParamContext {
    public String appKey;
    public Map<String, String> paramMap;
    public int requestType;
}
