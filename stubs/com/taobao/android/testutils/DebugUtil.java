// Stand-in for the outside class DebugUtil (com.taobao.android.testutils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils;

public class DebugUtil {
    public DebugUtil() {
    }

    public static void uploadToMtopForBX(String a0, String a1, String a2, String a3, Object a4) {
        android.util.Log.d("DebugUtil", "uploadToMtopForBX " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
    }

    public static void uploadTrackToMTop(String a0, String a1, String a2, String a3) {
        android.util.Log.d("DebugUtil", "uploadTrackToMTop " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
    }

    public static class RuntimeUploadDelegate {
        public RuntimeUploadDelegate() {
        }

        public static boolean isEnableRealTimeUtDebug() {
            return false;
        }

        public static void turnOnRealTimeLogUpload(String a0, boolean a1) {
            android.util.Log.d("DebugUtil", "turnOnRealTimeLogUpload " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }
    }
}
