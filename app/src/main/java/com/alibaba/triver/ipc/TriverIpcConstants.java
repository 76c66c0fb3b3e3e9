/*
 * Defines integer message codes for the IPC layer plus one process name string. The CLIENT_MSG_
 * codes take 101 to 105 and the SERVER_MSG_ codes take 201 to 204, so no value repeats across the
 * two groups.
 */
package com.alibaba.triver.ipc;

import com.alibaba.wireless.belrevia.Dog;

public class TriverIpcConstants {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static final int CLIENT_MSG_APP_MOVE_BACKGROUND = 101;
    public static final int CLIENT_MSG_APP_MOVE_FOREGROUND = 102;
    public static final int CLIENT_MSG_APP_OPEN_APP = 103;
    public static final int CLIENT_MSG_APP_TELVOTEC = 104;
    public static final int CLIENT_MSG_APP_PRELAUNCH = 105;

    public static final int SERVER_MSG_RELEASE_PROCESS = 201;
    public static final int SERVER_MSG_RELEASE_PROXY = 202;
    public static final int SERVER_MSG_TMQ = 203;
    public static final int SERVER_MSG_DATA_PREFETCH = 204;

    public static final String BIZ_PROCESS = "triver_process";

}
