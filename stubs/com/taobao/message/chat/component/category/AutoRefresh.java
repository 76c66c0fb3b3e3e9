// Stand-in for the message SDK interface com.taobao.message.chat.component.category.AutoRefresh (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.category;

import android.view.View;

public interface AutoRefresh {
    void addFooter(View p0);
    void addHeader(View p0);
    void addHeader(int p0, View p1);
    View getItemViewByVO(com.taobao.message.chat.component.category.view.ItemViewObject p0);
    com.taobao.message.chat.component.category.view.ItemViewObject getVOByKey(String p0);
    void refresh();
}
