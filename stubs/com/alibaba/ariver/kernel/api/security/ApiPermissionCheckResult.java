// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The outcome of a permission check: allowed, not checked, or denied.
package com.alibaba.ariver.kernel.api.security;

public enum ApiPermissionCheckResult {
    ALLOW,
    IGNORE,
    DENY;

    /** Allowed and not-checked calls go on; denied ones stop. */
    public boolean isSuccess() { return this != DENY; }
}
