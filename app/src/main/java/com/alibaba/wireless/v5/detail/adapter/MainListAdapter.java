/*
 * Shows a list of components in a ListView, and each row is the component's own view. setData
 * supplies the list, and setParentHelper and setComponentManager store collaborators. On each
 * getView the adapter hands its helper to the component and asks it to refresh before returning
 * that view.
 */
package com.alibaba.wireless.v5.detail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.pnf.dex2jar2;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

    private Context mContext;

    private List<BaseComponet> mDataList;
    /**
     * Passed to a component every time its row is drawn, so a helper set later reaches each
     * component on its next getView.
     */
    private ItemViewHelper mItemViewHelper;
    private ComponentManager mComponentManager;

    public MainListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Every list, including a null or empty one, is stored and triggers a redraw.
     */
    public void setData(List<BaseComponet> datalist) {
        mDataList = datalist;
        this.notifyDataSetChanged();
    }

    public void setParentHelper(ItemViewHelper helper) {
        mItemViewHelper = helper;
    }

    public void setComponentManager(ComponentManager componentmanager) {
        mComponentManager = componentmanager;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * One view type per row, and at least one. Rows are not recycled, because getItemViewType
     * marks every row as ignored.
     */
    @Override
    public int getViewTypeCount() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        Log.i("MainListAdapter", "getViewTypeCount" + getCount());
        return getCount() > 0 ? getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        Log.i("MainListAdapter", "getItemViewType position " + position + "  " + mDataList.get(position).getType());
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Components are reached only through getView. For every row, getItem gives null and getItemId
     * gives 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Every row takes the component's own view, so a view from another component is never shown.
        convertView = mDataList.get(position).getView();
        Log.i("MainListAdapter", "getView position " + position);
        Log.i("MainListAdapter", "convertView " + convertView);
        Log.i("MainListAdapter", "refreshUI " + mDataList.get(position).getView());
        // The helper is set before refreshUI on every bind, so the component already has it when
        // it redraws.
        mDataList.get(position).setParentHelper(mItemViewHelper);
        mDataList.get(position).refreshUI();
        return convertView;
    }
}
