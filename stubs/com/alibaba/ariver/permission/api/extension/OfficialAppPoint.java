// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.api.extension.OfficialAppPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.extension;

public class OfficialAppPoint {
    public boolean isOfficial(String p0) { return false; }
}
