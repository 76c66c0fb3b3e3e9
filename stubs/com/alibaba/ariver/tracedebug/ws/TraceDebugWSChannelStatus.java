// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.ws;

public enum TraceDebugWSChannelStatus {
    CONNECTED, CONNECTING, DISCONNECT;
}
