// Stand-in for the IM SDK interface IXTribeConversationAdapter (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationAdapter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribeConversationAdapter {
    void notifyDataSetChanged();

    void notifyDataSetChangedWithAsyncLoad();
}
