// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IBroadcastHandler. The engine itself is not here.
package com.taobao.pha.core;

public interface IBroadcastHandler {
}
