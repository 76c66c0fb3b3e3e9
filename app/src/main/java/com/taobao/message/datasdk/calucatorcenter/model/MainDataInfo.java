/*
 * Carries one page of data together with two cursor and has-more pairs, one for the old side and
 * one for the new side. All values are set once in the constructor. The constructor takes them in
 * the order old cursor, old flag, new cursor, new flag, and it stores the list as passed rather
 * than copying it.
 */
package com.taobao.message.datasdk.calucatorcenter.model;

import java.io.Serializable;
import java.util.List;

public class MainDataInfo<DATA, CURSOR> implements Cloneable, Serializable {

    private List<DATA> dataList;
    private CURSOR oldCursor;
    private CURSOR newCursor;
    private boolean oldHasMore;
    private boolean newHasMore;

    public MainDataInfo(List<DATA> data, CURSOR oldCursor, boolean oldHasMore, CURSOR newCursor, boolean newHasMore) {
        dataList = data;
        this.oldCursor = oldCursor;
        this.oldHasMore = oldHasMore;
        this.newCursor = newCursor;
        this.newHasMore = newHasMore;
    }

    public List<DATA> getDataList() {
        return dataList;
    }

    public CURSOR getOldCursor() {
        return oldCursor;
    }

    public boolean isOldHasMore() {
        return oldHasMore;
    }

    public CURSOR getNewCursor() {
        return newCursor;
    }

    public boolean isNewHasMore() {
        return newHasMore;
    }
}
