// Stand-in for the message SDK class com.taobao.message.init.DTalkDataSDKServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.init;

public class DTalkDataSDKServiceFacade {
    public DTalkDataSDKServiceFacade() {
    }
    public DTalkDataSDKServiceFacade(String p0, String p1) {
    }
}
