// Stand-in for the AliVFS file-cache SDK class AVFSDBCursor: only what the app calls.
package com.taobao.alivfssdk.adapter;

public class AVFSDBCursor {
}
