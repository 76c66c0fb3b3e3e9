// Stand-in for the AliVFS file-cache SDK class FileTree: only what the app calls.
package com.taobao.alivfssdk.fresco.common.file;

public class FileTree {
    public static void deleteContents(java.io.File arg0) { }
}
