// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.security;

public class ApiPermissionCheckResult {
    public static final String DENY = "DENY";
    public static final String IGNORE = "IGNORE";
    public boolean isSuccess() { return false; }
    public boolean getStartParams() { return false; }
    public int getAppContext() { return 0; }
    public String getAppId() { return null; }
    public String getNodeId() { return null; }
    public Object getStartToken() { return null; }
}
