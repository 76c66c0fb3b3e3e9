// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcRequest: one remote call as the login SDK sends it: API name and version, whether it needs a signed-in session, the site and the named parameters. No service sends it here.
package com.ali.user.mobile.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class RpcRequest {

    public String API_NAME;

    public String VERSION;

    public boolean NEED_ECODE;

    public boolean NEED_SESSION;

    public int requestSite;

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    // Adds (or replaces) the parameter of this name.
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "RpcRequest{" + API_NAME + " " + VERSION + ", site=" + requestSite + ", params=" + params + "}";
    }
}
