// Stand-in for the outside interface AliNNKitNetFactory (com.taobao.android.alinnkit.intf, not served): AliNN kit: builds the net from the directory its model files lie in.
package com.taobao.android.alinnkit.intf;

import java.io.File;

public interface AliNNKitNetFactory<T> {

    T newAliNNKitNet(File modelsDir);
}
