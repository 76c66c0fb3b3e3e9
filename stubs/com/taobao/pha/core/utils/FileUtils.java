// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.FileUtils. The engine itself is not here.
package com.taobao.pha.core.utils;

public class FileUtils {
    public static <T> T loadAsset(String p0) { return null; }
    public static <T> T readFully(Object p0) { return null; }
    public static <T> T readStreamToString(Object p0) { return null; }
}
