// Stand-in for the message SDK interface com.taobao.message.datasdk.openpoint.IMessageMergeSubDataOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.openpoint;

public interface IMessageMergeSubDataOpenPoint<T> {
    void onInit(InitMessageContext p0, Object p1);
    void onUnit();
}
