// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.MD5Util: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file;

public class MD5Util {
    public static Object getMD5String(String p0) { return null; }
}
