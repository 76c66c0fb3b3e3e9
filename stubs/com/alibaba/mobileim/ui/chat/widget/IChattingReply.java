// Stand-in for the IM SDK interface IChattingReply (com.alibaba.mobileim.ui.chat.widget.IChattingReply): only the members that the app calls.
package com.alibaba.mobileim.ui.chat.widget;

public interface IChattingReply {
}
