// Stand-in for the outside class DebugUtil (com.taobao.android.testutils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils;

import co.nstant.in.cbor.model.Map;

public class DebugUtil {
    public DebugUtil() {
    }

    public static void uploadToMtopForBX(Object a0, Object a1, Object a2, Object a3, Map a4) {
    }

    public static void uploadTrackToMTop(Object a0, Object a1, Object a2, Object a3) {
    }

    public static class RuntimeUploadDelegate {
        public RuntimeUploadDelegate() {
        }
    }
}
