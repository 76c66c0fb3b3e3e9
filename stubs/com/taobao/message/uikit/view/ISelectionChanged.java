// Stand-in for the message SDK interface com.taobao.message.uikit.view.ISelectionChanged (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

public interface ISelectionChanged {
    Object setOnSelectionChanged(Object p0);
    public static class SelectionChangedCallback {
        public void onSelectionChanged(int p0, int p1) { }
    }
}
