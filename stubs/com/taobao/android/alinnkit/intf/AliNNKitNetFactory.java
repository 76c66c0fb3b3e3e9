// Stand-in for the outside interface AliNNKitNetFactory (com.taobao.android.alinnkit.intf, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.intf;

public interface AliNNKitNetFactory<T> {

}
