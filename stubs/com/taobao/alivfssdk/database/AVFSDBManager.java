// Stand-in for the AliVFS file-cache SDK class AVFSDBManager: only what the app calls.
package com.taobao.alivfssdk.database;

public class AVFSDBManager {
    public static Object getInstance() { return null; }
}
