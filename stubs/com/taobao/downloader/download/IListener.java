// Stand-in for the network SDK class com.taobao.downloader.download.IListener: only the members the app calls; no server is reachable here.
package com.taobao.downloader.download;

public interface IListener {
}
