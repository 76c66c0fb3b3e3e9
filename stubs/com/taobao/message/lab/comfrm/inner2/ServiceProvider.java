// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.ServiceProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

public class ServiceProvider {
    public PageService service(Class<PageService> p0) { return null; }
}
