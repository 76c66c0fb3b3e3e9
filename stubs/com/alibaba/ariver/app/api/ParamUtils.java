// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ParamUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public class ParamUtils {
    public static void filterCreatePageParams(android.os.Bundle p0) {}
}
