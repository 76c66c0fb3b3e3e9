// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.MD5Util: only the members the app calls;
// getMD5String gives the MD5 digest (32 lower-case hex digits) of the text; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file;

public class MD5Util {
    public static Object getMD5String(String p0) { return com.tmall.android.dai.internal.util.Md5.md5Hex(p0); }
}
