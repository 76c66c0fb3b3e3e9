// Stand-in for the RiverLogger SDK interface com.taobao.android.riverlogger.inspector.InspectorAgent. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public interface InspectorAgent {
    java.util.Map getCommands();
    void connectionChanged(boolean p0);
    void sessionClosed(String p0);
}
