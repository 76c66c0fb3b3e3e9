// Stand-in for the message SDK interface com.taobao.message.chat.component.category.cache.CategoryListCache (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.category.cache;

public interface CategoryListCache {
    void destory();
    Object get(String p0);
    boolean isInit();
    boolean isOnlyPartData();
    void sync();
}
