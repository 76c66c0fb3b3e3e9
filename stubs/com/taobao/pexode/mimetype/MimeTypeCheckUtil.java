// Stand-in for the outside class MimeTypeCheckUtil (com.taobao.pexode.mimetype, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.mimetype;

public class MimeTypeCheckUtil {
    public MimeTypeCheckUtil() {
    }

    public static final String PNG_HEADER = "PNG_HEADER";

    public static boolean containActlChunk(byte[] a0) {
        return false;
    }

    public static boolean matchBytePattern(byte[] a0, int a1, String a2) {
        return false;
    }
}
