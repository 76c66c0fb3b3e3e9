// Stand-in for the IM SDK class MultipartEntity (com.alibaba.wxlib.util.http.mime.MultipartEntity): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.util.http.mime;

public class MultipartEntity {
    public void writeTo(java.io.OutputStream outstream) throws java.io.IOException {
    }
}
