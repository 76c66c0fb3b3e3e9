// Stand-in for the message SDK interface com.taobao.message.launcher.init.IMtopProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

public interface IMtopProvider {
    com.taobao.messagesdkwrapper.messagesdk.host.IMtopProxy getMtopProxy(String p0, int p1);
}
