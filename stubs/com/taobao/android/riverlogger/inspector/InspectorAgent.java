// Stand-in for the RiverLogger SDK interface com.taobao.android.riverlogger.inspector.InspectorAgent. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public interface InspectorAgent {
    default java.util.Map getCommands() { return null; }
    default void connectionChanged(boolean p0) { }
    default void sessionClosed(String p0) { }
}
