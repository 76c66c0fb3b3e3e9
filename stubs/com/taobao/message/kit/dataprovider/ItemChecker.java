// Stand-in for the message SDK interface com.taobao.message.kit.dataprovider.ItemChecker (outside code, not in the
// tree): tells a DataManager which of its items a lookup may return.
package com.taobao.message.kit.dataprovider;

public interface ItemChecker<T> {
    boolean check(T item);
}
