/*
 * Generic BaseAdapter for list views; subclasses supply a holder type T and an item type V.
 * getView inflates mResourceId only when no recycled view is offered, asks view2Holder for a
 * holder and stores it as the view's tag. On reuse it reads the holder back from that tag, and in
 * both cases it then calls bindViewHolder with the item. The data list starts empty and is
 * replaced by the constructor argument only when that argument is non-null.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类适配器
 */
public abstract class OfficialBaseListAdapter<T extends Object, V> extends BaseAdapter {

    protected Context mContext;
    /**
     * The constructor never leaves this null, but subclasses may replace it, so getCount and
     * getItem still treat null as empty.
     */
    protected List<V> mDataList = new ArrayList<>();

    protected LayoutInflater mInflater;// 实例化装载控件的容器
    protected int mResourceId; // UI资源ID

    public OfficialBaseListAdapter(Context cx, int resId, List<V> list) {
        mInflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResourceId = resId;
        mContext = cx;
        if (null != list)
            mDataList = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T viewHolder;
        V entity = mDataList.get(position);
        if (convertView == null) {
            convertView = inflateByResourceId(mResourceId, parent);
            viewHolder = view2Holder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            // Reuse relies on the view's plain tag still holding the holder set in the branch
            // above; other code writing that tag would break this cast.
            viewHolder = (T) convertView.getTag();
        }

        bindViewHolder(viewHolder, entity, position);

        return convertView;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay fixed for an item when the data changes.
        return position;
    }

    protected View inflateByResourceId(int resId, ViewGroup parent) {
        return mInflater.inflate(resId, parent, false);
    }

    protected abstract T view2Holder(View view, int position);

    protected abstract void bindViewHolder(T viewHolder, V data, int position);
}
