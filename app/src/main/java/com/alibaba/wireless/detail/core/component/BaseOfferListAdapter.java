/*
 * Drives a ListView from a list of components, each giving one row that it creates and fills
 * itself. setData stores the list, collects its OfferComponent entries, binds each of them to this
 * adapter and then refreshes. setParentHelper supplies the ItemViewHelper that components receive
 * when they first build their view. Each position is its own view type, so a row view is only
 * recycled back into the same position.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

import detail.component.BaseComponent2;
import detail.component.OfferComponent;

import java.util.ArrayList;
import java.util.List;

import app.activity2.DiagnoseKeyImpl;

import logging.GlobalFlags;

/**
 * 基本的Adapter，每个组件对应一个item，展示的时候由组件自己创建View并显示数据
 */
public class BaseOfferListAdapter extends BaseAdapter {

    /**
     * Holds the rows to show, one per component; null counts as an empty list.
     */
    private List<BaseComponent2> mDataList;
    /**
     * Holds the OfferComponent subset of mDataList and is rebuilt on each setData call.
     */
    private List<OfferComponent> mListComponents;

    private ItemViewHelper mItemViewHelper;

    private DiagnoseKeyImpl mComponentManager;
    private Context mContext;

    public BaseOfferListAdapter(Context context) {
        mContext = context;
    }

    /***
     * 获取组件列表
     *
     * @return
     */
    public List<BaseComponent2> getComponents() {
        return this.mDataList;
    }


    @Override
    public int getCount() {
        if (null == mDataList) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 这个返回就是一个简单的自增，有多少的view item 则 ViewType就是多少，从0开始
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (GlobalFlags.isDebuggable()) {
            BaseComponent2 view = mDataList.get(position);
            view.getViewType();
        }

        // The type equals the position, which stays below getViewTypeCount because that returns
        // the list size; with three components the types are 0, 1 and 2 out of a count of 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means this row has not been built yet, so the component creates its
        // view using the current ItemViewHelper; a recycled view already belongs to this
        // position's component because view types are per position.
        if (convertView == null) {
            BaseComponent2 view = mDataList.get(position);
            view.setViewHelper(mItemViewHelper);
            convertView = view.getView();
        }
        BaseComponent2 cmp = mDataList.get(position);
        // This runs on every getView call, for new and recycled rows alike.
        cmp.ensureInitialized();

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type even when there are no rows.
        if (null == mDataList || mDataList.size() == 0) {
            return 1;
        }
        if (GlobalFlags.isDebuggable()) {

            mDataList.size();
        }
        return mDataList.size();
    }

    public void setComponentManager(DiagnoseKeyImpl manager) {
        mComponentManager = manager;
    }


    public void setData(List<BaseComponent2> list) {
        mDataList = list;
        // The existing list is cleared rather than replaced; with a null or empty input it stays
        // empty and no component is bound.
        if (mListComponents == null) {
            mListComponents = new ArrayList<>();
        } else {
            mListComponents.clear();
        }
        if (mDataList != null && mDataList.size() > 0) {
            for (BaseComponent2 component : list) {
                if (component instanceof OfferComponent) {
                    mListComponents.add((OfferComponent) component);
                }
            }
        }
        for (OfferComponent component : mListComponents) {
            // Each OfferComponent gets this adapter before notifyDataSetChanged redraws the rows.
            component.bindListAdapter(this);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置组件创建View时使用的ItemViewHelper
     *
     * @param onRequestParamsHelper
     */
    public void setParentHelper(ItemViewHelper onRequestParamsHelper) {
        this.mItemViewHelper = onRequestParamsHelper;
    }


}
