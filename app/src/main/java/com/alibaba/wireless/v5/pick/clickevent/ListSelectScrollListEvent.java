/*
 * Holds the same list-and-view pair as ListSelectScrollEvent but as its own type, so code that
 * dispatches on class sees the two separately.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;

import java.util.List;

/**
 * @description:用于列表滚动联动效果的事件
 */
public class ListSelectScrollListEvent {
    private List data;
    private View listView;

    public ListSelectScrollListEvent(List data,View listView){
        this.data = data;
        this.listView = listView;
    }

    public List getData() {
        return data;
    }

    public View getListView() {
        return listView;
    }
}
