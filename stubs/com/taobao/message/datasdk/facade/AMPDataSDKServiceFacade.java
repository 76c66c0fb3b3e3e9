// Stand-in for the message SDK class com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade;

public class AMPDataSDKServiceFacade {
    public AMPDataSDKServiceFacade() {
    }
    public AMPDataSDKServiceFacade(String p0, String p1) {
    }
}
