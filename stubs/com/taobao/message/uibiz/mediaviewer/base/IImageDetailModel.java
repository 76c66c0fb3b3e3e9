// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public interface IImageDetailModel {
    void loadModel(IMessageLoadCallback p0);
    void loadMore();
}
