// Stand-in for the IM SDK interface IYWConversationFragment (com.alibaba.mobileim.ui.IYWConversationFragment): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.ui;

public interface IYWConversationFragment {
}
