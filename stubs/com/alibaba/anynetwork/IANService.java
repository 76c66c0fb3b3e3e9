// Stand-in for the outside interface IANService (com.alibaba.anynetwork, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork;

public interface IANService<T> {
    void asyncRequest(Object a0);

    void cancelRequest(Object a0);

    default void init(Object a0) {
    }

    default boolean isSupportRequest(Object a0) {
        return false;
    }

    default void syncRequest(Object a0) {
    }

    void unInit();

    default void updateConfig(Object a0) {
    }
}
