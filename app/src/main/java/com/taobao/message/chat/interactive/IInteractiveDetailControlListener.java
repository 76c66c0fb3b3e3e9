// Stand-in for the message SDK interface com.taobao.message.chat.interactive.IInteractiveDetailControlListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's
// InteractiveDetailDomain that it names, because stubs/ cannot compile it alone.
// What the interactive detail domain tells its page: the detail was set up, its title and actions, and when to show or hide
// the detail and the goods views.
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;

public interface IInteractiveDetailControlListener {
    void handleInitInteractiveDetail();
    void handleInteractiveDetailAction(InteractiveDetailDomain domain, boolean isSupportLikeCommentDanmaku);
    void handleInteractiveDetailTitle(InteractiveDetailDomain domain);
    void hidInteractiveDetailView();
    void hideInteractiveGoodsView(InteractiveDetailDomain domain);
    void showInteractiveDetailView();
    void showInteractiveGoodsView(InteractiveDetailDomain domain);
}
