// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.TinyAppFileUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file;

public class TinyAppFileUtils {
    public static boolean containsRelativeParentPath(String p0) { return false; }
}
