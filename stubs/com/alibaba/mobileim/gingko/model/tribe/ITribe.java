// Stand-in for the IM SDK interface ITribe (com.alibaba.mobileim.gingko.model.tribe.ITribe): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.tribe;

public interface ITribe {
    String getShowName();

    int getAtFlag();

    long getTribeId();

    int getMsgRecType();

    String getTribeName();

    String getTribeBulletin();
}
