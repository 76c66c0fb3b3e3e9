// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file;

public class AOMPFileTinyAppUtils {
    public static String getLocalPathFromId(String p0) { return null; }
}
