// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.security;

public class ApiPermissionCheckResult {
    public static final String DENY = "DENY";
    public static final String IGNORE = "IGNORE";
    public boolean isSuccess() { return false; }
    public boolean isFirstPage() { return false; }
    public boolean getAlivePageCount() { return false; }
    public boolean getActivePage() { return false; }
}
