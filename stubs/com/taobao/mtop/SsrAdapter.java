// Stand-in for the network SDK class com.taobao.mtop.SsrAdapter: only the members the app calls; no server is reachable here.
package com.taobao.mtop;

public class SsrAdapter {
}
