// Stand-in for the PopLayer (pop-up layer) SDK class LayerFactory: only what the app calls.
package com.alibaba.poplayer.factory;

public class LayerFactory {
    public static boolean instance() { return false; }
}
