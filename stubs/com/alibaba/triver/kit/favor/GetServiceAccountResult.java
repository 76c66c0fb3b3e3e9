// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.favor.GetServiceAccountResult: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.favor;

public class GetServiceAccountResult {
    public String getName() { return null; }
}
