// Stand-in for the AliVFS file-cache SDK class AVFSDiskCache: only what the app calls.
package com.taobao.alivfssdk.cache;

public class AVFSDiskCache {
}
