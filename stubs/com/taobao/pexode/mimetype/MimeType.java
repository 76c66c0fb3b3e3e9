// Stand-in for the outside class MimeType (com.taobao.pexode.mimetype, not served): the Pexode image decoder: the members that the app calls, with plain default answers.
package com.taobao.pexode.mimetype;

public class MimeType {
    public MimeType() {
    }

    public String[] c;

    public MimeType(String a0, String a1, boolean a2, String[] a3, Object a4) {
    }

    public static class MimeTypeChecker {
        public MimeTypeChecker() {
        }

        public boolean isMyHeader(byte[] a0) {
            return false;
        }

        public int requestMinHeaderSize() {
            return 0;
        }
    }
}
