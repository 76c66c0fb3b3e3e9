// Stand-in for the IM SDK interface IYWConversationFragment (com.alibaba.mobileim.ui.IYWConversationFragment), with the members that the app calls.
package com.alibaba.mobileim.ui;

public interface IYWConversationFragment {
}
