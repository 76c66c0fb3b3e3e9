// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.api.RVFlag: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api;

public class RVFlag {
    public static boolean getOpenAuthGrantFlag(String p0) { return false; }
}
