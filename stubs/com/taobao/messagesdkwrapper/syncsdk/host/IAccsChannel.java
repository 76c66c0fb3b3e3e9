// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.IAccsChannel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

public interface IAccsChannel {
    boolean registerService(String p0, String p1);
    boolean unRegisterService(String p0, String p1);
}
