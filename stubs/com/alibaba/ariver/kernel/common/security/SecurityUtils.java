// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.security.SecurityUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.security;

public class SecurityUtils {
    public static boolean checkUrlCanStartInPushWindow(String p0) { return false; }
}
