// Stand-in for the network SDK class com.taobao.downloader.request.Item: only the members the app calls; no server is reachable here.
package com.taobao.downloader.request;

public class Item {
}
