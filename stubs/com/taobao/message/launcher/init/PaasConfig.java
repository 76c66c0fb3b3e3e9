// Stand-in for the message SDK class com.taobao.message.launcher.init.PaasConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

public class PaasConfig {
    public PaasConfig() {
    }
    public PaasConfig(String p0, int p1, String p2) {
    }
}
