// Stand-in for the IM SDK class ChattingFragment (com.alibaba.mobileim.kit.chat.ChattingFragment): only the members that the app calls.
package com.alibaba.mobileim.kit.chat;

public class ChattingFragment {
}
