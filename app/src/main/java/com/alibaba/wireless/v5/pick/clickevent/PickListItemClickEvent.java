/*
 * Records a click on a list row: the row's view, its adapter, an xPath string and whether it was a
 * long press, all fixed by the constructor and read through getters.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;

import com.alibaba.wireless.mvvm.model.IListAdapter;

/**
 * @description:ListView中cell的点击事件
 */
public class PickListItemClickEvent {
    private View view;
    private IListAdapter listAdapter;
    private String xPath;
    /**
     * True for a long press, false for an ordinary click.
     */
    private boolean isLongClick;

    public PickListItemClickEvent(View view, IListAdapter listAdapter, String xPath, boolean isLongClick){
        this.view = view;
        this.listAdapter = listAdapter;
        this.isLongClick = isLongClick;
        this.xPath = xPath;
    }

    public View getView() {
        return view;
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
