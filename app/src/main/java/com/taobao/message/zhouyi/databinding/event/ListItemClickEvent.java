/*
 * Describes a click or long click on a list-bound view, holding the view, its adapter, a path
 * string and the long-click flag. The item view is the only field the constructor does not set.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;

/**
 * 列表属性视图点击事件
 */
public class ListItemClickEvent {

    private View view;
    private View itemView;
    private IListAdapter listAdapter;
    private boolean isLongClick;
    private String xPath;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ListItemClickEvent(View view, IListAdapter listAdapter, String xPath, boolean isLongClick) {
        this.view = view;
        this.listAdapter = listAdapter;
        this.isLongClick = isLongClick;
        this.xPath = xPath;
    }

    public View getView() {
        return view;
    }

    /**
     * getItemView returns null until this is called, so set it before anything reads the item
     * view.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public IListAdapter getListAdapter() {
        return listAdapter;
    }

    /**
     * True marks a long click, false a plain click.
     */
    public boolean isLongClick() {
        return isLongClick;
    }

    public String getXPath() {
        return xPath;
    }
}
