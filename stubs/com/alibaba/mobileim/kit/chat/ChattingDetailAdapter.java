// Stand-in for the IM SDK class ChattingDetailAdapter (com.alibaba.mobileim.kit.chat.ChattingDetailAdapter): only the members that the app calls.
package com.alibaba.mobileim.kit.chat;

public class ChattingDetailAdapter {
}
