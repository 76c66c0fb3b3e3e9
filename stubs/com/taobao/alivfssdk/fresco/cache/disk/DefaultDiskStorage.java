// Stand-in for the AliVFS file-cache SDK class DefaultDiskStorage: only what the app calls.
package com.taobao.alivfssdk.fresco.cache.disk;

public class DefaultDiskStorage {
    public static class a_2 {
    }
}
