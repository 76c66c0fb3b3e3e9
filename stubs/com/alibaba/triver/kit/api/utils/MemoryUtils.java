// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.MemoryUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class MemoryUtils {
    public static void startUpdateMemInfo(com.alibaba.ariver.app.api.App p0) {}
}
