// Stand-in for the AliVFS file-cache SDK class AVFSDataBase: only what the app calls.
package com.taobao.alivfssdk.adapter;

public class AVFSDataBase {
    public com.taobao.alivfssdk.adapter.AVFSDBCursor execQuery(String arg0, String[] arg1) { return null; }
    public boolean execUpdate(String arg0, Object arg1) { return false; }
}
