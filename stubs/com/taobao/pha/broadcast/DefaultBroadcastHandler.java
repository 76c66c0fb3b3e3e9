// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.broadcast.DefaultBroadcastHandler. The engine itself is not here.
package com.taobao.pha.broadcast;

public class DefaultBroadcastHandler implements com.taobao.pha.core.IBroadcastHandler {
}
