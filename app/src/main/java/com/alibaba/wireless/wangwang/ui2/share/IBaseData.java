package com.alibaba.wireless.wangwang.ui2.share;

/**
 * A contact, group or conversation as the search and share lists show it: its id, name, remark
 * name, avatar and kind.
 */
public interface IBaseData {

    String getName();

    String getHeadPath();

    String getRemarkName();

    String getID();

    int getDataType();
}
