// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.network.CommonListener: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public interface CommonListener<T, U> {
    default void onSuccess(Boolean p0) {}
    default void onFailure(String p0, String p1, Boolean p2) {}
}
