// Stand-in for the IM SDK interface ITribe (com.alibaba.mobileim.gingko.model.tribe.ITribe): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.tribe;

public interface ITribe {
    default <T> T getShowName() {
        return null;
    }

    default void getAtFlag() {
    }

    default <T> T getTribeId() {
        return null;
    }

    default boolean getMsgRecType() {
        return false;
    }

    default <T> T getTribeName() {
        return null;
    }

    default <T> T getTribeBulletin() {
        return null;
    }
}
