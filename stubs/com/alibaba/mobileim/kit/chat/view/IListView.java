// Stand-in for the IM SDK interface IListView (com.alibaba.mobileim.kit.chat.view.IListView): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.view;

public interface IListView {
}
