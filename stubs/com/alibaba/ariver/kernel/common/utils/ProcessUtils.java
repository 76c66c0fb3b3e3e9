// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.ProcessUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class ProcessUtils {
    public static String getProcessName() { return null; }
    public static boolean isMainProcess() { return false; }
    public static android.content.Context getContext() { return null; }
}
