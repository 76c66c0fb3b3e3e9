// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.FileUtils. The engine itself is not here.
package com.taobao.pha.core.utils;

public class FileUtils {
    public static <T> T loadAsset(String p0) { return null; }
    /** All the text the reader gives, up to its end (the reader is closed). */
    public static String readFully(java.io.Reader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try {
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
    public static <T> T readStreamToString(Object p0) { return null; }
}
