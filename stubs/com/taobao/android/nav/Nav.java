// Stand-in for the network SDK class com.taobao.android.nav.Nav: only the members the app calls; no server is reachable here.
package com.taobao.android.nav;

public class Nav {
}
