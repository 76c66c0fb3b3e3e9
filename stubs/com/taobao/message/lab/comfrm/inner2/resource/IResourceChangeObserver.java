// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.inner2.resource.IResourceChangeObserver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2.resource;

public interface IResourceChangeObserver {
}
