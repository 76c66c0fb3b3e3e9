// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.ws;

public class TraceDebugWSChannelStatus {
    public static final boolean CONNECTED = false;
    public static final String CONNECTING = "CONNECTING";
    public static final com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus DISCONNECT = null;
}
