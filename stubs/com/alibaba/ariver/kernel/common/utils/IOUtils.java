// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.IOUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class IOUtils {
    public static byte[] readToByte(Object p0) { return null; }
    public static String read(Object p0) { return null; }
    public static void closeQuietly(com.alibaba.ariver.resource.parser.tar.TarInputStream p0) {}
    public static void closeQuietly(Object p0) {}
    public static String readAsset(Object p0, String p1) { return null; }
    public static byte[] getBuf(int p0) { return null; }
    public static void returnBuf(byte[] p0) {}
}
