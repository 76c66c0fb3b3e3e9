// Stand-in for the network SDK class com.taobao.mtop.statplugin.MtopStatPlugin: only the members the app calls; no server is reachable here.
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {
}
