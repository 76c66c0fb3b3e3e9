// Stand-in for the outside class MimeType (com.taobao.pexode.mimetype, not served): the members that the app calls, with plain default answers.
package com.taobao.pexode.mimetype;

public class MimeType {
    public MimeType() {
    }

    public Object[] c;

    public static class MimeTypeChecker {
        public MimeTypeChecker() {
        }
    }
}
