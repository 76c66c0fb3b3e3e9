// Stand-in for the network SDK class com.taobao.downloader.util.FileUtils: only the members the app calls; no server is reachable here.
package com.taobao.downloader.util;

public class FileUtils {
}
