// Stand-in for the IM SDK interface IAdapterIndexer (com.alibaba.mobileim.kit.chat.adapter.IAdapterIndexer): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.adapter;

public interface IAdapterIndexer<T> {
}
