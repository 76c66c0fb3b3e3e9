// Stand-in for the IM SDK interface INormalChattingDetailView (com.alibaba.mobileim.kit.chat.view.INormalChattingDetailView): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.view;

public interface INormalChattingDetailView {
}
