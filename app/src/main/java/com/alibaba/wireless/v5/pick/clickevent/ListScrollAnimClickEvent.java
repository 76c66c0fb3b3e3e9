/*
 * Bundles a clicked subview, its parent ViewGroup, the list adapter, an xPath string and the row's
 * item data into one object. All five are set only by the constructor and read back through
 * getters. With no setters, the values stay as they were at construction.
 */
package com.alibaba.wireless.v5.pick.clickevent;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.model.IListAdapter;

public class ListScrollAnimClickEvent {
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

    public ListScrollAnimClickEvent(View subView, ViewGroup parant, IListAdapter listAdapter, String xPath, Object itemData) {
        this.subView = subView;
        this.parant = parant;
        this.listAdapter = listAdapter;
        this.xPath = xPath;
        this.itemData = itemData;
    }
}
