/*
 * Holds the same five values as ListScrollAnimClickEvent (subview, parent ViewGroup, list adapter,
 * xPath and item data) in a separate type, so code that dispatches on class can tell the two
 * apart. Each is assigned once in the constructor and only read through getters.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

public class PickListScrollAnimClickEvent {
    private View subView;
    private ViewGroup parant;
    private IListAdapter listAdapter;
    private String xPath;
    private Object itemData;


    public Object getItemData() {
        return itemData;
    }
    public View getSubView() {
        return subView;
    }

    public ViewGroup getParant() {
        return parant;
    }

    public IListAdapter getListAdapter() {
        return listAdapter;
    }

    public String getxPath() {
        return xPath;
    }

    public PickListScrollAnimClickEvent(View subView, ViewGroup parant, IListAdapter listAdapter, String xPath, Object itemData) {
        this.subView = subView;
        this.parant = parant;
        this.listAdapter = listAdapter;
        this.xPath = xPath;
        this.itemData = itemData;
    }
}
