// Stand-in for the message SDK enum com.taobao.message.kit.dataprovider.OnListChangedType (not in the tree):
// the kind of list change that ObserverListBinder reports.
package com.taobao.message.kit.dataprovider;

public enum OnListChangedType {
    onItemRangeChanged
}
