// Stand-in for the network SDK class com.taobao.downloader.Configuration: only the members the app calls; no server is reachable here.
package com.taobao.downloader;

public class Configuration {
}
