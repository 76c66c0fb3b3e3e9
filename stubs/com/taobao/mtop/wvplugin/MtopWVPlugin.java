// Stand-in for the network SDK class com.taobao.mtop.wvplugin.MtopWVPlugin: only the members the app calls; no server is reachable here.
package com.taobao.mtop.wvplugin;

public class MtopWVPlugin {
}
