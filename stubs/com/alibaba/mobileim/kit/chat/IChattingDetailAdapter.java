// Stand-in for the IM SDK interface IChattingDetailAdapter (com.alibaba.mobileim.kit.chat.IChattingDetailAdapter): only the members that the app calls.
package com.alibaba.mobileim.kit.chat;

public interface IChattingDetailAdapter {
}
