// Stand-in for the IM SDK interface IYWConversationFragment (com.alibaba.mobileim.ui.IYWConversationFragment): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.ui;

public interface IYWConversationFragment {
}
