// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.network.DefaultNetworkHandler. The engine itself is not here.
package com.taobao.pha.network;

public class DefaultNetworkHandler implements com.taobao.pha.core.network.INetworkHandler {
}
