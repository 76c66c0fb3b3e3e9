// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tools.core.permission.RVToolsChannel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core.permission;

public enum RVToolsChannel {
    UNKNOWN, START_BY_OTHER_TOOLS, ASSISTANT_SCAN, ALIPAY_HOME_SCAN;
    public Object getChannel() { return null; }
    public Object getDescription() { return null; }
}
