// Stand-in for the IM SDK class OpenConversationFragment (com.alibaba.mobileim.kit.OpenConversationFragment): only the members that the app calls.
package com.alibaba.mobileim.kit;

public class OpenConversationFragment {
}
