/*
 * Pairs a raw List of data with the view that shows it; both are fixed in the constructor and only
 * read through getters.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;

import java.util.List;

/**
 * @description:用于列表滚动联动效果的事件
 */
public class ListSelectScrollEvent {
    private List data;
    private View listView;

    public ListSelectScrollEvent(List data,View listView){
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
