// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner2.resource.IResourceProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2.resource;

public interface IResourceProvider {
    void dispose();
    String fetchResource(String p0);
    int getPriority();
    void subscribeResourceChange(IResourceChangeObserver p0);
}
