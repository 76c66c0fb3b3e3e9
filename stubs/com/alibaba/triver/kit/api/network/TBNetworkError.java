// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.TBNetworkError: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class TBNetworkError {
    public static String getErrorMsg(String p0) { return null; }
}
