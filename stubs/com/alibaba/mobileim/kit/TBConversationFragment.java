// Stand-in for the IM SDK class TBConversationFragment (com.alibaba.mobileim.kit.TBConversationFragment): only the members that the app calls.
package com.alibaba.mobileim.kit;

public class TBConversationFragment {
}
