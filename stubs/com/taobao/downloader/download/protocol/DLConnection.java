// Stand-in for the network SDK class com.taobao.downloader.download.protocol.DLConnection: only the members the app calls; no server is reachable here.
package com.taobao.downloader.download.protocol;

public interface DLConnection {
}
