// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.proxy.LocalIdTool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file.proxy;

public class LocalIdTool {
    public static android.app.Application get() { return null; }
}
