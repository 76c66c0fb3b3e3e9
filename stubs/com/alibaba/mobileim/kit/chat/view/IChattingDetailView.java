// Stand-in for the IM SDK interface IChattingDetailView (com.alibaba.mobileim.kit.chat.view.IChattingDetailView): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.view;

public interface IChattingDetailView {
}
