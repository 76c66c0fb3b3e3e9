// Stand-in for the network SDK class com.taobao.xdownloader.util.DLog: only the members the app calls; no server is reachable here.
package com.taobao.xdownloader.util;

public class DLog {
}
