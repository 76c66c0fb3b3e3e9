// Stand-in for the network SDK class com.taobao.xdownloader.api.DLFactory: only the members the app calls; no server is reachable here.
package com.taobao.xdownloader.api;

public class DLFactory {
}
