// Stand-in for the message SDK interface com.taobao.message.chat.interactive.IInteractiveDetailControlListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

public interface IInteractiveDetailControlListener {
    void handleInitInteractiveDetail();
    void handleInteractiveDetailAction(Object p0, boolean p1);
    void handleInteractiveDetailTitle(Object p0);
    void hidInteractiveDetailView();
    void hideInteractiveGoodsView(Object p0);
    void showInteractiveDetailView();
    void showInteractiveGoodsView(Object p0);
}
