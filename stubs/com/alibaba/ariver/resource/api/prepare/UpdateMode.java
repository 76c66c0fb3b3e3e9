// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.prepare.UpdateMode: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.prepare;

public class UpdateMode {
    public static final String ASYNC = "ASYNC";
    public static final String SYNC_FORCE = "SYNC_FORCE";
}
