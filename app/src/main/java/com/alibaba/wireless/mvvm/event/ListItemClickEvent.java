/*
 * Describes a click or long click on a list entry, holding the list view, its adapter and the
 * bound xPath. Unlike the other click events, it does not extend Event.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

import com.alibaba.wireless.mvvm.model.IListAdapter;

/**
 * 列表项点击事件
 */
public class ListItemClickEvent {

    private String xPath;

    /**
     * 事件的来源
     */
    private View view;

    /**
     * Not set by the constructor; it stays null until setItemView is called.
     */
    private View itemView;

    private IListAdapter listAdapter;

    /**
     * The initializer is always overwritten by the constructor.
     */
    private boolean isLongClick = false;

    public ListItemClickEvent(View view, IListAdapter listAdapter, String xPath, boolean isLongClick) {
        this.view = view;
        this.listAdapter = listAdapter;
        this.isLongClick = isLongClick;
        this.xPath = xPath;
    }

    public View getView() {
        return this.view;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public IListAdapter getListAdapter() {
        return listAdapter;
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public String getXPath() {
        return xPath;
    }
}
