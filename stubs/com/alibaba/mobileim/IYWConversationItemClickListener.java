// Stand-in for the IM SDK interface IYWConversationItemClickListener (com.alibaba.mobileim.IYWConversationItemClickListener): a listener of clicks on the conversation list that the app registers with YWUIAPI; YWUIAPI only keeps the set of them, and nothing in the app calls a member of it.
package com.alibaba.mobileim;

public interface IYWConversationItemClickListener {
}
