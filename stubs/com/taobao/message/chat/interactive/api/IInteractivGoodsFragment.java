// Stand-in for the message SDK interface com.taobao.message.chat.interactive.api.IInteractivGoodsFragment (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive.api;

public interface IInteractivGoodsFragment {
    Object setGoodsControlListener(Object p0);
}
