// Stand-in for the network SDK class com.taobao.downloader.util.Md5Util: only the members the app calls; no server is reachable here.
package com.taobao.downloader.util;

public class Md5Util {
}
