// Stand-in for the network SDK class com.taobao.downloader.request.Param: only the members the app calls; no server is reachable here.
package com.taobao.downloader.request;

public class Param {
}
