// Stand-in for the outside class SessionStatus (com.taobao.android.velsaro.status, not served): the Velsaro (BehaviX) on-device behaviour SDK's session clock, as the app renews it when it comes back after a long time in the background.
package com.taobao.android.velsaro.status;

public class SessionStatus {
    private static long sSessionTimestamp = System.currentTimeMillis();

    /** Starts a new session now. */
    public static void setSessionTimestamp() {
        sSessionTimestamp = System.currentTimeMillis();
    }
}
