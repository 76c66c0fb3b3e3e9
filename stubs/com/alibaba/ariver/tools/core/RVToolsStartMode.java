// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tools.core.RVToolsStartMode: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core;

public enum RVToolsStartMode {
    OFFLINE, NETWORK;
}
