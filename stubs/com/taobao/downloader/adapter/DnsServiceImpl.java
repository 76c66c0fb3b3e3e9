// Stand-in for the network SDK class com.taobao.downloader.adapter.DnsServiceImpl: only the members the app calls; no server is reachable here.
package com.taobao.downloader.adapter;

public class DnsServiceImpl {
}
