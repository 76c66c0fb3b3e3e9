// Stand-in for the IM SDK interface YWTribe (com.alibaba.mobileim.gingko.model.tribe.YWTribe): a group chat (tribe). It lies in src/main/java because its members name the tree's YWTribeType, YWTribeRole and YWTribeCheckMode.
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribe {
    long getTribeId();

    YWTribeType getTribeType();

    String getTribeName();

    String getTribeIcon();

    String getTribeNotice();

    int getMsgRecType();

    YWTribeRole getTribeRole();

    YWTribeCheckMode getTribeCheckMode();

    boolean isEnableAtAll();

    int getMemberCount();

    String getMasterId();
}
