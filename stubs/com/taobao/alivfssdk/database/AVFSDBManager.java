// Stand-in for the AliVFS file-cache SDK class AVFSDBManager: only what the app calls.
// The database of each module, opened on first use and kept; no database engine is here, so each is the plain
// AVFSDataBase stand-in.
package com.taobao.alivfssdk.database;

public class AVFSDBManager {
    private static final AVFSDBManager INSTANCE = new AVFSDBManager();
    private final java.util.Map<String, com.taobao.alivfssdk.adapter.AVFSDataBase> dbs = new java.util.concurrent.ConcurrentHashMap<>();

    public static AVFSDBManager getInstance() { return INSTANCE; }

    public com.taobao.alivfssdk.adapter.AVFSDataBase getDBForModule(String module) {
        return dbs.computeIfAbsent(module, m -> new com.taobao.alivfssdk.adapter.AVFSDataBase());
    }
}
