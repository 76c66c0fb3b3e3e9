// Stand-in for the RiverLogger SDK interface com.taobao.android.riverlogger.inspector.InspectorNativeAgent: an inspector agent whose commands
// are handled in native code, each given by name with its native handler address.
package com.taobao.android.riverlogger.inspector;

public interface InspectorNativeAgent extends InspectorAgent {
    java.util.Map<String, Long> getNativeCommands();

    /** Hands a command to its native handler: the native library is not here, so the command is logged as unhandled. */
    static void handleCommandNative(long handler, int id, String sessionId, String command) {
        android.util.Log.i("InspectorNativeAgent", "command " + id + " has no native handler here");
    }
}
