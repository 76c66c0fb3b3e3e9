// Stand-in for the message SDK interface com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.base;

public interface IImageDetailControlListener {
    void handleEvent(Object p0);
    void handleInitInteractiveDetail();
    void handleInteractiveDetailAction(Object p0, boolean p1);
    void handleInteractiveDetailTitle(Object p0);
    void hidInteractiveDetailView();
    void hideInteractiveGoodsView(Object p0);
    void refreshLiked(Object p0);
    void showInteractiveDetailView();
    void showInteractiveGoodsView(Object p0);
}
