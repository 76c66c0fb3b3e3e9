// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ZipUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class ZipUtils {
    public static void unZip(Object p0, String p1) {}
}
