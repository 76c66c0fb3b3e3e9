// Stand-in for the EFS reporting SDK class WorkThreadUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.util.concurrent;

public class WorkThreadUtil {
    public static Object submit(Runnable runnable) {
        return null;
    }
}
