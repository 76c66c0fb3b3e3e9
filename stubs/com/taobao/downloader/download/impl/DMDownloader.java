// Stand-in for the network SDK class com.taobao.downloader.download.impl.DMDownloader: only the members the app calls; no server is reachable here.
package com.taobao.downloader.download.impl;

public class DMDownloader {
}
