// Stand-in for the outside interface AliNNKitNetFactory (com.taobao.android.alinnkit.intf, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.intf;

public interface AliNNKitNetFactory<T> {

}
