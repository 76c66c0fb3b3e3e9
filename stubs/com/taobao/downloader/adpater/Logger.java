// Stand-in for the network SDK class com.taobao.downloader.adpater.Logger: only the members the app calls; no server is reachable here.
package com.taobao.downloader.adpater;

public interface Logger {
}
